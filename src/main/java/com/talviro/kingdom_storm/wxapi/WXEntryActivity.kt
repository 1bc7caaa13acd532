/*
 * Receives callbacks from the WeChat SDK. onCreate builds the API object from the app id stored in
 * Global and hands it the launch intent, and onNewIntent passes later intents to the same object.
 * The SDK then calls onReq or onResp, and both close the activity. Only a login auth response is
 * forwarded, as its code, to CustomNativeLoginOAuthManager.
 */
package com.talviro.kingdom_storm.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.talviro.kingdom_storm.bridge.CustomNativeLoginOAuthManager
import com.talviro.kingdom_storm.utils.Global
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no string id is stored, api stays null, and neither this intent nor later ones in
        // onNewIntent are handled.
        val wx_id = Global.getItem(Global.WEIXIN_APP_ID) as? String
        if (wx_id != null) {
            api = WXAPIFactory.createWXAPI(applicationContext, wx_id, true)
            if (api != null) {
                api!!.handleIntent(intent, this)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent that was just handled.
        setIntent(intent)
        if (api != null) {
            api!!.handleIntent(intent, this)
        }
    }

    override fun onReq(req: BaseReq) {
        req.type
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.type) {
            // Only a SendAuth reply is read; every other response is dropped before
            // closing.
            ConstantsAPI.COMMAND_SENDAUTH -> { // auth (login) response
                val code = (baseResp as SendAuth.Resp).code
                CustomNativeLoginOAuthManager.getInstance().onWeXinResp(code)
            }
        }
        finish()
    }

    private var api: IWXAPI? = null
}
