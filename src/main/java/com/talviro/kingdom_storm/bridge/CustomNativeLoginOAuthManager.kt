/*
 * Starts a QQ, WeChat, Google or Facebook login and reports its outcome to the listener passed to
 * AuthLogin. init must run first so the host Activity is held weakly; without a live Activity the
 * QQ, Google and Facebook flows do not start. QQ, Google and Facebook results come back through
 * the Activity's onActivityResult, which must forward them to handleActivityResult, while the
 * WeChat code arrives through onWeXinResp. The listener and the per-provider clients are stored in
 * fields between the start and the result, and one shared instance is reached via getInstance.
 */
package com.talviro.kingdom_storm.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import com.MeldaVio.LoginOAuth.NativeLoginOAuthCallBackListener
import com.MeldaVio.LoginOAuth.NativeLoginOAuthManager
import com.MeldaVio.thewar.EnumConfig.AuthLoginType
import com.MeldaVio.thewar.EnumConfig.AuthState
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.gson.Gson
import com.talviro.kingdom_storm.R
import com.talviro.kingdom_storm.TheWarApplication
import com.talviro.kingdom_storm.utils.Global
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject
import java.lang.ref.WeakReference

class CustomNativeLoginOAuthManager : NativeLoginOAuthManager(), NativeLoginOAuthCallBackListener {

    /**
     * Replaced on every AuthLogin call, so results arriving later through handleActivityResult or
     * onWeXinResp go to whichever listener was set last.
     */
    private var nativeCallBackListener: NativeLoginOAuthCallBackListener? = null

    /**
     * Held weakly so this long-lived singleton does not keep a finished Activity alive; stays null
     * until init runs.
     */
    private var weak: WeakReference<Activity>? = null

    override fun init(context: Context?, activity: Activity?) {
        // The context argument is not used.
        weak = WeakReference<Activity>(activity)
    }

    // type: 0 QQ, 1 WeChat, 2 Google, 3 Facebook; state: 0 success, -1 error, -2 cancelled
    override fun AuthLogin(type: Int, jsonData: String, authCallback: NativeLoginOAuthCallBackListener) {
        // Destructuring takes component1 of LoginKeyBean, which is appKey, so clientToken is
        // ignored; malformed JSON makes fromJson throw before the listener is stored.
        val (appId) = Gson().fromJson(jsonData, LoginKeyBean::class.java)
        nativeCallBackListener = authCallback
        when(type){
            AuthLoginType.QQ -> {
                // A new client and listener are made on each call and kept in fields, because
                // handleActivityResult needs the listener later to decode the QQ result.
                tencentClient = Tencent.createInstance(appId, TheWarApplication.APP)
                tencentListener = object : IUiListener {
                    override fun onComplete(result: Any) {
                        try {
                            // A result that is not a JSONObject throws ClassCastException here and
                            // is reported as a failure by the catch below.
                            val jsonObject = result as JSONObject
                            // A nonzero ret, or a result missing a field, is reported as an error.
                            val ret = jsonObject.getInt("ret")
                            if (ret == 0) {
                                val opendID = jsonObject.getString("openid")
                                val accessToken = jsonObject.getString("access_token")
                                val expires = jsonObject.getString("expires_in")
                                // The session is stored on the client, but only the access token
                                // is passed to the listener.
                                tencentClient?.openId = opendID
                                tencentClient?.setAccessToken(accessToken, expires)
                                nativeCallBackListener?.AuthCodeCallback(AuthLoginType.QQ, AuthState.Success, accessToken)
                            } else {
                                nativeCallBackListener?.AuthCodeCallback(AuthLoginType.QQ, AuthState.Failed, "")
                            }
                        } catch (e: Exception) {
                            nativeCallBackListener?.AuthCodeCallback(AuthLoginType.QQ, AuthState.Failed, "")
                        }
                    }

                    // Warnings produce no callback.
                    override fun onWarning(i: Int) {}
                    override fun onError(uiError: UiError) {
                        nativeCallBackListener?.AuthCodeCallback(AuthLoginType.QQ, AuthState.Failed, "")
                    }

                    override fun onCancel() {
                        nativeCallBackListener?.AuthCodeCallback(AuthLoginType.QQ, AuthState.Cancle, "")
                    }
                }
                weak?.get()?.let {
                    tencentClient?.login(it, "all", tencentListener)
                }
            }
            AuthLoginType.WeChat -> {
                // With a null appKey no request is sent and the listener is never called.
                appId?.let {
                    Global.setItem(Global.WEIXIN_APP_ID, it)
                    val iwxapi = WXAPIFactory.createWXAPI(TheWarApplication.APP, appId, true)
                    iwxapi?.let {
                        iwxapi.registerApp(appId)
                        //授权请求
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo"
                        req.state = "thewar"
                        // No result comes back here; the auth code is expected later through
                        // onWeXinResp.
                        iwxapi.sendReq(req)
                    }
                }
            }
            AuthLoginType.Google -> {
                // The appId from jsonData is not used here; this string resource serves as the
                // server client id for both the server auth code and the ID token.
                val googleAppId = TheWarApplication.APP.getString(R.string.google_login_app_id)
                val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
                    .requestServerAuthCode(googleAppId)
                    .requestEmail()
                    .requestIdToken(googleAppId)
                    .requestId()
                    .build()

                weak?.get()?.let {
                    googleSignInClient = GoogleSignIn.getClient(it, options)
                    val signInIntent = googleSignInClient?.signInIntent
                    // The result returns through onActivityResult with request code 1, which
                    // handleActivityResult matches.
                    weak?.get()?.startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
                }
            }
            AuthLoginType.FaceBook -> {
                // Replaces any earlier CallbackManager; handleActivityResult forwards every
                // activity result to it.
                facebookManager = CallbackManager.Factory.create()
                val loginManager = LoginManager.getInstance()
                weak?.get()?.let {
                    loginManager.logInWithReadPermissions(it,
                        listOf("public_profile", "user_friends"))
                    // Registering after the login call still catches the result, because it is
                    // delivered only when handleActivityResult passes it to facebookManager.
                    LoginManager.getInstance().registerCallback(facebookManager, object : FacebookCallback<LoginResult> {
                        override fun onSuccess(loginResult: LoginResult) {
                            val tokenId = loginResult.accessToken.token
                            nativeCallBackListener?.AuthCodeCallback(AuthLoginType.FaceBook, AuthState.Success, tokenId)
                        }

                        override fun onCancel() {
                            nativeCallBackListener?.AuthCodeCallback(AuthLoginType.FaceBook, AuthState.Cancle, "")
                        }

                        override fun onError(exception: FacebookException) {
                            nativeCallBackListener?.AuthCodeCallback(AuthLoginType.FaceBook, AuthState.Failed, "")
                        }
                    })
                }
            }
        }
    }

