// Stand-in for Play Games services: a list of events, read by for-each.
package com.google.android.gms.games.event;

import java.util.ArrayList;

public class EventBuffer extends ArrayList<Event> {
    /**
     * Here release only empties the list, while the real buffer frees the data behind it.
     */
    public void release() {
        clear();
    }
}
