package com.talviro.kingdom_storm

import android.view.View
import android.view.ViewGroup
import com.MeldaVio.API.NativeAPIManager
import com.MeldaVio.LoginOAuth.NativeLoginOAuthManager
import com.MeldaVio.thewar.NativeInteractionClass
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the game as the launcher does before each test and stops it after; bridge methods are
 * called as Unity calls them: by name, on the manager NativeInteractionClass holds.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameTest {
    private lateinit var controller: ActivityController<MainActivity>
    lateinit var game: MainActivity

    @Before
    fun startGame() {
        // setup runs create, start and resume, so the activity is visible as on a device.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        game = controller.get()
        // Runs work posted in onCreate, such as the keyboard provider's start, before any test
        // looks.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stopGame() {
        // destroy runs onDestroy, which unregisters from the default EventBus; otherwise finished
        // activities from earlier tests would still receive events.
        controller.pause().stop().destroy()
    }

    fun injected(field: String): Any? =
        NativeInteractionClass::class.java.getDeclaredField(field).apply { isAccessible = true }.get(null)

    private fun call(contract: Class<*>, field: String, method: String, args: Array<out Any?>): Any? {
        // The first method with that name is taken, so overloads are not told apart.
        val result = contract.declaredMethods.first { it.name == method }.apply { isAccessible = true }
            .invoke(injected(field), *args)
        // Idling handles anything the call posted to the main thread before the caller asserts.
        ShadowLooper.idleMainLooper()
        return result
    }

    fun api(method: String, vararg args: Any?) = call(NativeAPIManager::class.java, "NativeAPIManager", method, args)

    fun oauth(method: String, vararg args: Any?) =
        call(NativeLoginOAuthManager::class.java, "NativeLoginOAuthManager", method, args)

    /** What reached the game through UnitySendMessage, and the framework events, in order. */
    fun unityLog(): List<String> = ShadowLog.getLogsForTag("Unity").map { it.msg }

    /**
     * The content view's first child is the Unity view.
     */
    fun unityView(): ViewGroup = game.findViewById<View>(android.R.id.content).let { it as ViewGroup }.getChildAt(0) as ViewGroup

    /** Runs the main looper until the condition holds, for work that a background thread hands back. */
    fun await(condition: () -> Boolean) {
        // Ten seconds, after which the test fails with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}
