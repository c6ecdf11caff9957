/*
 * Tests knowledge upload through the chat page's "+" sheet: choose a category, then the launcher's
 * "pick path" command hands back a file. The api-server stores the document as pending, parses it
 * about 300 ms later, and pushes the status over a websocket; the app reports the outcome. The
 * last test calls copyContentUriToLocal directly on provider URIs.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.runtime.Screen
import io.dcloud.uts.UILoop
import launcher.AppHost
import launcher.HostFilesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.jzContentUriCopy.copyContentUriToLocal
import java.io.File

/** Job 8 (knowledge upload) and job 11 (copyContentUriToLocal). */
class UploadTest : AppTestBase() {
    private fun file(name: String, text: String) = File(tmp.root, name).apply { writeText(text) }

    private fun upload(category: String, f: File) {
        tap("+")
        tap(category)
        act("pick " + f.path)
    }

    @Test
    fun uploadedFileIsParsedAndReported() {
        login()
        // Blank lines split the text into 3 chunks on the api-server; nanoTime keeps the name
        // unique in the shared state.
        val f = file("报价-${System.nanoTime()}.txt", "第一段\n\n第二段\n\n第三段\n")
        upload("合同", f)
        waitFor("已上传 ${f.name} (共 3 段)")
        assertTrue(Screen.toasts.contains("已收到 ${f.name},后台解析中..."))
        waitFor("已上传 ${f.name} (共 3 段, ${f.length()} B)。")
        // The 合同 category reaches the server as doc_type "contract", which is read back from the
        // state file.
        assertTrue(Regex("\"filename\":\"${Regex.escape(f.name)}\",\"doc_type\":\"contract\"").containsMatchIn(stateFile.readText()))
    }

    @Test
    fun emptyFileFailsWithTheServersError() {
        login()
        // An empty file yields no chunks, so the api-server marks it failed with this text.
        upload("其他", file("empty.txt", ""))
        waitFor("文件为空或不是文本，无法解析")
        assertFalse(screen().contains("已上传"))
    }

    @Test
    fun cancelOpensNoChooserAndClosedChooserUploadsNothing() {
        login()
        tap("+")
        tap("取消")
        // Cancelling the sheet starts no chooser activity.
        assertNull(shadowOf(AppHost.activity).nextStartedActivityForResult)
        assertFalse(screen().contains("请选择资料类别"))
        tap("+")
        tap("图纸")
        // A closed chooser must leave no upload toast and no loading indicator behind.
        act("cancel")
        UILoop.pump(500)
        assertFalse(Screen.toasts.any { it.startsWith("已收到") })
        assertNull(Screen.loading)
    }

    @Test
    fun uploadEndsReadyByPollingWhenTheSocketIsRefused() {
        // A separate server that refuses websocket upgrades; the upload still ends ready because
        // the app polls the status endpoint.
        val port = startServer(File(tmp.root, "refusing.json"), "-Dapi.refuseSockets=true")
        System.setProperty("uni.hostMap", "203.0.113.10=http://127.0.0.1:$port")
        login()
        val f = file("poll.txt", "只有一段")
        upload("报价单", f)
        waitFor("已上传 poll.txt (共 1 段)", 15000)
    }

    @Test
    fun copyContentUriToLocalCopiesIntoTheUploadCache() {
        launch()
        val a = file("a.bin", "甲乙丙")
        val b = File(tmp.root, "b.bin").apply { writeBytes(ByteArray(20000) { it.toByte() }) }
        assertEquals("upload_cache/a.txt", copyContentUriToLocal(HostFilesProvider.uriFor(a).toString(), "a.txt"))
        // A "/" in the name becomes "_"; the returned path is relative to NetworkManager's wwwDir.
        assertEquals("upload_cache/x_y.bin", copyContentUriToLocal(HostFilesProvider.uriFor(b).toString(), "x/y.bin"))
        val www = NetworkManager.instance.wwwDir
        assertEquals("甲乙丙", File(www, "upload_cache/a.txt").readText())
        assertTrue(File(www, "upload_cache/x_y.bin").readBytes().contentEquals(b.readBytes()))
    }
}
