/*
 * Buffers CloudSyncEvents in a SynchronizedList and replays them one at a time into a
 * RecordHandler from a single background task. addEvent puts events on the list, and start
 * launches LogEventTask, which takes events and dispatches them by type and action. The task loops
 * until stop sets terminateQueue and then posts a Flush event, so a worker blocked on the next
 * event wakes and sees the flag. The flags shared under the object lock let a restart that comes
 * before the old loop ends reuse that loop instead of starting a second one.
 */
package com.taltetor.api.cloudsync;

import com.taltetor.api.TaltetorException;
import com.taltetor.api.Session;
import com.taltetor.utility.Async;
import com.taltetor.utility.SynchronizedList;

public class CloudSyncQueue {

    //
    // Nested classes
    //

    public class LogEventTask implements Async.Task {

        //
        // Task methods
        //

        @Override
        public boolean performTask() {
            // result is never changed, so the task always reports success.
            boolean result = true;

            // Because this is a do-while, one event is always taken before terminateQueue is
            // checked, so a worker that is started and then stopped still waits for an event, such
            // as stop's Flush, before it exits.
            do {
                CloudSyncEvent event = getNextEvent();

                if (event != null) {
                    recordEvent(event);
                }
            } while (keepRunning());

            return result;
        }

        //
        // Private methods
        //

        private CloudSyncEvent getNextEvent()
        {
            CloudSyncEvent event = null;

            // Any exception from take is printed and swallowed, so the loop gets null, skips
            // recording, and goes straight to keepRunning.
            try {
                event = (CloudSyncEvent) events.take();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return event;
        }

        /**
         * Dispatches on type, then on action. Combinations with no branch, such as Flush,
         * Menu/Remove, Meal/Cycle or ShoppingList/History, are ignored.
         */
        private void recordEvent(final CloudSyncEvent event)
        {
            EventType eventType = event.getEventType();
            EventAction eventAction = event.getEventAction();

            if (eventType == EventType.Menu) {
                if (eventAction == EventAction.Add) {
                    record.addMenu(event.getPlan(), event.getMenu());
                } else if (eventAction == EventAction.Cycle) {
                    record.cycleMenu(event.getNewCustomMenuId(), event.getOldCustomMenuId());
                } else if (eventAction == EventAction.History) {
                    record.addMenuToHistory(event.getPlan(), event.getMenu());
                }
            } else if (eventType == EventType.Meal) {
                if (eventAction == EventAction.Add) {
                    record.addMeal(event.getMeal());
                } else if (eventAction == EventAction.Remove) {
                    record.removeMeal(event.getMeal());
                }
            } else if (eventType == EventType.ShoppingList) {
                if (eventAction == EventAction.Add) {
                    record.addShoppingListItem(event.getItem());
                } else if (eventAction == EventAction.Remove) {
                    record.removeShoppingListItem(event.getItem());
                } else if (eventAction == EventAction.Check) {
                    // EventAction has no uncheck value, so Check is the only action routed to
                    // checkUnCheckShoppingListItem.
                    record.checkUnCheckShoppingListItem(event.getItem());
                } else if (eventAction == EventAction.Modify) {
                    record.modifyShoppingListItem(event.getItem());
                }
            }
        }
    }

    //
    // Constructors
    //

    public CloudSyncQueue(Session session)
    {
        // One RecordHandler per queue, built with the given session, receives every dispatched
        // event.
        record = new RecordHandler(session);

        //create the events
        events = new SynchronizedList();
    }

    //
    // Public methods
    //

    public void addEvent(final CloudSyncEvent cloudSyncEvent)
    {
        // A failed put is printed and the event is dropped; callers never see an error.
        try {
            events.put(cloudSyncEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflects the last start or stop call, not whether the worker loop is still alive.
     */
    public boolean hasStarted() {
        return started;
    }

    /**
     * Starts a worker task unless the previous one has not yet left its loop; that one then keeps
     * taking events, so only one loop takes from the list.
     */
    public void start()
    {
        synchronized (this) {
            // Clearing terminateQueue before checking workerRunning is what lets a still-running
            // old loop carry on instead of leaving at its next keepRunning check.
            terminateQueue = false;
            started = true;
            if (workerRunning) {
                return;
            }
            workerRunning = true;
        }

        //start the task that loops until the queue is terminated
        Async.runSingleTask(new LogEventTask(), new Async.Callback() {
            // The completion callback is empty; the queue learns that the loop has ended only
            // through workerRunning, which keepRunning resets.
            @Override
            public void onAsyncComplete(TaltetorException ee, Async.Task task) {
            }
        });
    }

    public void stop()
    {
        synchronized (this) {
            started = false;

            //terminate the queue
            terminateQueue = true;
        }

        // Posted after the flag is set under the lock, so the worker that takes this event records
        // nothing for it and leaves at its next keepRunning check.
        addEvent(CloudSyncEvent.FlushEvent());
    }

    /**
     * Synchronized with start and stop, so reading terminateQueue and clearing workerRunning
     * happen as one step. start then either sees the old worker still running and lets it
     * continue, or sees it gone and launches a new one.
     */
    private synchronized boolean keepRunning()
    {
        if (terminateQueue) {
            workerRunning = false;
            return false;
        }
        return true;
    }

    //
    // Private member variables
    //
    private SynchronizedList events;
    private RecordHandler record;
    private boolean terminateQueue = false;
    private boolean started = false;
    /**
     * True from the launch in start until keepRunning returns false; it keeps two loops from
     * taking from events.
     */
    private boolean workerRunning = false;
}
