/*
 * Checks the bridge's device queries under Robolectric's default phone setup and on a large
 * screen, and checks the exit call.
 */
package com.talviro.kingdom_storm

import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import java.util.Locale

class DeviceTest : GameTest() {
    @Test
    fun answersOnAPhone() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.CANADA_FRENCH)
        try {
            // The language comes back as a tag, so Canada French gives fr-CA; the default locale
            // is restored even if the check fails.
            assertEquals("fr-CA", api("GetLocalLanguage"))
        } finally {
            Locale.setDefault(locale)
        }
        assertEquals(false, api("IsPad"))
        assertEquals(0, api("GetNavigationBarHeight"))
        assertEquals(false, api("RestartGame"))
    }

    @Test
    @Config(qualifiers = "large")
    fun largeScreenIsAPad() {
        assertEquals(true, api("IsPad"))
    }

    @Test
    fun exitKillsTheProcess() {
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        // ExitApp kills this process, which ShadowProcess records.
        api("ExitApp")
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
