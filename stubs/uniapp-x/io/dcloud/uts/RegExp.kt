// Stand-in for the UTS regular expression (not the real runtime): JS exec/test/lastIndex/replace
// on java.util.regex, with the g and i flags.
package io.dcloud.uts

import java.util.regex.Pattern

/** One exec match: its groups by number, and where it starts. */
class RegExpExecArray(private val groups: List<String?>, val index: Number, val input: String) {
    operator fun get(i: Number): String? = groups.getOrNull(i.toInt())
    val length: Number get() = groups.size
}

class UTSRegExp(val source: String, val flags: String = "") {
    /**
     * Only the i and g flags take effect; m and the other JS flags are ignored, so ^ and $ never
     * match at line breaks here, unlike a JS RegExp with m.
     */
    private val pattern: Pattern = Pattern.compile(source, if (flags.contains("i")) Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE else 0)
    val global: Boolean = flags.contains("g")
    var lastIndex: Number = 0

    fun exec(text: String): RegExpExecArray? {
        val start = if (global) lastIndex.toInt() else 0
        if (start > text.length) { lastIndex = 0; return null }
        val m = pattern.matcher(text)
        if (!m.find(start)) { if (global) lastIndex = 0; return null }
        if (global) lastIndex = if (m.end() == m.start()) m.end() + 1 else m.end()
        return RegExpExecArray((0..m.groupCount()).map { m.group(it) }, m.start(), text)
    }

    fun test(text: String): Boolean = exec(text) != null

    internal fun replaceIn(text: String, replacement: String): String {
        val m = pattern.matcher(text)
        return if (global) m.replaceAll(replacement) else m.replaceFirst(replacement)
    }
}
