/*
 * Tracks how many of a known number of events are done and pushes a progress message to a
 * MessageUpdater on every update, starting at 0% in the constructor. Below 100% it sends the
 * working text with a whole-number percent, or an empty string when accessibility is on. At 100%
 * or more it sends the completed text.
 */
package com.taltetor.api.cloudsync;

import com.taltetor.TalteTor;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.AndroidHelper;

public class EventProgress {
    private int totalProcessed;
    private String workingMessage;
    private String completedMessage;
    private int totalEvents;
    private MessageUpdater messageUpdater;

    /**
     * Looks up both message resource ids through TaltetorAPI's resources, then delegates to the
     * string constructor.
     */
    public EventProgress(int workingMessageId, int completedMessageId, int totalEvents, MessageUpdater messageUpdater) {
        this(TaltetorAPI.getResources().getString(workingMessageId), TaltetorAPI.getResources().getString(completedMessageId), totalEvents, messageUpdater);
    }

    public EventProgress(String workingMessage, String completedMessage, int totalEvents, MessageUpdater messageUpdater) {
        this.workingMessage = workingMessage;
        this.completedMessage = completedMessage;
        this.totalEvents = totalEvents;
        this.messageUpdater = messageUpdater;

        // Sends the initial 0% message, so messageUpdater must be non-null and usable before
        // construction ends.
        updateProgress(0);
    }

    public void updateProgress(int delta) {
        totalProcessed += delta;
        // Example: 3 of 8 events gives 37.5, shown as 37% because the int cast truncates. With
        // totalEvents 0, the result is NaN or Infinity, which fails the < 100 test, so the
        // completed message is sent at once.
        double percent = ((double) totalProcessed / (double) totalEvents) * 100;

        if (percent < 100) {
            // With accessibility on, only the completed message carries text; intermediate updates
            // send an empty string.
            if (AndroidHelper.isAccessibilityON(TalteTor.applicationContext) == true) {
                messageUpdater.onMessageUpdate("");
            } else {
                String newMessage = workingMessage + "...\n" + (int)percent + "%";
                messageUpdater.onMessageUpdate(newMessage);
            }
        } else {
            messageUpdater.onMessageUpdate(completedMessage);
        }
    }
}
