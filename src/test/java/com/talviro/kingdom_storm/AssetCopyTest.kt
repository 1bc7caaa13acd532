/*
 * Tests the CopyAssetResource bridge call, which copies the app's assets into a given folder and
 * reports once through the listener as (1, success). Each test waits for that report with await,
 * because the report comes back from a background thread.
 */
package com.talviro.kingdom_storm

import com.MeldaVio.API.NativeAPICallBackListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.nio.file.Files

class AssetCopyTest : GameTest() {
    private val progress = mutableListOf<Pair<Int, Boolean>>()
    private val listener = NativeAPICallBackListener { value, result -> progress.add(value to result) }

    @Test
    fun copiesTheNamedAssets() {
        val dst = Files.createTempDirectory("assets").toFile()
        api("CopyAssetResource", dst.absolutePath, true, listener)
        await { progress.isNotEmpty() }
        assertEquals(listOf(1 to true), progress)
        // Exactly launch.png and Logo.png are copied, and the bytes match the asset.
        assertEquals(setOf("launch.png", "Logo.png"), dst.list()!!.toSet())
        assertArrayEquals(game.assets.open("Logo.png").readBytes(), File(dst, "Logo.png").readBytes())
    }

    @Test
    fun aFolderThatCannotBeWrittenFails() {
        val blocker = File.createTempFile("blocker", "")
        // A regular file stands where a parent folder should be, so the target folder cannot be
        // created.
        api("CopyAssetResource", File(blocker, "sub").absolutePath, true, listener)
        await { progress.isNotEmpty() }
        assertEquals(listOf(1 to false), progress)
    }

    @Test
    fun oneFailedFileFailsTheCopyAndTheNextCopyStartsAfresh() {
        val dst = Files.createTempDirectory("assets").toFile()
        // A link into a folder that does not exist makes writing Logo.png fail, while launch.png
        // is still copied.
        Files.createSymbolicLink(File(dst, "Logo.png").toPath(), File(dst, "missing/Logo.png").toPath())
        api("CopyAssetResource", dst.absolutePath, false, listener)
        await { progress.isNotEmpty() }
        assertEquals(listOf(1 to false), progress)
        assertTrue(File(dst, "launch.png").exists())

        // A second copy after a failure reports success, so a failure leaves nothing behind that
        // affects later copies.
        api("CopyAssetResource", Files.createTempDirectory("assets").toFile().absolutePath, false, listener)
        await { progress.size == 2 }
        assertEquals(listOf(1 to false, 1 to true), progress)
    }
}
