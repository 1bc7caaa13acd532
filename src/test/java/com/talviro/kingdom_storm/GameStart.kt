package com.talviro.kingdom_storm

import com.MeldaVio.thewar.NativeInteractionClass
import com.talviro.kingdom_storm.view.CustomEditLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Not a test: plays the Android host's part and starts the game, then prints what is up.
 * Run with: mvn -B test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner::class)
class GameStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val unityView = activity.mUnityPlayerView()
        val overlay = (0 until unityView.childCount).map { unityView.getChildAt(it) }.filterIsInstance<CustomEditLayout>()
        fun injected(name: String) = NativeInteractionClass::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.get(null)?.javaClass?.simpleName
        println("Game up: ${activity.javaClass.simpleName}, Unity view ${unityView.javaClass.simpleName} shown: ${unityView.isShown}")
        println("Text field overlay over the Unity view: ${overlay.isNotEmpty()}")
        println("NativeAPIManager: ${injected("NativeAPIManager")}, NativeLoginOAuthManager: ${injected("NativeLoginOAuthManager")}")
    }

    private fun MainActivity.mUnityPlayerView() = NativeInteractionClass::class.java.getDeclaredMethod("getUnityFrameLayout")
        .apply { isAccessible = true }.invoke(this) as android.widget.FrameLayout
}
