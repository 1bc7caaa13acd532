/*
 * Extends the Unity player activity with a static handle to the live instance, static slots for
 * injected managers, and a cached Unity activity. onDestroy clears the handle but leaves the
 * managers in place.
 */
package com.MeldaVio.thewar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity activity that holds the injected native managers and forwards
 * messages to Unity via UnityPlayer.UnitySendMessage(objectName, callbackFuncName, args).
 */
public abstract class NativeInteractionClass extends UnityPlayerActivity {

    /**
     * Static, so it is null before the first onCreate and after onDestroy; readers must check it.
     */
    public static NativeInteractionClass Instance;
    protected Activity _unityActivity;

    /**
     * Stored as Object and shared by all instances; these slots are never cleared, so they outlive
     * the activity.
     */
    protected static Object NativeIMClientManager;
    protected static Object NativeLoginOAuthManager;
    protected static Object NativeAPIManager;


    protected void InjectionNativeIMClientSDKManager(Object nativeIMClientManager) {
        // A null argument is ignored, so any manager injected earlier is kept rather than cleared.
        if (nativeIMClientManager != null) {
            NativeIMClientManager = nativeIMClientManager;
        }
    }

    protected void InjectionNativeLoginOAuthManager(Object nativeLoginOAuthManager) {
        if (nativeLoginOAuthManager != null) {
            NativeLoginOAuthManager = nativeLoginOAuthManager;
        }
    }

    protected void InjectionNativeAPIManager(Object nativeAPIManager) {
        if (nativeAPIManager != null) {
            NativeAPIManager = nativeAPIManager;
        }
    }


    protected void UnitySendMessage(String objectName, String callbackFuncName, String args) {
        UnityPlayer.UnitySendMessage(objectName, callbackFuncName, args);
    }

    protected FrameLayout getUnityFrameLayout() {
        return mUnityPlayer;
    }

    Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class<?> unityClass = Class.forName("com.unity3d.player.UnityPlayer");
                // Reads the static currentActivity field of UnityPlayer by reflection; the
                // argument passed to get is ignored for a static field.
                _unityActivity = (Activity) unityClass.getDeclaredField("currentActivity").get(unityClass);
            } catch (ClassNotFoundException e) {
                // Lookup failures are swallowed and leave the cache null, so the next call tries
                // the lookup again.
                ;
            } catch (IllegalAccessException e) {
                ;
            } catch (NoSuchFieldException e) {
                ;
            }
        }
        return _unityActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        getActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Instance = null;
    }
}
