/*
 * Tests the upgrade bridge call against a local HTTP server that serves a fixed APK and counts
 * requests. A call downloads the file with progress into the app's Downloads folder and checks its
 * MD5. It then starts an install through the file provider. A second call with a saved file of
 * matching MD5 installs without a new request. A wrong MD5 or a failed download reports -1, and an
 * empty URL does nothing.
 */
package com.talviro.kingdom_storm

import android.content.Intent
import android.os.Environment
import com.MeldaVio.API.NativeAPICallBackListener
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

class UpgradeTest : GameTest() {
    // Its MD5 begins with 0.
    private val apk = "game apk 5".toByteArray()
    private val md5 = "05ef1023c8aab122603d2527c11700bd"
    private val progress = mutableListOf<Int>()
    /**
     * Progress arrives from the download thread, so the list is guarded by its own lock.
     */
    private val listener = NativeAPICallBackListener { value, _ -> synchronized(progress) { progress.add(value) } }
    private var requests = 0
    private lateinit var server: HttpServer
    private lateinit var url: String

    @Before
    fun serve() {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/game.apk") {
            requests++
            it.sendResponseHeaders(200, apk.size.toLong())
            it.responseBody.use { body -> body.write(apk) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/game.apk"
    }

    @After
    fun stop() = server.stop(0)

    private fun saved() = File(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk")

    /**
     * Waits until the last progress value is the one given: 100 for done, -1 for failure.
     */
    private fun awaitDownload(last: Int = 100) = await { synchronized(progress) { progress.lastOrNull() == last } }

    private fun assertInstalled() {
        var install: Intent? = null
        // The install starts after the download finishes, so the test waits for the started
        // activity.
        await { shadowOf(game).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The install uses a content URI from the app's file provider, under a download path.
        assertEquals("content://com.talviro.kingdom_storm.fileProvider/download/game.apk", install!!.data.toString())
    }

    @Test
    fun downloadsChecksAndInstallsThenInstallsTheSavedDownload() {
        api("UpgradAppVersionCallBack", url, md5, listener)
        awaitDownload()
        assertInstalled()
        assertTrue(apk.contentEquals(saved().readBytes()))
        // Already downloaded with the saved MD5: installed without downloading again.
        progress.clear()
        api("UpgradAppVersionCallBack", url, md5, listener)
        // With no await before this check, the single 100 was reported at once, and the server
        // count below stays at 1.
        assertEquals(listOf(100), progress)
        assertInstalled()
        assertEquals(1, requests)
    }

    @Test
    fun wrongMd5OrAFailedDownloadDeletesTheFileAndTellsTheGame() {
        // A different expected MD5 lets the download finish (100 appears), but the check then
        // fails, so -1 is reported and the file is deleted.
        api("UpgradAppVersionCallBack", url, "0".repeat(32), listener)
        awaitDownload(-1)
        assertTrue(100 in progress)
        assertFalse(saved().exists())
        synchronized(progress) { progress.clear() }
        // The server does not serve this path, so the download fails with -1 and no install
        // starts.
        api("UpgradAppVersionCallBack", url.replace("game", "missing"), md5, listener)
        awaitDownload(-1)
        assertNull(shadowOf(game).nextStartedActivity)
    }

    @Test
    fun emptyUrlDoesNothing() {
        // An empty URL returns before any report, download or install.
        api("UpgradAppVersionCallBack", "", md5, listener)
        assertTrue(progress.isEmpty())
        assertNull(shadowOf(game).nextStartedActivity)
        assertFalse(saved().exists())
    }
}
