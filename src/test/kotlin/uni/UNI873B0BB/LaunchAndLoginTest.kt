/*
 * Tests launch routing by stored session, the login form's disabled state and error texts, a
 * refused connection, and an expired session, all against the api-server.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.removeStorageSync
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uts._uO
import io.dcloud.uniapp.runtime.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 1, 2 and 10: launch, log in, session expiry. */
class LaunchAndLoginTest : AppTestBase() {
    @Test
    fun launchWithoutSessionShowsLogin() {
        launch()
        assertTrue(screen().startsWith("== pages/login/login =="))
    }

    @Test
    fun launchWithStoredSessionGoesToChat() {
        val phone = phone()
        login(phone)
        launch()
        assertTrue(screen().startsWith("== pages/index/index =="))
    }

    @Test
    fun storedSessionWithoutAStringTokenShowsLogin() {
        // A numeric access_token is treated as no session.
        setStorageSync("session", _uO("access_token" to 5, "usercode" to "U0"))
        launch()
        assertTrue(screen().startsWith("== pages/login/login =="))
    }

    @Test
    fun loginStoresSessionAndOpensChat() {
        login()
        val s = sessionObject()
        assertTrue(s.getString("access_token")!!.isNotEmpty())
        assertTrue(s.getString("usercode")!!.startsWith("U"))
    }

    @Test
    fun loginWithEmptyFieldDoesNothing() {
        launch()
        type("请输入手机号", phone())
        assertTrue(screen().contains("登录 (is-disabled)"))
        tap("登录")
        assertTrue(screen().startsWith("== pages/login/login =="))
        assertTrue(Screen.toasts.isEmpty())
        assertEquals("", session())
    }

    @Test
    fun loginErrorsShowFriendlyText() {
        val phone = phone()
        // The first login creates the user with "right-pw"; a wrong password then gets the
        // api-server's code 400.
        login(phone, "right-pw")
        removeStorageSync("session")
        launch()
        type("请输入手机号", phone)
        type("请输入密码", "wrong-pw")
        tap("登录")
        waitFor("手机号或密码错误")
        // A password of spaces passes the page's check; the server's HTTP 422 becomes the page's text.
        type("请输入密码", "   ")
        tap("登录")
        waitFor("手机号或密码不能为空")
        assertFalse(screen().contains("pages/index"))
    }

    @Test
    fun loginWithServerDownShowsTheNetworkErrorAndReenables() {
        // Points the app at a port that was just released, so the connection is refused; the
        // button must become active again.
        System.setProperty("uni.hostMap", "203.0.113.10=http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        launch()
        type("请输入手机号", phone())
        type("请输入密码", "pw")
        tap("登录")
        waitFor("登录失败")
        assertTrue(Screen.toasts.any { it.startsWith("NET[") })
        assertTrue(screen().contains("登录 (is-active)"))
    }

    @Test
    fun expiredSessionClearsItAndShowsLogin() {
        // The api-server knows no such token, so its first authenticated call answers 401.
        storeSession("no-such-token")
        launch()
        waitFor("== pages/login/login ==")
        assertEquals("", session())
    }
}
