/*
 * Tests the chat page against the shared api-server: history loading and paging, sending with a
 * streamed reply, answering an option, and rendering of markdown-like content. History tests seed
 * messages with chat() over HTTP, then relaunch so that the page loads them. Assertions read the
 * page through element classes rather than raw screen lines.
 */
package uni.UNI873B0BB

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 4 to 7: history, send, options, rendering. */
class ChatTest : AppTestBase() {
    private fun rows() = texts("jz-middle__row")
    /**
     * A user row's text is the "我" label joined to the content, as in "我第一条".
     */
    private fun userRows() = elements().filter { it.first.contains("is-user") }.map { it.second }

    /** The elements of the first user message only. */
    private fun firstUserMessage(): List<Pair<String, String>> {
        val all = elements()
        val start = all.indexOfFirst { it.first.contains("is-user") }
        val end = all.withIndex().indexOfFirst { it.index > start && it.value.first.startsWith("jz-middle__row") }
        return all.subList(start, if (end < 0) all.size else end)
    }

    private fun send(text: String) {
        type("请输入消息…", text)
        tap("发送")
    }

    /**
     * The reply counts as finished when the row count is reached, the button reads 发送 again, and
     * 回答中… is gone.
     */
    private fun waitReplyDone(count: Int) =
        assertTrue(screen(), io.dcloud.uts.UILoop.pumpUntil(15000) { rows().size == count && screen().contains("发送") && !screen().contains("回答中…") })

    @Test
    fun historyShowsExchangesOldestFirstWithTheirQuestions() {
        login()
        waitFor("您好，我是青禾居客服")
        chat("第一条")
        chat("第二条")
        launch()
        waitFor("第二条")
        assertEquals(listOf("我第一条", "我第二条"), userRows())
        // Two chat() calls store four items, so four rows; each assistant item carries a question
        // block, which gives the two question texts.
        assertEquals(4, rows().size)
        assertEquals(2, texts("jz-middle__question-text").size)
        // Only the first three are checked, because both question blocks list the same three
        // options.
        assertEquals(listOf("预算", "工期", "材料"), texts("jz-middle__option-text").take(3))
        assertFalse(screen().contains("<<<Q>>>"))
    }

    @Test
    fun historyPagesOnBottomAndReloadsOnPull() {
        login()
        // Eleven exchanges store 22 items; the first page shows 20 rows, and "bottom" loads the
        // last 2.
        repeat(11) { chat("消息$it") }
        launch()
        assertTrue(io.dcloud.uts.UILoop.pumpUntil(10000) { rows().size == 20 })
        assertFalse(screen().contains("已经到底啦"))
        act("bottom")
        waitFor("已经到底啦")
        assertEquals(22, rows().size)
        // The newest message is last, so history reads oldest first.
        assertEquals("我消息10", userRows().last())
        act("pull")
        assertTrue(io.dcloud.uts.UILoop.pumpUntil(10000) { rows().size == 20 })
        // A reload with as many rows still scrolls to the newest one.
        io.dcloud.uniapp.runtime.Screen.scrolls.clear()
        act("pull")
        assertTrue(io.dcloud.uts.UILoop.pumpUntil(10000) { io.dcloud.uniapp.runtime.Screen.scrolls.contains("msg-19") })
    }

    @Test
    fun sendStreamsTheReplyAndItsQuestion() {
        login()
        // Tapping send with an empty input adds no row; only the greeting stays.
        tap("发送")
        assertEquals(1, rows().size)
        send("你好")
        waitReplyDone(2)
        assertEquals("我 | 你好", screen().lines().first { it.startsWith("我") })
        assertTrue(screens.any { it.contains("正在思考…") })
        assertTrue(screens.any { it.contains("正在调用 knowledge_search…") })
        // The api-server sends the reply one more line per frame, and "字数" sits on its last table
        // line. A screen with the heading but without "字数" is therefore a partial reply, caught
        // while the button is disabled.
        assertTrue(screens.any { it.contains("关于：你好") && !it.contains("字数") && it.contains("回答中…") && it.contains("(disabled)") })
        assertTrue(screen().contains("您接下来想了解哪一项？"))
        // 2001 characters is over the api-server's 2000 limit, so it answers 422 and the page
        // shows the error text.
        send("长".repeat(2001))
        waitFor("抱歉，出了点问题：消息内容不合规（空或过长）")
    }

    @Test
    fun answeringAnOptionMarksItAndSendsItOnce() {
        login()
        send("预算多少")
        waitReplyDone(2)
        tap("预算")
        waitReplyDone(4)
        assertTrue(screen().contains("预算✓ (is-selected)"))
        assertTrue(screen().contains("工期 (is-disabled)"))
        assertEquals("我预算", userRows().last())
        tap("预算")
        // Runs queued work so that a second send, if one were made, would show up before the row
        // count is checked.
        io.dcloud.uts.UILoop.pumpIdle()
        assertEquals(4, rows().size)
    }

    @Test
    fun replyRendersEachKindAndImagesOpenThePreview() {
        login()
        send("看图 https://example.com/p.png")
        waitReplyDone(2)
        val ai = elements().dropWhile { !it.first.contains("is-ai") }
        fun has(cls: String) = ai.filter { it.first.split(" ").contains(cls) }.map { it.second }
        // The api-server's reply heads with the first 30 characters of the topic; this message is
        // shorter, so all of it appears.
        assertEquals(listOf("关于：看图 https://example.com/p.png"), has("jz-middle__heading"))
        assertTrue(has("jz-middle__bold").contains("看图 https://example.com/p.png"))
        // Matches the reply's "1."/"2." numbered lines and its two "-" bullets.
        assertEquals(listOf("1.", "2.", "-", "-"), has("jz-middle__list-marker"))
        assertEquals(1, has("jz-middle__divider").size)
        assertEquals(1, has("jz-middle__table").size)
        assertEquals(1, has("jz-middle__image").size)
        act("tap " + control("image: https://example.com/p.png"))
        waitFor("preview: https://example.com/p.png")
    }

    @Test
    fun parseContentBranches() {
        login()
        chat("| a | b |\n纯文本\n| x | y | z |\n|---|---|---|\n| 1 |\n### 三级\n![图](https://e.com/i.jpg)\n前\n<<<Q>>>{\"question\":\"q\",\"options\":[\"o\"]}<<<END>>>\n后")
        launch()
        waitFor("纯文本")
        val user = firstUserMessage()
        fun has(cls: String) = user.filter { it.first.split(" ").contains(cls) }.map { it.second }
        // "| a | b |" has no separator line after it and stays plain text; "前", the question block
        // and "后" join to "前后".
        assertTrue(has("jz-middle__content").containsAll(listOf("| a | b |", "纯文本", "前后")))
        // The "| 1 |" row has one cell and is padded with empty cells up to the header's three.
        assertEquals(listOf("x", "y", "z", "1", "", ""), has("jz-middle__table-cell"))
        // "### 三级" renders as the heading "# 三级".
        assertEquals(listOf("# 三级"), has("jz-middle__heading"))
        assertTrue(screen().contains("image: https://e.com/i.jpg"))
        assertFalse(user.any { it.second.contains("<<<") })
    }
}
