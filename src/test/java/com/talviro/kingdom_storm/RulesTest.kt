/*
 * Pins down small rules of the utilities without starting the game. It covers colour parsing,
 * decimal rounding, download percentages, text measuring, Global's first-write-wins store and
 * one-shot LiveData events. It also checks the language list and what the last test expects of the
 * device and display.
 */
package com.talviro.kingdom_storm

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.talviro.kingdom_storm.utils.Event
import com.talviro.kingdom_storm.utils.EventObserver
import com.talviro.kingdom_storm.utils.Global
import com.talviro.kingdom_storm.utils.LocaleUtil
import com.talviro.kingdom_storm.utils.getEventValue
import com.talviro.kingdom_storm.utils.keepDecimalPlaces
import com.talviro.kingdom_storm.utils.keepDecimalPlacesToString
import com.talviro.kingdom_storm.utils.net.NetworkTaskProgress
import com.talviro.kingdom_storm.utils.postEventValue
import com.talviro.kingdom_storm.utils.setEventValue
import com.talviro.kingdom_storm.utils.toCustomColorInt
import com.talviro.kingdom_storm.view.CustomTextView
import com.tencent.open.a.c
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun coloursAreFractionsWithAFallback() {
        // Each of the four comma-separated parts is a 0–1 fraction of 255, and 0.5 gives 127
        // (127.5 truncated). With no fallback given, two parts give black; an unreadable string
        // gives the fallback passed in.
        assertEquals(Color.argb(255, 255, 127, 0), "1,0.5,0,1".toCustomColorInt())
        assertEquals(Color.BLACK, "1,0.5".toCustomColorInt())
        assertEquals(Color.RED, "red".toCustomColorInt(Color.RED))
    }

    @Test
    fun decimalPlacesRoundOrFloorAndKeepZeros() {
        // 1.125 to two places rounds up to 1.13, or floors to 1.12 with isRounding false; the
        // string form keeps trailing zeros, as in 1345.00.
        assertEquals(1.13, 1.125.keepDecimalPlaces(2), 0.0)
        assertEquals(1.12, 1.125.keepDecimalPlaces(2, isRounding = false), 0.0)
        assertEquals("1345.00", 1345.0.keepDecimalPlacesToString(2))
    }

    @Test
    fun downloadPercentageTruncatesAndIsZeroWhenTheSizeIsUnknown() {
        // The percentage is the done part over the total, truncated: 512 of 2048 is 25, and 2 of 3
        // is 66, not 67. A negative total gives 0.
        assertEquals(25, NetworkTaskProgress(2048, 512).getPercentage())
        assertEquals(66, NetworkTaskProgress(3, 2).getPercentage())
        assertEquals(0, NetworkTaskProgress(-1, 512).getPercentage())
        // A locale with a decimal comma reads its own format back.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals(66, NetworkTaskProgress(3, 2).getPercentage())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fittedTextKeepsItsDescenders() {
        // Native graphics mode gives real font bounds, so the descenders of g and y count toward
        // the glyph height.
        val view = CustomTextView(RuntimeEnvironment.getApplication()).apply { textSize = 40f; text = "gy" }
        view.measure(0, 0)
        val bounds = Rect().also { view.paint.getTextBounds("gy", 0, 2, it) }
        // The measured height is the glyph bounds plus one pixel, so the descenders are not
        // clipped.
        assertEquals(bounds.height() + 1, view.measuredHeight)
    }

    @Test
    fun globalItemsKeepTheFirstValue() {
        // A second setItem on the same key is ignored, and a key that was never set reads as null.
        Global.setItem("rules-key", "first")
        Global.setItem("rules-key", "second")
        assertEquals("first", Global.getItem("rules-key"))
        assertNull(Global.getItem("rules-missing"))
    }

    @Test
    fun eventsAreHandledOnceAndReadAnyTime() {
        val live = MutableLiveData<Event<String>>()
        // Reading before any value is set throws.
        assertTrue(runCatching { live.getEventValue() }.isFailure)
        val handled = mutableListOf<String>()
        // Both observers see each value, but the first to handle an event consumes it, so the
        // second one gets nothing.
        live.observeForever(EventObserver { handled.add("first:$it") })
        live.observeForever(EventObserver { handled.add("second:$it") })
        live.setEventValue("a")
        live.postEventValue("b")
        // postEventValue is delivered only when the main looper runs.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("first:a", "first:b"), handled)
        // getEventValue still reads the latest content after it was handled.
        assertEquals("b", live.getEventValue())
    }

    @Test
    fun languagesAreListedOnce() {
        val languages = LocaleUtil.getLanguages()
        assertTrue(languages.contains("en_US"))
        // Equal sizes for the list and its set mean no language appears twice.
        assertEquals(languages.size, languages.toSet().size)
    }

    @Test
    fun deviceInfoNamesTheModelAndDisplay() {
        val app = RuntimeEnvironment.getApplication()
        val metrics = app.resources.displayMetrics
        // The display string is width*height in pixels; the last check expects it with x in place
        // of *.
        val display = "${metrics.widthPixels}*${metrics.heightPixels}"
        val info = c.e(app)
        assertTrue(info, info.startsWith("imei=&model=${Build.MODEL}&os=${Build.VERSION.RELEASE}&apilevel=${Build.VERSION.SDK_INT}"))
        assertTrue(info, info.contains("&display=$display&manu=${Build.MANUFACTURER}&wifi="))
        assertEquals(display.replace('*', 'x'), c.a(app))
    }
}