    // No-op
    override fun AuthCodeCallback(type: Int, state: Int, code: String) {

    }

    override fun CheckWXAppInstall(): Boolean {
        val pinfo: List<PackageInfo> =
            TheWarApplication.APP.getPackageManager().getInstalledPackages(0)
        // True only if a package named exactly com.tencent.mm is in the installed list.
        return pinfo.find { it.packageName.equals("com.tencent.mm") } != null
    }

    override fun CheckQQAppInstall(): Boolean {
        val pinfo: List<PackageInfo> =
            TheWarApplication.APP.getPackageManager().getInstalledPackages(0)
        // Same check as CheckWXAppInstall, for the QQ package name.
        return pinfo.find { it.packageName.equals("com.tencent.mobileqq") } != null
    }


    companion object {

        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 1

        fun getInstance(): CustomNativeLoginOAuthManager {
            return SINGLETON
        }

        /**
         * Created eagerly when the companion object loads; getInstance returns this same instance
         * on every call.
         */
        private val SINGLETON = CustomNativeLoginOAuthManager()

    }

    /**
     * Each of these stays null until the matching login type is started, and is replaced by each
     * later start of that type.
     */
    private var tencentClient: Tencent? = null
    private var googleSignInClient: GoogleSignInClient? = null
    private var facebookManager: CallbackManager? = null
    private var tencentListener : IUiListener? = null

    /**
     * The checks are independent, and facebookManager receives every result, including QQ and
     * Google ones; before any Facebook login it is null and skipped.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        // QQ login result
        if (requestCode == 11101) Tencent.handleResultData(
            data,
            tencentListener
        )

        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // A failed or cancelled sign-in throws ApiException here, so a Google cancellation
                // is reported as Failed rather than Cancle.
                val account = task.getResult(ApiException::class.java)
                account?.email
                account?.idToken
                account?.id
                // Only the server auth code is passed on, and it may be null.
                val serverAuthToken = account?.serverAuthCode
                nativeCallBackListener?.AuthCodeCallback(AuthLoginType.Google, AuthState.Success, serverAuthToken)
            } catch (e: ApiException) {
                nativeCallBackListener?.AuthCodeCallback(AuthLoginType.Google, AuthState.Failed, "")
            }
        }
        facebookManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun onWeXinResp(code: String?) {
        // Reports Success with whatever code is given, including null.
        nativeCallBackListener?.AuthCodeCallback(AuthLoginType.WeChat, AuthState.Success, code)
    }

}
