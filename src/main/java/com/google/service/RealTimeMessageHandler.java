/*
 * Turns one room's status callbacks and incoming messages into JSON events on the API's real-time
 * channel. Each callback builds its JSON and hands it to sendRTEventToUnity on the API given at
 * construction. onConnectedToRoom and onPeersConnected share sendPeersEvent, which sends a room id
 * and a participant id list.
 */
package com.google.service;

import android.util.Base64;

import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room status callback and message listener of one room configuration. Every callback goes to
 * Unity through sendRTEventToUnity under its own name.
 */
public class RealTimeMessageHandler extends RoomStatusUpdateCallback implements OnRealTimeMessageReceivedListener {

    /**
     * Set once by the constructor; every event of this handler goes through it.
     */
    protected GoogleGameAPI gameAPI;

    public RealTimeMessageHandler(GoogleGameAPI gameAPI){
        this.gameAPI = gameAPI;
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage message) {
        // Fields are put one by one, so a failing put still lets the earlier fields be sent. The
        // real-time test checks that bytes sent by bob arrive with his id and Base64 data.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("senderParticipantId", message.getSenderParticipantId());
            // Message bytes travel as Base64 text.
            jsonObject.put("data", Base64.encodeToString(message.getMessageData(), Base64.NO_WRAP));
            jsonObject.put("reliable", message.isReliable());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gameAPI.sendRTEventToUnity("onRealTimeMessageReceived", jsonObject.toString());
    }

    @Override
    public void onConnectedToRoom(Room room) {
        // The room's own participant list is used, so this event includes the local player, while
        // onPeersConnected lists only the peers that arrived.
        sendPeersEvent("onConnectedToRoom", room, room == null ? null : room.getParticipantIds());
    }

    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {
        sendPeersEvent("onPeersConnected", room, participantIds);
    }

    /**
     * Nulls are passed straight to put here, so unlike JSONUtil.object a null room or list leaves
     * its name out of the object instead of sending JSON null.
     */
    protected void sendPeersEvent(String callBackMethod, Room room, List<String> participantIds){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", room == null ? null : room.getRoomId());
            jsonObject.put("participantIds", participantIds == null ? null : new JSONArray(participantIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even when a put failed, carrying whatever fields were added.
        gameAPI.sendRTEventToUnity(callBackMethod, jsonObject.toString());
    }
}
