/*
 * Copies part of the app's bundled assets to a storage path on a worker thread and reports the
 * outcome on the main thread. copyAssetsToSD reads dirs.json as a JSON string array.
 * filterIgnoreList turns that array into the list of top-level names to copy, and copyAssetsToDst
 * copies those names, recursing into directories. Any failure clears the shared isSuccess flag and
 * records errorStr. The worker then posts SUCCESS or FAILED to handler, which calls the stored
 * callback once and clears it, so the callback must be set before the copy finishes.
 */
package com.talviro.kingdom_storm.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

class AssetsUtil private constructor(private val context: Context) {
    private val Launch = "launch.png"
    private val Logo = "Logo.png"
    private val IgnoreBundlesDir = "bundles"
    private var errorStr: String? = null
    @Volatile
    private var isSuccess:Boolean = false

    /**
     * Returns at once so calls can be chained, and the result arrives later through the callback.
     * An empty srcPath means the assets root, and override replaces files that already exist at
     * the destination.
     */
    fun copyAssetsToSD(srcPath: String, sdPath: String, override: Boolean): AssetsUtil {
        Thread {
            isSuccess = true
            try {
                val stringBuilder = StringBuilder()
                val inputStreamReader = InputStreamReader(context.assets.open("dirs.json"))
                val bufferedReader = BufferedReader(inputStreamReader)
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
                bufferedReader.close()
                val gson = Gson()
                val ignoreList =
                    filterIgnoreList(gson.fromJson(stringBuilder.toString(), Array<String>::class.java).toList())
                // Errors inside copyAssetsToDst are caught there, so they mark failure without
                // reaching the catch below.
                copyAssetsToDst(context, srcPath, sdPath, ignoreList, override)
            } catch (err: Exception) {
                errorStr = err.message
                isSuccess = false
            }

            // isSuccess is set once per copy and only a failure clears it, so one failed file
            // makes the whole copy a failure.
            if (isSuccess)
                handler.obtainMessage(SUCCESS).sendToTarget()
            else
                handler.obtainMessage(FAILED,errorStr).sendToTarget()
        }.start()
        return this
    }

    /**
     * Example: ["bundles/a", "data", "x"] gives ["data", "x", "launch.png", "Logo.png"]. Any name
     * starting with "bundles", such as "bundlesOld", is dropped.
     */
    private fun filterIgnoreList(list: List<String> = ArrayList()): List<String> {
        val ignoreList = ArrayList<String>()
        list.forEach {
            if (!it.startsWith(IgnoreBundlesDir)) {
                ignoreList.add(it)
            }
        }
        ignoreList.add(Launch)
        ignoreList.add(Logo)
        return ignoreList
    }

    /**
     * A path whose listing has names is handled as a directory, and each child is copied
     * recursively. A path with no names is opened as a single file.
     */
    private fun copyAssetsToDst(context: Context, srcPath: String, dstPath: String,list: List<String> = ArrayList(), override: Boolean) {
        try {
            //获取assets目录下的所有文件及目录名
            var fileNames = context.assets.list(srcPath) ?: arrayOf()
            // Only the first call gets a non-empty list, because recursive calls pass an empty
            // one, so filtering applies to top-level names only. Example: root names ["data",
            // "bundles", "launch.png"] with list ["data", "launch.png", "Logo.png"] keep data and
            // launch.png.
            if (fileNames.isNotEmpty()&&list.isNotEmpty()){
                fileNames = fileNames.filter { list.contains(it) }.toTypedArray()
            }
            if (fileNames.isNotEmpty()) {//如果是目录
                val file = File(dstPath)
                if (!file.exists()) file.mkdirs()//目标文件夹是否存在，不存在则创建
                //遍历assets的子目录名
                fileNames.forEach {
                    if (srcPath != "") { //assets文件夹下的目录
                        copyAssetsToDst(context, srcPath + File.separator + it, dstPath + File.separator + it,ArrayList(),override)
                    } else { //assets文件夹
                        copyAssetsToDst(context, it, dstPath + File.separator + it,ArrayList(),override)
                    }
                }
            } else {//如果是文件
                val file = File(dstPath)
                // Without override, an existing destination file is left as it is, whatever its
                // content.
                if (override) {
                    file.delete()
                }
                if (!file.exists()) {
                    // Both streams are closed even when a read or write fails.
                    context.assets.open(srcPath).use { inputStream ->
                        FileOutputStream(file).use { fos ->
                            val buffer = ByteArray(1024)
                            var byteCount: Int
                            while (inputStream.read(buffer).also { byteCount = it } != -1) {//循环从输入流读取buffer字节
                                fos.write(buffer, 0, byteCount)//将读取的输入流写入到输出流
                            }
                            fos.flush()//刷新缓冲区
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Each recursive call catches its own errors, so one failed file still lets its
            // siblings be copied.
            e.printStackTrace()
            errorStr = e.message
            isSuccess = false
        }
    }
    /**
     * Bound to the main looper, so the callback runs on the main thread. Clearing it after one
     * message means a later copy reports nothing unless a callback is set again.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            callback?.let {
                if (msg.what == SUCCESS){
                    it.onSuccess()
                    callback = null
                }
                if (msg.what == FAILED){
                    it.onFailed(msg.obj.toString())
                    callback = null
                }
            }
        }
    }

    private var callback: FileOperateCallback? = null

    fun setFileOperateCallback(callback: FileOperateCallback?): AssetsUtil{
        this.callback = callback
        return this
    }

    companion object {
        private const val SUCCESS = 1
        private const val FAILED = 0
        private var instance: AssetsUtil? = null

        /**
         * The first context passed is kept, and contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): AssetsUtil {
            if (instance == null) {
                instance = AssetsUtil(context)
            }
            return instance!!
        }
    }

    interface FileOperateCallback {

        fun onSuccess()

        fun onFailed(error: String)
    }

}
