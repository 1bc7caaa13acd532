/*
 * Starts the game screen and connects it to the rest of the app. onCreate sets up the two bridge
 * managers with this activity and injects them into the base class. It then lays a full-size text
 * field overlay over the Unity view, feeds that overlay the keyboard height and subscribes to
 * EventBus. After that the managers hand work back by posting MessageEvents, which onMessageEvent
 * turns into view, install or Unity calls. Login screen results return through onActivityResult,
 * and onDestroy undoes the keyboard watcher and the subscription.
 */
package com.talviro.kingdom_storm

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.MeldaVio.thewar.NativeInteractionClass
import com.google.gson.Gson
import com.talviro.kingdom_storm.bridge.CustomNativeAPIManager
import com.talviro.kingdom_storm.bridge.CustomNativeLoginOAuthManager
import com.talviro.kingdom_storm.utils.EditTextInfo
import com.talviro.kingdom_storm.utils.FileUtil
import com.talviro.kingdom_storm.utils.MessageEvent
import com.talviro.kingdom_storm.utils.MsgType
import com.talviro.kingdom_storm.utils.ReturnUnityInfo
import com.talviro.kingdom_storm.utils.UnityMessageInfo
import com.talviro.kingdom_storm.utils.keyboard.KeyboardHeightProvider
import com.talviro.kingdom_storm.view.CustomEditLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The game's start: joins the Unity player, the bridge managers Unity reads and the text field
 * overlay, and carries out what the managers post on EventBus.
 */
class MainActivity : NativeInteractionClass() {
    /**
     * Full-size overlay holding the native text field; it also observes keyboard heights, so it
     * must exist before the provider is wired to it.
     */
    private lateinit var editLayout: CustomEditLayout
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The managers are set up before they are injected, so they already hold this activity
        // when the base class hands them out.
        CustomNativeAPIManager.instance.init(this, this)
        CustomNativeLoginOAuthManager.getInstance().init(this, this)
        // Stores the managers in NativeInteractionClass; StartTest checks that the injected
        // objects are these same singletons.
        InjectionNativeAPIManager(CustomNativeAPIManager.instance)
        InjectionNativeLoginOAuthManager(CustomNativeLoginOAuthManager.getInstance())

        editLayout = CustomEditLayout(this, window)
        // Added to the Unity player's frame at match-parent size, so the overlay's margins use the
        // same coordinates as the frames Unity sends. StartTest expects it as the Unity view's
        // last child.
        getUnityFrameLayout().addView(
            editLayout,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The provider is a popup window; TextFieldTest finds it as the latest popup shown.
        keyboardHeightProvider = KeyboardHeightProvider(this)
        keyboardHeightProvider.setKeyboardHeightObserver(editLayout)
        // The popup needs the content view's window token, so it starts once the view is attached.
        findViewById<View>(android.R.id.content).post { keyboardHeightProvider.start() }
        // Registered last, after editLayout and the provider are set, so no event can reach
        // onMessageEvent while a lateinit field is still unset.
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN delivers on the UI thread even when a manager posts from a background thread, which the
     * views and the Unity player require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            // OPEN_WEB_VIEW and INSTALL_APK need a String msg, which is passed on as is; a msg of
            // another type throws ClassCastException here.
            MsgType.OPEN_WEB_VIEW -> WebViewActivity.run(this, event.msg as String)
            MsgType.INSTALL_APK -> FileUtil.onInstallApk(this, event.msg as String)
            // The two show messages differ only in form: SHOW_TEXT_FILED carries a ready
            // EditTextInfo, while OPEN_EDITTEXT carries a JSON string that Gson parses first.
            MsgType.SHOW_TEXT_FILED -> editLayout.editTextShow(event.msg as EditTextInfo)
            MsgType.OPEN_EDITTEXT -> editLayout.editTextShow(Gson().fromJson(event.msg as String, EditTextInfo::class.java))
            MsgType.HIDDEN_EDITTEXT -> editLayout.keyboardHidden()
            MsgType.CLOSE_KEY_BOARD -> editLayout.closeKeyboard()
            // This result goes back through the manager's delegate, not UnitySendMessage;
            // TextFieldTest receives it in the text field listener as JSON with state 1.
            MsgType.SEND_UNITY_ClOSE_KEY_BOARD ->
                CustomNativeAPIManager.instance.textFiledCallBackDelegateInvoke(event.msg as ReturnUnityInfo)
            // Both message kinds share one path: the info's three fields become UnitySendMessage's
            // object, method and argument.
            MsgType.SEND_UNITY_CUSTOM_MESSAGE, MsgType.SEND_UNITY_KEYBOARD_HEIGHT_MESSAGE ->
                (event.msg as UnityMessageInfo).let { UnitySendMessage(it.targetGameObject, it.targetMethod, it.message) }
            // Framework load and unload resume and unload the player; StartTest expects "resume"
            // and then "unload".
            MsgType.LOAD_FRAMEWORK -> mUnityPlayer.resume()
            MsgType.UN_LOAD_FRAMEWORK -> mUnityPlayer.unload()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so the login manager sees each result this activity receives;
        // LoginTest answers its login screens this way.
        CustomNativeLoginOAuthManager.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Undoes onCreate's keyboard watcher and subscription before super.onDestroy, so no later
        // event is delivered to this activity.
        keyboardHeightProvider.close()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
