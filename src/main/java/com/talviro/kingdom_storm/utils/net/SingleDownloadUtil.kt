/*
 * Downloads a DownloadTask's URL asynchronously with a shared OkHttp client. It streams the body
 * in 2048-byte chunks into the task's file stream, sends throttled and deduplicated progress, then
 * marks the task Success or Failure and invokes its callbacks. These callbacks run on OkHttp's
 * background thread, not the caller's thread. If a lifecycle owner is given, ON_DESTROY removes
 * the observer and calls release, which drops the stored call reference. download is synchronized
 * and returns false without doing anything when the task is already Running.
 */
package com.talviro.kingdom_storm.utils.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 文件下载工具类
 *
 * 注: 下载的同时不要修改或删除下载文件
 */
class SingleDownloadUtil(lifecycleOwner: LifecycleOwner? = null) {

    /**
     * Reference to the most recently enqueued call, cleared by release.
     */
    private var callRequest: Call? = null

    companion object {
        private const val PER_BYTE_COUNT = 2048
        /**
         * Shared by every instance; connect, write and read each time out after 10 seconds.
         */
        private val default = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build()
    }

    init {
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                lifecycleOwner.lifecycle.removeObserver(this)
                release()
            }
        })
    }


    /**
     * 开始下载
     *
     * @param task 下载任务
     * @return 是否开始下载，true:开始下载，false:不开始
     */
    @Synchronized
    fun download(task: DownloadTask): Boolean {
        return taskDownload(task)
    }

    /**
     * 任务下载框架
     *
     * 此方法只是包了一层框架, 真正业务不关注此方法
     *
     * @param task 下载任务
     * @return 是否开始下载，true:开始下载，false:不开始
     */
    @Synchronized
    private fun taskDownload(task: DownloadTask): Boolean {

        // 正在运行中不允许重复开始
        if (task.isRunning()) return false

        val client = default
        // A default GET request with no extra headers.
        val build = Request.Builder()
        build.url(task.url)

        val call = client.newCall(build.build())

        // 再次检查是否有运行中的任务
        if (task.isRunning()) return false

        // 设置状态为开始任务执行
        task.onChangeStateToRunning()

        // enqueue returns immediately; the methods below run later on an OkHttp worker thread, and
        // each download gets its own throttle timestamp.
        call.enqueue(object : Callback {
            // Starting at 0 lets the first progress update pass the interval check.
            private var lastProgressUpdateTime: Long = 0
            private val updateInterval: Long = task.progressUpdateInterval

            override fun onFailure(call: Call, e: IOException) {
                downloadFailure(e, null)
            }

            override fun onResponse(call: Call, response: Response) {

                // Non-2xx responses fail without touching the file; their body is closed unread.
                if (response.isSuccessful.not()) {
                    response.close()
                    downloadFailure(null, response)
                    return
                }

                var total: Long
                var current: Long = 0
                var inputStream: InputStream? = null

                try {
                    val body = response.body ?: throw Exception("response body not empty")
                    // contentLength is -1 when the size is unknown, which NetworkTaskProgress
                    // treats as indeterminate, with a percentage of 0.
                    total = body.contentLength()
                    val outputStream = task.getOutputStream()
                    inputStream = body.byteStream()

                    val bytes = ByteArray(PER_BYTE_COUNT)
                    var len: Int

                    // 开始通知进度更新
                    updateProgress(total, current)

                    do { // 开始循环获取输入流中内容

                        // 从输入流中读取byte直到不等于默认值-1时，如果等于-1退出循环
                        if (-1 == inputStream.read(bytes).also { len = it }) break

                        // 判断是否已经停止，如果停止则抛出异常取消当前任务继续向下执行
                        if (task.isStop()) {
                            // State leaves Running only if something else changes it during the
                            // transfer; throwing here routes to the catch, which reports failure.
                            throw Exception("task is stop")
                        }

                        // 使用获得输出流中的方法对当前 byte 中的 len 个内容进行输出
                        outputStream.write(bytes, 0, len)
                        // 获取到了一次 byte 输出，累计加起来以获得当前进度
                        current += len

                        // 更新进度
                        updateProgress(total, current)
                    } while (true)

                    // 下载完毕更新最后一次进度
                    updateProgress(current, current, true)
                    // 刷新本地文件缓存，保证将所有数据写入到文件
                    outputStream.flush()

                    // 最终通知成功
                    downloadSuccess(response)
                } catch (e: Exception) {
                    // Covers a missing body, stream open or write errors, and the stop exception,
                    // all reported with the successful response.
                    downloadFailure(e, response)
                } finally {
                    // Runs after the success or failure callback has already fired, so the file
                    // stream is still open while those callbacks execute.
                    runCatching {
                        inputStream?.close()
                        task.closeOutputStream()
                    }
                }
            }

            /**
             * 下载成功通知
             */
            private fun downloadSuccess(response: Response) {
                // If the task is no longer Running, no success state, callback or release happens.
                if (task.isStop()) return
                task.onChangeStateToSuccess()
                task.onTaskSuccess?.invoke(task, response)

                release()
            }

            /**
             * 下载失败通知
             */
            private fun downloadFailure(e: Exception?, response: Response?) {
                // Sets Failure unconditionally, even for a task that was stopped from outside.
                task.onChangeStateToFailure()
                task.onTaskFailure?.invoke(task, e, response)

                release()
            }


            /**
             * 更新进度
             *
             * @param total 总大小
             * @param current 当前进度
             * @param isEnd 是否已经结束下载 true：结束下载不需要判断间隔时间，false：根据设置的间隔更新进度
             */
            private fun updateProgress(total: Long, current: Long, isEnd: Boolean = false) {
                // 如果已将下载了一部分不允许刷新进度太频繁导致后续代码执行
                // 可核实调整间隔时间来改变进度刷新率
                if (isEnd.not() && (System.currentTimeMillis() - lastProgressUpdateTime < updateInterval)) {
                    // With an interval of 300 ms and the last update at 1000, a call at 1200
                    // returns here, while a call at 1300 passes; the final update with isEnd skips
                    // this check.
                    return
                }
                lastProgressUpdateTime = System.currentTimeMillis()
                // 判断当前进度类型和缓存中的进度是否相同，如果相同则抛弃更新
                if (task.currentProgress == NetworkTaskProgress(total, current)) return

                task.updateProgress(total, current)
            }
        })

        // Stored only after enqueue; the call may already be running by this point.
        callRequest = call
        return true
    }

    /**
     * Clears the stored reference; it is called after each success or failure and on ON_DESTROY,
     * and it does not cancel the call.
     */
    fun release() {
        callRequest = null
    }

}
