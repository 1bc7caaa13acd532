/*
 * Carries out the native-side calls that the game makes through NativeAPIManager, using one shared
 * instance. Most methods do not act directly: they post a MessageEvent with a MsgType, and
 * sometimes a payload, on the default EventBus for a subscriber to handle. These events open a web
 * view, load or unload the Unity framework, show or hide the keyboard, or start an APK install.
 * Asset copying and the app-update download report back through OnProgress on the given
 * NativeAPICallBackListener. The text field calls store their listener so that
 * textFiledCallBackDelegateInvoke can later send JSON results to the most recent one.
 */
package com.talviro.kingdom_storm.bridge

import android.os.Environment
import android.os.Process
import android.util.Log

import com.MeldaVio.API.NativeAPICallBackListener
import com.MeldaVio.API.NativeAPIManager
import com.MeldaVio.API.NavtiveTextFieldCallBackListener
import com.google.gson.Gson
import com.talviro.kingdom_storm.TheWarApplication
import com.talviro.kingdom_storm.utils.AssetsUtil
import com.talviro.kingdom_storm.utils.EditTextInfo
import com.talviro.kingdom_storm.utils.FileUtil
import com.talviro.kingdom_storm.utils.Global
import com.talviro.kingdom_storm.utils.LocaleUtil
import com.talviro.kingdom_storm.utils.MessageEvent
import com.talviro.kingdom_storm.utils.MsgType
import com.talviro.kingdom_storm.utils.ReturnUnityInfo
import com.talviro.kingdom_storm.utils.ScreenUtils
import com.talviro.kingdom_storm.utils.SharedPreferenceUtil
import com.talviro.kingdom_storm.utils.net.DownloadTask
import com.talviro.kingdom_storm.utils.net.SingleDownloadUtil

import java.io.File

import org.greenrobot.eventbus.EventBus

class CustomNativeAPIManager : NativeAPIManager() {
    companion object {
        /**
         * The instance is created eagerly, and instance always returns this same object, so the
         * text field listener is shared by every caller.
         */
        private val SINGLETON = CustomNativeAPIManager()

        @JvmStatic
        val instance: CustomNativeAPIManager
            get() = SINGLETON
    }
    /**
     * This holds the last listener passed to ShowTextField or ClosedTextField. Each call replaces
     * it, and once it is null, results are dropped.
     */
    private  var textFiledCallBackDelegate: NavtiveTextFieldCallBackListener? = null
    private  val  gson : Gson = Gson()
    //资源拷贝
    override fun CopyAssetResource(dstPath: String, firstInit: Boolean, callBackListerner: NativeAPICallBackListener?) {
        // If getInstance returns null, the safe-call chain skips the copy and no progress is
        // reported at all.
        val assetsUtil= AssetsUtil.getInstance(TheWarApplication.APP)
        val util:AssetsUtil? =  assetsUtil?.setFileOperateCallback(
            object : AssetsUtil.FileOperateCallback {
                override fun onSuccess() {
                    callBackListerner?.OnProgress(1,true)
                }
                override fun onFailed(error: String) {
                    Log.e("拷贝streamAssets文件异常", error, null)
                    callBackListerner?.OnProgress(1,false)
                }
            }
        )
        //拷贝项目中的assets目录下的全部资源
        util?.copyAssetsToSD("", dstPath,firstInit)
    }

