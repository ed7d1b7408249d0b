// Stand-in for Play Games services: a participant's result in a finished match (none are kept).
package com.google.android.gms.games.multiplayer;

/**
 * Holds nothing in this stub, unlike the real class, which carries a participant's result and
 * placing.
 */
public class ParticipantResult {
}
