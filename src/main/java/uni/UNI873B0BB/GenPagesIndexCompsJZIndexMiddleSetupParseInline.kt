/*
 * Turns one line into an array of InlineSegment by handing it to the static
 * setup$lambda$24$gen_parseInline_fn, along with a regular expression bound at construction.
 */
package uni.UNI873B0BB

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSRegExp
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen_parseInline_fn of setup, with its captured regex.
internal class GenPagesIndexCompsJZIndexMiddleSetupParseInline: FunctionReferenceImpl, (String) -> Any? {
    /**
     * Every call on this instance gets this same regex object, so any matching state it keeps is
     * shared across calls.
     */
    private val inlineRegex: UTSRegExp
    override fun invoke(line: String): UTSArray<InlineSegment> {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_parseInline_fn`(this.inlineRegex, line)
    }
    /**
     * The arity of 1 counts only the line; the regex is bound in advance.
     */
    constructor(inlineRegex: UTSRegExp) : super(1, Intrinsics.Kotlin::class.java, "gen_parseInline_fn", "setup\$lambda\$24\$gen_parseInline_fn(Lio/dcloud/uts/UTSRegExp;Ljava/lang/String;)Lio/dcloud/uts/UTSArray;", 0) {
        this.inlineRegex = inlineRegex
    }
}
