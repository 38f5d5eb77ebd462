/*
 * Orders JSON events by their long "timestamp" field, oldest first; sort skips null or empty
 * lists, and events with equal timestamps keep their order because Collections.sort is stable.
 */
package com.taltetor.utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CloudSyncEventSort implements Comparator<JSON> {
    public int compare(JSON item1, JSON item2) {
        long x = item1.getLong("timestamp");
        long y = item2.getLong("timestamp");
        if (x == y) {
           return 0;
        } else if (x < y) {
           return -1;
        } else if (x > y) {
           return 1;
        }
        return 0;
    }

    public static void sort(ArrayList<JSON> events) {
        if (null != events && !events.isEmpty()) {
            Collections.sort(events, new CloudSyncEventSort());
        }
    }
}
