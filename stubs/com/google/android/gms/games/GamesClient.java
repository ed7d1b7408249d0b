// Stand-in for Play Games services: the games client.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public class GamesClient {
    public Task<Bundle> getActivationHint() {
        return GamesServer.activationHint();
    }
}
