package com.apachat.swipereveallayout.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ViewBinder of com.apachat:swipereveallayout (no registry serves it): an adapter
 * binds each recycled SwipeLayout to its item's id; the binder keeps which ids are open, restores
 * that state on the row that shows the item, and closes the other open rows when one opens.
 */
public class ViewBinder {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeLayout> layouts = new HashMap<>();
    private final SwipeLayout.StateListener listener = this::onStateChanged;

    public void bind(SwipeLayout layout, String id) {
        layouts.values().removeIf(bound -> bound == layout);
        layouts.put(id, layout);
        layout.stateListener = null;
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.stateListener = listener;
    }

    private void onStateChanged(SwipeLayout layout, boolean opened) {
        String id = null;
        for (Map.Entry<String, SwipeLayout> entry : layouts.entrySet()) {
            if (entry.getValue() == layout) {
                id = entry.getKey();
            }
        }
        if (id == null) {
            return;
        }
        if (!opened) {
            openIds.remove(id);
            return;
        }
        for (String other : openIds.toArray(new String[0])) {
            openIds.remove(other);
            SwipeLayout otherLayout = layouts.get(other);
            if (otherLayout != null && otherLayout != layout) {
                otherLayout.close(true);
            }
        }
        openIds.add(id);
    }
}
