/*
 * Stand-in for the Unity engine's player view (the engine is not part of this project).
 * It shows nothing; what the shell sends to the game and the framework events it raises are
 * written to the log under the tag "Unity", so a run can read them.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void resume() {
        Log.i("Unity", "resume");
    }

    public void unload() {
        Log.i("Unity", "unload");
    }
}
