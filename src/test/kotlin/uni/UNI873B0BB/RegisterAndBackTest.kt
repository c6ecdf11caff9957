/*
 * Tests registration through the page and the api-server, and the back key on the login and
 * register pages, including the two-second double press that exits.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.removeStorageSync
import io.dcloud.uniapp.runtime.Screen
import io.dcloud.uts.UILoop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 3 and 9: register, back. */
class RegisterAndBackTest : AppTestBase() {
    /**
     * pw2 defaults to the same password, so the form is valid unless a test passes another.
     */
    private fun fillRegister(phone: String, pw2: String = "pw123456") {
        launch()
        tap("没有账号？去注册")
        waitFor("== pages/register/register ==")
        type("请输入昵称", "小王")
        type("请输入手机号", phone)
        type("请输入密码", "pw123456")
        type("请再次输入密码", pw2)
    }

    private fun submit() = tap("注册")

    @Test
    fun registerStoresSessionAndOpensChat() {
        fillRegister(phone())
        submit()
        waitFor("== pages/index/index ==")
        assertEquals("小王", sessionObject().getString("username"))
        assertTrue(sessionObject().getString("access_token")!!.isNotEmpty())
    }

    @Test
    fun registerRefusesDifferentPasswordsAndTakenPhone() {
        fillRegister(phone(), "other")
        submit()
        waitFor("两次输入的密码不一致")
        val taken = phone()
        // Logging in creates this phone's user; removing the session makes the next launch show
        // login again, and registering the same phone gets the api-server's 409.
        login(taken)
        removeStorageSync("session")
        fillRegister(taken)
        submit()
        waitFor("该手机号已被注册")
        assertTrue(screen().startsWith("== pages/register/register =="))
        // Passwords of spaces pass the page's check; the server's HTTP 422 becomes the page's text.
        type("请输入密码", "   ")
        type("请再次输入密码", "   ")
        submit()
        waitFor("昵称/手机号/密码均不能为空")
    }

    @Test
    fun backToLoginFromRegister() {
        launch()
        tap("没有账号？去注册")
        waitFor("== pages/register/register ==")
        tap("已有账号？返回登录")
        waitFor("== pages/login/login ==")
        tap("没有账号？去注册")
        waitFor("== pages/register/register ==")
        // Back on the register page returns to login and does not count as an exit press.
        act("back")
        waitFor("== pages/login/login ==")
        assertFalse(exited())
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        launch()
        act("back")
        assertEquals("再按一次退出应用", Screen.toasts.last())
        assertFalse(exited())
        act("back")
        assertTrue(exited())
    }

    @Test
    fun backAfterTwoSecondsCountsAsFirstPress() {
        launch()
        act("back")
        // Advances the loop past the two-second window, so the next press toasts again instead of
        // exiting.
        UILoop.pump(2200)
        act("back")
        assertFalse(exited())
        assertEquals(2, Screen.toasts.count { it == "再按一次退出应用" })
    }
}
