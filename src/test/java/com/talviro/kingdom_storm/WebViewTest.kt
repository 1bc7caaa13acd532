/*
 * Tests the in-app browser that the game's OpenUrlForWeb call opens, under Robolectric. Before
 * each test, open makes that call, checks that the intent the game started targets
 * WebViewActivity, and builds that activity from the intent, so the page and its WebView are
 * ready. Each test then clicks views or calls the WebView's client, and reads the result from
 * Robolectric shadows.
 */
package com.talviro.kingdom_storm

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(shadows = [DebugSwitchWebView::class])
class WebViewTest : GameTest() {
    private val url = "https://example.com/news"
    private lateinit var page: WebViewActivity
    private lateinit var web: WebView

    @Before
    fun open() {
        api("OpenUrlForWeb", url)
        val started = shadowOf(game).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        page = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        web = page.findViewById(R.id.web_view)
    }

    @Test
    fun opensTheUrlTitledWithIt() {
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals(url, page.findViewById<TextView>(R.id.tv_title).text.toString())
        // The game is not a debuggable build, so its pages cannot be inspected.
        assertEquals(false, DebugSwitchWebView.debugging)
    }

    @Test
    fun backGoesBackThenCloses() {
        // With history, the back button only calls goBack. Once canGoBack is false, the same click
        // finishes the page.
        shadowOf(web).setCanGoBack(true)
        page.findViewById<View>(R.id.tvBack).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)
        shadowOf(web).setCanGoBack(false)
        page.findViewById<View>(R.id.tvBack).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun closeCloses() {
        // History is set so the test shows that close finishes the page even when the WebView
        // could still go back.
        shadowOf(web).setCanGoBack(true)
        page.findViewById<View>(R.id.tvClose).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun loadErrorHidesTheProgressAndTellsTheUser() {
        val client = shadowOf(web).webViewClient
        // The page-start callback must show the progress bar first. Otherwise the error could not
        // be seen hiding it.
        client.onPageStarted(web, url, null)
        val progress = page.findViewById<ProgressBar>(R.id.pb_progress)
        assertEquals(View.VISIBLE, progress.visibility)
        client.onReceivedError(web, null, null)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(page.getString(R.string.web_load_error), ShadowToast.getTextOfLatestToast())
    }
}
