/*
 * Turns a content string into an array of ImageMatch by handing it to the static
 * setup$lambda$24$gen_extractImages_fn, along with a regular expression bound at construction.
 */
package uni.UNI873B0BB

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSRegExp
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen_extractImages_fn of setup, with its captured regex.
internal class GenPagesIndexCompsJZIndexMiddleSetupExtractImages: FunctionReferenceImpl, (String) -> Any? {
    /**
     * Every call on this instance gets this same regex object, so any matching state it keeps is
     * shared across calls.
     */
    private val inlineRegex: UTSRegExp
    override fun invoke(content: String): UTSArray<ImageMatch> {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_extractImages_fn`(this.inlineRegex, content)
    }
    /**
     * The arity of 1 counts only content; the regex is bound in advance.
     */
    constructor(inlineRegex: UTSRegExp) : super(1, Intrinsics.Kotlin::class.java, "gen_extractImages_fn", "setup\$lambda\$24\$gen_extractImages_fn(Lio/dcloud/uts/UTSRegExp;Ljava/lang/String;)Lio/dcloud/uts/UTSArray;", 0) {
        this.inlineRegex = inlineRegex
    }
}
