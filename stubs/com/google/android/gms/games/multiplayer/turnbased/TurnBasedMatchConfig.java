// Stand-in for Play Games services: how to create a turn-based match.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public class TurnBasedMatchConfig {
    private final ArrayList<String> invitedPlayerIds;
    private final Bundle autoMatchCriteria;

    TurnBasedMatchConfig(ArrayList<String> invitedPlayerIds, Bundle autoMatchCriteria) {
        this.invitedPlayerIds = invitedPlayerIds;
        this.autoMatchCriteria = autoMatchCriteria;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ArrayList<String> getInvitedPlayerIds() {
        return invitedPlayerIds;
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public static class Builder {
        private final ArrayList<String> invitedPlayerIds = new ArrayList<>();
        private Bundle autoMatchCriteria;

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            this.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public TurnBasedMatchConfig build() {
            // The builder's own list is handed over, so players added after build() still show in
            // this config, unlike the real config, whose values are set at build().
            return new TurnBasedMatchConfig(invitedPlayerIds, autoMatchCriteria);
        }
    }
}
