/*
 * Base for Robolectric tests that drive the app through launcher.AppHost and check its printed
 * screen text. The companion starts the api-server once per JVM in a child process. Each test's
 * setup captures printed screens, routes the app's backend host to that server, and gives storage
 * a fresh file, so no session carries over between tests. Helpers find controls by label in the
 * screen text and send launcher commands such as "tap N" and "type N text". api and chat call the
 * server directly with the stored token, which lets a test seed history without using the UI.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uniapp.framework.Framework
import io.dcloud.uniapp.runtime.Screen
import io.dcloud.uts.UILoop
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uniapp.vue.VNode
import launcher.AppHost
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/** Drives the app as the launcher does, against stubs/api-server started once for the run. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        /** The state file of the shared server. */
        val stateFile: File = File.createTempFile("api-state", ".json").apply { delete() }
        /**
         * The first read, in settings, starts the server, and later tests reuse it. Users and
         * history therefore pile up across the whole run.
         */
        val port: Int by lazy { startServer(stateFile) }

        /** Starts stubs/api-server in its own process; returns its port. */
        fun startServer(state: File, vararg jvmArgs: String): Int {
            // Binding port 0 makes the OS pick a free port, which is then released so that the
            // child can bind it.
            val p = ServerSocket(0).use { it.localPort }
            // Runs the same java binary with the test classpath so apiserver.ApiServerKt is found;
            // jvmArgs such as -Dapi.refuseSockets=true go before -cp, and output goes to the state
            // path plus ".log".
            val proc = ProcessBuilder(listOf(File(System.getProperty("java.home"), "bin/java").path) + jvmArgs + listOf("-cp", System.getProperty("java.class.path"),
                "apiserver.ApiServerKt", p.toString(), state.path)).redirectErrorStream(true).redirectOutput(File(state.path + ".log")).start()
            Runtime.getRuntime().addShutdownHook(Thread { proc.destroy() })
            val end = System.currentTimeMillis() + 30000
            // Retries a TCP connect every 100 ms until the server accepts, and fails after 30 s.
            while (runCatching { Socket("127.0.0.1", p).close() }.isFailure) { check(System.currentTimeMillis() < end) { "api-server did not start" }; Thread.sleep(100) }
            return p
        }
    }

    @get:Rule val tmp = TemporaryFolder()

    /** Every screen the app printed during the test. */
    val screens = ArrayList<String>()

    @Before fun settings() {
        Screen.out = { screens.add(it) }
        // A test may set this again after setup to point the app at another port.
        System.setProperty("uni.hostMap", "203.0.113.10=http://127.0.0.1:$port")
        System.setProperty("uni.storage", File(tmp.root, "storage.json").path)
    }

    /**
     * "139" plus 8 random digits gives 11 digits; a random number keeps registrations from hitting
     * phones already taken in the shared state.
     */
    fun phone() = "139" + (10000000..99999999).random()
    fun launch() = AppHost.start()
    fun screen() = Screen.text()
    fun session(): Any? = getStorageSync("session")
    fun storeSession(token: String) = setStorageSync("session", _uO("access_token" to token, "usercode" to "U0"))

    fun waitFor(text: String, ms: Long = 10000) =
        assertTrue("no \"$text\" on\n" + screen(), UILoop.pumpUntil(ms) { screen().contains(text) || Screen.toasts.any { it.contains(text) } })

    /** The number of the first control whose line holds label. */
    fun control(label: String): Int =
        Regex("^\\[(\\d+)] .*" + Regex.escape(label), RegexOption.MULTILINE).find(screen())?.groupValues?.get(1)?.toInt()
            ?: throw AssertionError("no control \"$label\" on\n" + screen())

    fun act(line: String) { AppHost.command(line) }
    fun tap(label: String) = act("tap " + control(label))
    fun type(placeholder: String, text: String) = act("type " + control(placeholder) + " " + text)
    fun exited() = Framework.exited

    /**
     * Any fresh phone works, because the api-server's login creates an unknown user with the given
     * password.
     */
    fun login(phone: String = phone(), password: String = "pw123456") {
        launch()
        type("请输入手机号", phone)
        type("请输入密码", password)
        tap("登录")
        waitFor("== pages/index/index ==")
    }

    /**
     * Throws ClassCastException when no session is stored, since the tests show session() then
     * gives "".
     */
    fun sessionObject() = session() as UTSJSONObject

    /** (class, text) of every element of the page with a class, in order. */
    fun elements(): List<Pair<String, String>> {
        val out = ArrayList<Pair<String, String>>()
        fun walk(n: VNode) {
            (n.props?.get("class") as? String)?.let { out.add(it to Screen.textOf(n)) }
            n.component?.subTree?.let(::walk)
            (n.children as? List<*>)?.forEach { if (it is VNode) walk(it) }
        }
        Framework.pages.last().instance.subTree?.let(::walk)
        return out
    }

    /**
     * Splits the class attribute on spaces and needs an exact token, so "jz-middle__row is-user"
     * matches "jz-middle__row".
     */
    fun texts(cls: String) = elements().filter { it.first.split(" ").contains(cls) }.map { it.second }

    /** Calls the API server as the logged-in user. */
    fun api(path: String, json: String): String {
        val req = Request.Builder().url("http://127.0.0.1:$port/api/$path").header("Authorization", "Bearer " + sessionObject().getString("access_token"))
            .post(json.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(req).execute().use { it.body.string() }
    }

    /**
     * Gson turns message into a quoted, escaped JSON string; each call adds a user item and an
     * assistant item to the server's history.
     */
    fun chat(message: String) = api("chat", "{\"message\":" + com.google.gson.Gson().toJson(message) + "}")
}
