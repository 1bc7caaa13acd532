/*
 * Holds one download's URL, target file, callbacks and state, together with a lazily opened file
 * stream. SingleDownloadUtil drives it: it marks the task Running and writes into getOutputStream.
 * It pushes each progress step through updateProgress, which caches the value and invokes the
 * progress callback. It then sets Success or Failure, fires the matching callback and closes the
 * stream.
 */
package com.talviro.kingdom_storm.utils.net

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.UUID
import okhttp3.Response

class DownloadTask(
    val url: String,
    val saveDirPath: String,
    val saveFileName: String,
    var onDownloadProgressUpdate: ((task: DownloadTask, progress: NetworkTaskProgress) -> Unit)? = null,
    val onTaskFailure: ((task: DownloadTask, exception: Exception?, response: Response?) -> Unit)? = null,
    val onTaskSuccess: ((task: DownloadTask, response: Response) -> Unit)? = null,
    val extraData: Any? = null,
    val progressUpdateInterval: Long = 300,
    val id: String = UUID.randomUUID().toString()
) {

    /**
     * Starts as None; None, Failure and Success all count as stopped for isStop.
     */
    var state = TaskState.None // 任务执行状态
    private var outputStream: OutputStream? = null
    /**
     * The downloader compares new progress against this cached value to skip duplicate updates.
     */
    var currentProgress: NetworkTaskProgress? = null // 缓存当前进度

    /**
     * 更新进度
     *
     * 此方法由框架调用，业务方不需要调用
     */
    fun updateProgress(total: Long, current: Long): NetworkTaskProgress {
        NetworkTaskProgress(total, current).let {
            currentProgress = it
            onDownloadProgressUpdate?.invoke(this, it)
            return it
        }
    }

    /**
     * 获取下载文件保存输出流
     *
     * 此方法由框架调用，业务方不需要调用
     */
    fun getOutputStream(): OutputStream {
        outputStream?.let {
            return it
        }
        // Opened in append mode, so written bytes go after any existing content of the file; the
        // stream is cached and shared until closeOutputStream is called.
        return FileOutputStream(getSaveFile(), true).also {
            outputStream = it
        }
    }

    /**
     * 关闭文件输出流
     *
     * 此方法由框架调用，业务方不需要调用
     */
    fun closeOutputStream() {
        // Exceptions thrown by close are swallowed.
        runCatching {
            outputStream?.close()
            outputStream = null
        }
    }

    /**
     * 任务是否执行成功
     */
    fun isSuccess(): Boolean {
        return state == TaskState.Success
    }

    /**
     * 任务是否正在执行
     */
    fun isRunning(): Boolean {
        return state == TaskState.Running
    }

    /**
     * 任务是否已经停止【成功/失败都算作是停止】
     */
    fun isStop(): Boolean {
        // A task that was never started also reports as stopped.
        return !isRunning()
    }

    /**
     * 获取下载文件
     */
    fun getSaveFile(): File {
        return File(saveDirPath, saveFileName)
    }

    /**
     * 修改任务状态为运行中
     */
    fun onChangeStateToRunning() {
        state = TaskState.Running
    }

    /**
     * 修改任务状态为成功
     */
    fun onChangeStateToSuccess() {
        state = TaskState.Success
    }

    /**
     * 修改任务状态为失败
     */
    fun onChangeStateToFailure() {
        state = TaskState.Failure
    }
}
