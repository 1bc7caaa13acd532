/*
 * Computes a file's MD5 as hex text and starts the system installer for an APK through an
 * ACTION_VIEW intent with the package-archive MIME type. One installer overload takes a ready Uri.
 * The path overload returns quietly if the file is missing and gets its Uri from getUriForFile,
 * which gives a FileProvider content Uri from API 24 and a file Uri below that. From API 24 the
 * intent also grants read access to the Uri, and both overloads add FLAG_ACTIVITY_NEW_TASK.
 */
package com.talviro.kingdom_storm.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest

object FileUtil {
    const val DOWNLOAD_SAVE_NAME_SUFFIX_APK = ".apk"
    private const val MIME_TYPE_APPLICATION_APK = "application/vnd.android.package-archive"
    /**
     * Returns null if the file cannot be read; otherwise all 32 hex digits, leading zeros kept.
     */
    fun getFileMD5(file: File): String? {
        var md5:String? = null
        val buffer = ByteArray(2048)
        var len = 0
        try {
            val digest = MessageDigest.getInstance("MD5")
            // The stream is read in 2048-byte chunks and closed by use even if a read fails. A
            // missing or unreadable file ends in the IOException catch, which leaves md5 null.
            FileInputStream(file).use { fis ->
                while (fis.read(buffer).also { len = it } != -1) {
                    digest.update(buffer, 0, len)
                }
            // Signum 1 makes the digest bytes a non-negative number, so a first byte of 0x80 or
            // more does not make the value negative.
            md5 = String.format("%032x", BigInteger(1, digest.digest()))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return md5
    }

    /**
     * The Uri is used as given, so it must already be readable by the installer.
     */
    fun onInstallApk(context: Context, apkUri:Uri) {
        val installIntent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setDataAndType(apkUri, MIME_TYPE_APPLICATION_APK)
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            installIntent.setDataAndType(apkUri, MIME_TYPE_APPLICATION_APK)
        }
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(installIntent)
    }

    fun onInstallApk(context: Context, filePath:String) {
        val apkFile = File(filePath)
        if (!apkFile.exists()) {
            return
        }
        val apkUri = getUriForFile(context, apkFile)
        val installIntent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setDataAndType(apkUri, MIME_TYPE_APPLICATION_APK)
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            installIntent.setDataAndType(apkUri, MIME_TYPE_APPLICATION_APK)
        }
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(installIntent)
    }

    private fun getUriForFile(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getUriForFile24(context, file)
        } else Uri.fromFile(file)
    }

    /**
     * The authority must match a FileProvider declared under packageName plus ".fileProvider";
     * otherwise FileProvider.getUriForFile throws.
     */
    private fun getUriForFile24(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(
            context, context.packageName + ".fileProvider", file
        )
    }
}
