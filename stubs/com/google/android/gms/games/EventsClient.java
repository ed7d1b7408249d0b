// Stand-in for Play Games services: the events client.
package com.google.android.gms.games;

import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

public class EventsClient {
    public void increment(String eventId, int incrementAmount) {
        GamesServer.incrementEvent(eventId, incrementAmount);
    }

    /**
     * forceReload is ignored here; in Play Games, true bypasses cached data.
     */
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return GamesServer.loadEvents(null);
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        return GamesServer.loadEvents(eventIds);
    }
}
