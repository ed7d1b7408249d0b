/*
 * A separate channel for room and message events, each delivered as an event name plus JSON text.
 */
package com.google.service;

/**
 * Implemented on the Unity side; receives room and real-time message events.
 */
public interface IRealTimeMessageListener {

    void onGameEvent(String callBackMethod, String data);
}
