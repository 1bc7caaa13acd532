/*
 * Checks that starting MainActivity leaves a shown Unity player with the text overlay as its top
 * child and both custom managers injected. It also checks that framework load and unload reach the
 * player in order.
 */
package com.talviro.kingdom_storm

import com.talviro.kingdom_storm.bridge.CustomNativeAPIManager
import com.talviro.kingdom_storm.bridge.CustomNativeLoginOAuthManager
import com.talviro.kingdom_storm.view.CustomEditLayout
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : GameTest() {
    @Test
    fun gameStartsWithUnityOverlayAndManagers() {
        val unity = unityView()
        assertTrue(unity is UnityPlayer && unity.isShown)
        // The overlay is added last in onCreate, so it sits above the player's own views.
        assertTrue(unity.getChildAt(unity.childCount - 1) is CustomEditLayout)
        assertSame(CustomNativeAPIManager.instance, injected("NativeAPIManager"))
        assertSame(CustomNativeLoginOAuthManager.getInstance(), injected("NativeLoginOAuthManager"))
    }

    @Test
    fun frameworkIsLoadedAndUnloaded() {
        api("LoadUnityFramework")
        api("UnLoadUnityFramework")
        assertEquals(listOf("resume", "unload"), unityLog())
    }
}
