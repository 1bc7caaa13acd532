/*
 * Tests the login bridge. For most types a login starts another app's screen for a result, and the
 * test answers that screen as the other app would. It then checks the (type, state, code) triples
 * the listener collects. State 0 carries the token or code, and -2 marks a cancel for the types
 * that report one. State -1 is any other failure, with an empty code. Type 1 takes a different
 * path that ends in WXEntryActivity.
 */
package com.talviro.kingdom_storm

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import com.MeldaVio.LoginOAuth.NativeLoginOAuthCallBackListener
import com.talviro.kingdom_storm.utils.Global
import com.talviro.kingdom_storm.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginTest : GameTest() {
    private val answers = mutableListOf<Triple<Int, Int, String?>>()
    private val listener = NativeLoginOAuthCallBackListener { type, state, code -> answers.add(Triple(type, state, code)) }

    /** Starts the login of one platform; returns the screen it started, which the test then answers. */
    private fun login(type: Int): Intent {
        // The appKey differs per type, so a test can see it reach the request, as app_id does for
        // type 0.
        oauth("AuthLogin", type, """{"appKey":"app-$type"}""", listener)
        return shadowOf(game).nextStartedActivityForResult.intent
    }

    private fun answer(request: Intent, resultCode: Int, data: Intent?) {
        // receiveResult routes the answer through MainActivity.onActivityResult to the login
        // manager.
        shadowOf(game).receiveResult(request, resultCode, data)
    }

    @Test
    fun installChecksSeeOnlyInstalledApps() {
        assertEquals(false, oauth("CheckQQAppInstall"))
        assertEquals(false, oauth("CheckWXAppInstall"))
        // Installing only the QQ package turns its check true while the other stays false, so each
        // check looks at its own package.
        shadowOf(game.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        assertEquals(true, oauth("CheckQQAppInstall"))
        assertEquals(false, oauth("CheckWXAppInstall"))
    }

    @Test
    fun qq() {
        val request = login(0)
        assertEquals("com.tencent.mobileqq", request.`package`)
        assertEquals("app-0", request.getStringExtra("app_id"))
        // Of these five answers, only the first, with ret 0 and a token, succeeds. A cancel gives
        // -2. An error extra, a nonzero ret, or ret 0 without a token each give -1.
        answer(request, Activity.RESULT_OK, Intent().putExtra("response",
            """{"ret":0,"openid":"open-1","access_token":"qq-token","expires_in":"7776000"}"""))
        answer(request, Activity.RESULT_CANCELED, null)
        answer(request, Activity.RESULT_OK, Intent().putExtra("error", "denied"))
        answer(request, Activity.RESULT_OK, Intent().putExtra("response", """{"ret":100030}"""))
        answer(request, Activity.RESULT_OK, Intent().putExtra("response", """{"ret":0}"""))
        assertEquals(listOf(Triple(0, 0, "qq-token"), Triple(0, -2, ""), Triple(0, -1, ""), Triple(0, -1, ""), Triple(0, -1, "")), answers)
    }

    @Test
    fun weChat() {
        oauth("AuthLogin", 1, """{"appKey":"wx-app"}""", listener)
        // Type 1 starts no screen for a result; the appKey is stored in Global under
        // WEIXIN_APP_ID.
        assertEquals("wx-app", Global.getItem(Global.WEIXIN_APP_ID))

        // WeChat answers through its channel, as the WeChat app would.
        val resp = SendAuth.Resp().apply { code = "wx-code"; state = "thewar" }
        MMessageActV2.send(game, MMessageActV2.Args().apply {
            targetPkgName = game.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "com.tencent.mm"
            token = "com.tencent.mm.openapi.token"
            bundle = Bundle().also { resp.toBundle(it) }
        })
        // The activity the channel started is taken from the application and replayed into a real
        // WXEntryActivity, with the token extra put on it first.
        val callback = shadowOf(game.application).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, callback).create().get()
        // For type 1 the auth code is reported, not a token, and the entry activity finishes
        // itself.
        assertEquals(listOf(Triple(1, 0, "wx-code")), answers)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun google() {
        val request = login(2)
        assertEquals("com.google.android.gms", request.`package`)
        // The server client id comes from resources, not from the appKey "app-2" passed in.
        assertEquals(game.getString(R.string.google_login_app_id), request.getStringExtra("serverClientId"))
        // Success reports serverAuthCode, not the account id; for this type a cancel gives -1
        // rather than -2.
        answer(request, Activity.RESULT_OK, Intent().putExtra("id", "g-1").putExtra("serverAuthCode", "g-code"))
        answer(request, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(Triple(2, 0, "g-code"), Triple(2, -1, "")), answers)
    }

    @Test
    fun facebook() {
        val request = login(3)
        assertEquals("com.facebook.katana", request.`package`)
        answer(request, Activity.RESULT_OK, Intent().putExtra("token", "fb-token"))
        answer(request, Activity.RESULT_CANCELED, null)
        // RESULT_FIRST_USER with an error extra counts as a failure (-1), while RESULT_CANCELED
        // gives -2.
        answer(request, Activity.RESULT_FIRST_USER, Intent().putExtra("error", "failed"))
        assertEquals(listOf(Triple(3, 0, "fb-token"), Triple(3, -2, ""), Triple(3, -1, "")), answers)
    }
}
