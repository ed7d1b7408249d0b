/*
 * Resolves Unity's activity and the signed-in account at call time, so each call sees whatever is
 * current at that moment. Events are passed unchanged to the GoogleGameAPI singleton.
 */
package com.google.service;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.unity3d.player.UnityPlayer;

/**
 * Singleton that gives the plug-in Unity's activity and the signed-in account, and hands events
 * on to GoogleGameAPI, so one listener receives every event.
 */
public class GoogleServiceAPI {

    protected static GoogleServiceAPI serviceAPI;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static GoogleServiceAPI getInstance()
    {
        if(serviceAPI == null){
            serviceAPI = new GoogleServiceAPI();
        }

        return serviceAPI;
    }

    //Unity's own activity
    public Activity getContextActivity(){
        return UnityPlayer.currentActivity;
    }

    //null until the player has signed in
    public GoogleSignInAccount getGoogleSignInAccount(){
        // Uses Unity's current activity as context, so the result reflects sign-in state when
        // called.
        return GoogleSignIn.getLastSignedInAccount(getContextActivity());
    }

    public void sendEventToUnity(String callBackMethod,String data){
        // GoogleProxyActivity sends through here, so screen results reach the same listener as the
        // API's own events.
        GoogleGameAPI.getInstance().sendEventToUnity(callBackMethod, data);
    }
}
