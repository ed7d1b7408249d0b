/*
 * Converts Play Games results into org.json values for events sent to Unity. toJSON(boolean,
 * Object) builds the outer envelope. object() builds each inner object from alternating names and
 * values. The typed overloads choose the fields Unity reads, and they nest through one another:
 * scores hold players, and a match response holds arrays of invitations and matches. Byte data is
 * carried as single-line Base64 text.
 */
package com.google.service;

import android.util.Base64;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.stats.PlayerStats;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns results into the JSON that Unity reads. Every payload is {"status":1|0,"data":...}, and an
 * exception becomes its message. A null argument gives null. Buffers are read by for-each, so they
 * must be converted before they are released.
 */
public class JSONUtil {

    /**
     * Example: toJSON(false, new Exception("x")) gives {"status":0,"data":"x"}. A Throwable with
     * no message, or a null data, becomes JSON null through object().
     */
    public static JSONObject toJSON(boolean success, Object data){
        return object("status", success ? 1 : 0,
                "data", data instanceof Throwable ? ((Throwable) data).getMessage() : data);
    }

    //name, value, name, value ...; a null value is kept as JSON null
    protected static JSONObject object(Object... namesAndValues){
        JSONObject jsonObject = new JSONObject();
        try {
            // Pairs are read two at a time, so the argument count must be even and every name must
            // be a String. An odd count makes namesAndValues[i + 1] throw
            // ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException; the
            // catch handles neither. A repeated name overwrites the earlier value.
            for(int i = 0; i < namesAndValues.length; i += 2){
                Object value = namesAndValues[i + 1];
                // JSONObject.NULL is needed because put with a plain null removes the name instead
                // of keeping it.
                jsonObject.put((String) namesAndValues[i], value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    protected static String base64(byte[] data){
        // NO_WRAP keeps the text on one line. A test checks that a single turn-data byte arrives
        // as "Ag==".
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static JSONObject toJSON(Player player){
        return player == null ? null : object("playerId", player.getPlayerId(),
                "displayName", player.getDisplayName());
    }

    public static JSONObject toJSON(Invitation invitation){
        // The inviter is dereferenced twice without a check, so a non-null invitation must have an
        // inviter.
        return invitation == null ? null : object("invitationId", invitation.getInvitationId(),
                "invitationType", invitation.getInvitationType(),
                "inviterId", invitation.getInviter().getParticipantId(),
                "inviterName", invitation.getInviter().getDisplayName(),
                "creationTimestamp", invitation.getCreationTimestamp());
    }

    public static JSONObject toJSON(TurnBasedMatch match){
        // Participant ids are copied into a JSON array. Match data goes through base64, so a match
        // without data sends JSON null.
        return match == null ? null : object("matchId", match.getMatchId(),
                "creatorId", match.getCreatorId(),
                "participantIds", new JSONArray(match.getParticipantIds()),
                "status", match.getStatus(),
                "turnStatus", match.getTurnStatus(),
                "pendingParticipantId", match.getPendingParticipantId(),
                "data", base64(match.getData()),
                "version", match.getVersion(),
                "rematchId", match.getRematchId());
    }

    public static JSONObject toJSON(Room room){
        return room == null ? null : object("roomId", room.getRoomId(),
                "creatorId", room.getCreatorId(),
                "status", room.getStatus(),
                "participantIds", new JSONArray(room.getParticipantIds()));
    }

    public static JSONObject toJSON(SnapshotMetadata metadata){
        return metadata == null ? null : object("uniqueName", metadata.getUniqueName(),
                "description", metadata.getDescription(),
                "lastModifiedTimestamp", metadata.getLastModifiedTimestamp());
    }

    public static JSONObject toJSON(Leaderboard leaderboard){
        return leaderboard == null ? null : object("leaderboardId", leaderboard.getLeaderboardId());
    }

    public static JSONObject toJSON(LeaderboardScore score){
        // The score holder nests as a player object with playerId and displayName, which the
        // leaderboard tests read as rank:playerId:rawScore.
        return score == null ? null : object("rank", score.getRank(),
                "rawScore", score.getRawScore(),
                "player", toJSON(score.getScoreHolder()));
    }

    public static JSONObject toJSON(LeaderboardsClient.LeaderboardScores scores){
        if(scores == null){
            return null;
        }
        JSONArray array = new JSONArray();
        // Scores keep the order the result gives them; the tests rely on it being rank order.
        for(LeaderboardScore score : scores.getScores()){
            array.put(toJSON(score));
        }
        return object("leaderboard", toJSON(scores.getLeaderboard()), "scores", array);
    }

    public static JSONObject toJSON(PlayerStats stats){
        return stats == null ? null : object("numberOfSessions", stats.getNumberOfSessions());
    }

    public static JSONObject toJSON(LoadMatchesResponse response){
        // Each buffer goes through its own array overload, so a null buffer is sent as JSON null
        // under its name, not as an empty array.
        return response == null ? null : object("invitations", toJSON(response.getInvitations()),
                "myTurnMatches", toJSON(response.getMyTurnMatches()),
                "theirTurnMatches", toJSON(response.getTheirTurnMatches()),
                "completedMatches", toJSON(response.getCompletedMatches()));
    }

    public static JSONArray toJSON(AchievementBuffer buffer){
        if(buffer == null){
            return null;
        }
        JSONArray array = new JSONArray();
        for(Achievement achievement : buffer){
            // Steps exist only for incremental achievements.
            boolean incremental = achievement.getType() == Achievement.TYPE_INCREMENTAL;
            // Non-incremental achievements still carry both step names, set to JSON null. Example:
            // a collector raised to 6 steps reports currentSteps 6 beside its total.
            array.put(object("achievementId", achievement.getAchievementId(),
                    "type", achievement.getType(),
                    "state", achievement.getState(),
                    "currentSteps", incremental ? achievement.getCurrentSteps() : null,
                    "totalSteps", incremental ? achievement.getTotalSteps() : null));
        }
        return array;
    }

    public static JSONArray toJSON(EventBuffer buffer){
        if(buffer == null){
            return null;
        }
        JSONArray array = new JSONArray();
        for(Event event : buffer){
            // The value is the event's accumulated count; in the tests, increments of 2 and 3 to
            // one id load as 5.
            array.put(object("eventId", event.getEventId(), "value", event.getValue()));
        }
        return array;
    }

    public static JSONArray toJSON(LeaderboardBuffer buffer){
        if(buffer == null){
            return null;
        }
        JSONArray array = new JSONArray();
        for(Leaderboard leaderboard : buffer){
            array.put(toJSON(leaderboard));
        }
        return array;
    }

    public static JSONArray toJSON(InvitationBuffer buffer){
        if(buffer == null){
            return null;
        }
        JSONArray array = new JSONArray();
        for(Invitation invitation : buffer){
            array.put(toJSON(invitation));
        }
        return array;
    }

    public static JSONArray toJSON(SnapshotMetadataBuffer buffer){
        if(buffer == null){
            return null;
        }
        JSONArray array = new JSONArray();
        for(SnapshotMetadata metadata : buffer){
            array.put(toJSON(metadata));
        }
        return array;
    }

    public static JSONArray toJSON(TurnBasedMatchBuffer buffer){
        if(buffer == null){
            return null;
        }
        JSONArray array = new JSONArray();
        // Like the other buffer overloads, the output keeps the buffer's element order and
        // converts each element with its single-item toJSON.
        for(TurnBasedMatch match : buffer){
            array.put(toJSON(match));
        }
        return array;
    }

    public static ArrayList<String> arrayToList(String[] array){
        // Copies the fixed-size view from Arrays.asList into a resizable list; a null array throws
        // NullPointerException.
        return new ArrayList<String>(Arrays.asList(array));
    }
}
