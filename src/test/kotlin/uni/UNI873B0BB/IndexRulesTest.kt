/*
 * Unit tests, with no server or launcher, of helpers from the app's Index.kt: inline question
 * extraction and stripping, response unwrapping, reading SSE data lines, backend URLs, size
 * formatting and history conversion.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.runtime.Screen
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules in Index.kt that the chat jobs rest on. */
class IndexRulesTest {
    /**
     * The options include a blank string and a number; the expected options ["甲", "乙"] show that
     * both are dropped.
     */
    private val block = "{\"question\":\"选哪个？\",\"options\":[\"甲\",\"\",\"乙\",3]}"

    @Test
    fun inlineQuestionEachOpenTagIsExtractedAndStripped() {
        // All three opening spellings are accepted, each closed by <<<END>>>.
        for (tag in listOf("<<<Q>>>", ">>>Q<<<", ">>>Q>>>")) {
            val content = "前文 \n" + tag + block + "<<<END>>>\n\n后文"
            val q = extractInlineQuestion(content)!!
            assertEquals("选哪个？", q.question)
            assertEquals(listOf("甲", "乙"), q.options.toList())
            // Whitespace around the removed block goes too: "前文 \n…\n\n后文" becomes "前文后文".
            assertEquals("前文后文", stripInlineQuestion(content))
        }
    }

    @Test
    fun inlineQuestionEarliestTagWins() {
        val content = ">>>Q>>>{\"question\":\"先\",\"options\":[\"a\"]}<<<END>>> <<<Q>>>{\"question\":\"后\",\"options\":[\"b\"]}<<<END>>>"
        assertEquals("先", extractInlineQuestion(content)!!.question)
        // Only the first block is removed; the rest, from its leading space on, is kept as it
        // stands.
        assertEquals(content.substring(content.indexOf(" <<<Q>>>")), stripInlineQuestion(content))
    }

    @Test
    fun inlineQuestionWithoutCloseTagBadJsonOrNoOptionsIsNone() {
        val open = "正文<<<Q>>>$block"
        assertNull(extractInlineQuestion(open))
        assertEquals(open, stripInlineQuestion(open))
        assertNull(extractInlineQuestion("<<<Q>>>{bad json<<<END>>>"))
        assertNull(extractInlineQuestion("<<<Q>>>{\"question\":\"q\",\"options\":[\"\"]}<<<END>>>"))
        assertNull(extractInlineQuestion("<<<Q>>>{\"question\":\"\",\"options\":[\"a\"]}<<<END>>>"))
        assertNull(extractInlineQuestion("<<<Q>>>{\"question\":\"q\",\"options\":\"a\"}<<<END>>>"))
        assertNull(extractInlineQuestion("没有问题"))
    }

    private fun unwrapped(body: Any): Pair<Any?, Any?> {
        // The "unset" marker shows which callback never fired.
        var ok: Any? = "unset"
        var err: Any? = "unset"
        unwrap(body, { ok = it }, { err = it })
        return ok to err
    }

    @Test
    fun unwrapGivesDataFor200And201() {
        val data = _uO("x" to 1)
        // assertSame checks that the data object itself is passed on.
        assertSame(data, unwrapped(_uO("code" to 200, "data" to data)).first)
        assertEquals("done", unwrapped(_uO("code" to 201, "data" to "done")).first)
    }

    @Test
    fun unwrapRejectsOtherCodesWithTheirMsgAndToastsIt() {
        // Clears toasts left by other tests, so that last() is this call's toast.
        Screen.reset()
        val err = unwrapped(_uO("code" to 409, "msg" to "手机号已被注册")).second as UTSJSONObject
        assertEquals(409, err.getNumber("code"))
        assertEquals("手机号已被注册", err.getString("msg"))
        assertEquals("手机号已被注册", Screen.toasts.last())
        unwrapped(_uO("code" to 500))
        // With no msg, the toast falls back to 请求出错.
        assertEquals("请求出错", Screen.toasts.last())
    }

    @Test
    fun unwrapResolvesBodiesWithoutCode() {
        val body = _uO("total" to 0)
        // A body with no code field, even a plain string, resolves unchanged.
        assertSame(body, unwrapped(body).first)
        assertEquals("text", unwrapped("text").first)
    }

    @Test
    fun extractDataFieldReadsTheDataLine() {
        assertEquals("{\"type\":\"done\"}", extractDataField("event: message\ndata: {\"type\":\"done\"}"))
        // Null when no line starts with "data:".
        assertNull(extractDataField("event: ping\nid: 3"))
    }

    @Test
    fun backendIsReachedOverHttpsAndWss() {
        assertTrue(baseUrl.startsWith("https://") && baseUrlAlt.startsWith("https://"))
        assertEquals("wss://203.0.113.10/api", getWsBaseUrl())
    }

    @Test
    fun formatSizePicksUnitAndDecimals() {
        // 1536 gives "1.5 KB" with one decimal, 10240 gives "10 KB" with none, and 5 MiB gives
        // "5.0 MB".
        assertEquals("0 B", formatSize(0))
        assertEquals("512 B", formatSize(512))
        assertEquals("1.5 KB", formatSize(1536))
        assertEquals("10 KB", formatSize(10240))
        assertEquals("5.0 MB", formatSize(5 * 1024 * 1024))
    }

    @Test
    fun historyBecomesChatMessagesWithInlineQuestions() {
        val items = UTSArray<ChatHistoryItem>(_uA(
            ChatHistoryItem(1, "user", "问<<<Q>>>$block<<<END>>>", ""),
            ChatHistoryItem(2, "assistant", "答\n<<<Q>>>$block<<<END>>>", ""),
        ))
        // The role "assistant" becomes "ai". Only the ai item gets a question, and its content is
        // stripped to "答".
        val out = historyToChatMessages(items)
        assertEquals(listOf("user", "ai"), out.map { it.role }.toList())
        assertNull(out[0].question)
        assertEquals("答", out[1].content)
        assertEquals("选哪个？", out[1].question)
        assertEquals(listOf("甲", "乙"), out[1].options!!.toList())
    }
}
