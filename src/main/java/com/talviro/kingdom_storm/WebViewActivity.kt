/*
 * Shows a web page inside the app in a full-screen WebView, with a title line, a load progress
 * bar, and back and close buttons. onCreate binds the views, sets up the WebView through initView,
 * and then loads the URL from the "url" extra or DEFAULT_URL. The chrome client feeds load
 * percentage into the progress bar, and the view client shows the bar when a page starts and hides
 * it when the page finishes or fails. Links stay inside the same view. Lifecycle calls are
 * forwarded to the WebView, and back navigation walks page history before leaving. Other code
 * opens this screen through run.
 */
package com.talviro.kingdom_storm

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.talviro.kingdom_storm.utils.StatusBarUtil
import com.talviro.kingdom_storm.utils.toastDefault

/**
 * The view fields are null until onCreate assigns them with findViewById.
 */
class WebViewActivity : AppCompatActivity() {
    private var web_view: WebView? = null
    private var tv_title: TextView? = null
    private var tvBack: TextView? = null
    private var tvClose: TextView? = null
    private var pb_progress: ProgressBar? = null
    /**
     * This is assigned in onCreate before its first use, so reading it earlier would throw.
     */
    private lateinit var url: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.fullScreen(this,true)
        setContentView(R.layout.activity_webview)
        web_view = findViewById(R.id.web_view)
        tv_title = findViewById(R.id.tv_title)
        tvBack = findViewById(R.id.tvBack)
        tvClose = findViewById(R.id.tvClose)
        pb_progress = findViewById(R.id.pb_progress)
        // initView runs before loadUrl so the settings and clients are in place for the first
        // load; otherwise its progress and errors would go unhandled.
        initView()
        this.url = intent.getStringExtra("url") ?: DEFAULT_URL
        web_view?.loadUrl(url)
        // The title shows the requested URL, not the page title, and it is not updated when the
        // user follows links.
        tv_title?.text = url
    }

    private fun initView() {
        // The top padding equals the status bar height, which keeps the layout clear of the status
        // bar.
        web_view?.rootView?.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        // Pages can be inspected from a computer only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        val settings = web_view?.settings
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        //设置是否允许通过javascript代码打开窗口
        settings?.javaScriptCanOpenWindowsAutomatically = true
        //设置Web视图缓存
        settings?.domStorageEnabled = true
        settings?.databaseEnabled = true
        //设置是否允许访问File文件
        settings?.allowFileAccess = true
        web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // setProgress with an animate flag exists only from API 24 (N), so older versions
                // set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this@WebViewActivity.pb_progress?.setProgress(newProgress, true)
                } else {
                    this@WebViewActivity.pb_progress?.progress = newProgress
                }
            }
        }
        web_view?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any URL that does not begin with "http" (this also covers "https"), such as a
                // tel: link, returns true and is never loaded. Every other URL is loaded in this
                // view instead of an outside app.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true
                }
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@WebViewActivity.pb_progress?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                this@WebViewActivity.pb_progress?.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            // This overload is called for any failed request, not only the main page, so a failed
            // image also hides the bar and shows the toast.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
               dealError()
            }
        }

        // The back button steps back through page history and closes the screen only when there is
        // no earlier page.
        tvBack?.setOnClickListener {
            if (web_view?.canGoBack() == true) {
                web_view?.goBack()
            } else {
                finish()
            }
        }
        tvClose?.setOnClickListener {
            finish()
        }
    }

    /**
     * The failed page stays on screen; only the progress bar is hidden and a toast appears.
     */
    private  fun dealError(){
        pb_progress?.visibility = View.GONE
        toastDefault(R.string.web_load_error)
    }

    /**
     * WebView onResume and onPause resume and pause the page's work together with the activity.
     */
    override fun onResume() {
        web_view?.onResume()
        super.onResume()
    }

    override fun onPause() {
        web_view?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // After destroy the WebView must not be used, even though web_view still holds the
        // reference.
        web_view?.destroy()
        super.onDestroy()
    }

    /**
     * The system back key behaves the same as tvBack.
     */
    override fun onBackPressed() {
        if (web_view?.canGoBack() == true) {
            web_view?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val DEFAULT_URL = "https://cn.bing.com"

        // 打开网页页面
        fun run(activity:Activity, url: String) {
            // The extra key "url" must match the key that onCreate reads.
            val intent = Intent(activity,WebViewActivity::class.java)
            intent.putExtra("url",url)
            activity.startActivity(intent)
        }
    }
}