    //设置下载apk资源路径和md5值
    override fun UpgradAppVersionCallBack(urlLink: String, md5: String, callBackListerner: NativeAPICallBackListener) {

        // An empty link returns without any callback, so the game gets no progress at all.
        if(urlLink.isEmpty()){
            return
        }
        // With no external files directory, the method also returns silently.
        val fileDir = TheWarApplication.APP.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath?:return
        val dir = File(fileDir)
        val fileName: String = urlLink.substringAfterLast(File.separator)
        val filePath = File(dir.absolutePath, fileName)
        if (filePath.exists()) {
            //如果md5 一致，直接安装
            val savedMd5 = SharedPreferenceUtil.getParam(TheWarApplication.APP, "md5", "")
            if (savedMd5 == md5) {
                callBackListerner.OnProgress(100,false)
                EventBus.getDefault().post(MessageEvent(MsgType.INSTALL_APK,filePath.absolutePath))
                return
            }
        }
        //当文件存在时先删除文件
        if (filePath.exists()) {
            filePath.delete()
        }
        //单个下载
        SingleDownloadUtil().download(
            DownloadTask(urlLink, dir.absolutePath, fileName, { _, networkProgress ->
                callBackListerner.OnProgress(networkProgress.getPercentage(),false)
            }, { downloadTask, _, _ ->
                downloadTask.getSaveFile().delete()
                // A progress of -1 tells the game that the download failed.
                callBackListerner.OnProgress(-1,false)
            }, { downloadTask, _ ->
                val fileMD5 =  FileUtil.getFileMD5(downloadTask.getSaveFile())
                // The comparison ignores case, so upper- and lower-case hex digests both match. A
                // null digest counts as a mismatch. On success, only the install event is sent,
                // with no final OnProgress.
                if (fileMD5 != null && fileMD5.equals(md5, ignoreCase = true)) {
                    SharedPreferenceUtil.setParam(TheWarApplication.APP,"md5",fileMD5)
                    EventBus.getDefault().post(MessageEvent(MsgType.INSTALL_APK,downloadTask.getSaveFile().absolutePath))
                } else {
                    downloadTask.getSaveFile().delete()
                    callBackListerner.OnProgress(-1,false)
                }
        }))
    }
    override fun OpenUrlForWeb(url: String) {
        EventBus.getDefault().post(MessageEvent(MsgType.OPEN_WEB_VIEW, url))
    }
    //获取本地语言
    override fun GetLocalLanguage(): String {
        return LocaleUtil.getCurrentLanguage()
    }
    //是否重启游戏
    override fun RestartGame(): Boolean {
        // This always returns false.
        return  false
    }
    //退出程序
    override fun ExitApp() {
        // This kills this app's process at once, so no activity finish or onDestroy callbacks run.
        Process.killProcess(Process.myPid())
    }

    //加载unity接口
    override fun LoadUnityFramework() {
        EventBus.getDefault().post(MessageEvent(MsgType.LOAD_FRAMEWORK))
    }
    //卸载unity接口
    override fun UnLoadUnityFramework() {
        EventBus.getDefault().post(MessageEvent(MsgType.UN_LOAD_FRAMEWORK))
    }

    //键盘弹起
    override fun callTextFiledKeyboard(text: String) {
        EventBus.getDefault().post(MessageEvent(MsgType.OPEN_EDITTEXT,text))
    }

    override fun hideTextFiledKeyboard(text: String) {
        EventBus.getDefault().post(MessageEvent(MsgType.HIDDEN_EDITTEXT,text))
    }
    override fun IsPad(): Boolean {
        return Global.IsPAD
    }

    //显示用户输入框
    override fun ShowTextField(paramas: String, callBackListerner: NavtiveTextFieldCallBackListener) {
        textFiledCallBackDelegate = callBackListerner
        // Gson parses the JSON on the calling thread. Malformed JSON throws before the event is
        // posted, but the listener has already been stored.
        EventBus.getDefault().post(MessageEvent(MsgType.SHOW_TEXT_FILED,gson.fromJson(paramas, EditTextInfo::class.java)))
    }

    //关闭用户输入框
    override fun ClosedTextField(callBackListerner: NavtiveTextFieldCallBackListener?) {
        // The listener is replaced even with null, which stops later text field results from
        // reaching the game.
        textFiledCallBackDelegate = callBackListerner
        EventBus.getDefault().post(MessageEvent(MsgType.CLOSE_KEY_BOARD))
    }
    //获取导航栏高度
    override fun GetNavigationBarHeight(): Int {
        return ScreenUtils.getNavigationBarHeight(TheWarApplication.APP)
    }
    /**
     * The data is serialised to JSON and passed to the current listener; if none is stored,
     * nothing is sent.
     */
    fun textFiledCallBackDelegateInvoke(data :ReturnUnityInfo){
        val jsonString = gson.toJson(data)
        textFiledCallBackDelegate?.TextFieldLister(jsonString)
    }
}
