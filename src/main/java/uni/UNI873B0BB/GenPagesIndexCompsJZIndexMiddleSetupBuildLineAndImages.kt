/*
 * Turns one line of text into an array of Segment by handing it, together with two helper
 * functions captured at construction, to the static setup$lambda$24$gen_buildLineAndImages_fn. The
 * helpers never change after construction, and each call passes them in the order the target
 * expects: extractImages first, then parseInline, then the line.
 */
package uni.UNI873B0BB

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KFunction

// Callable reference to the local function gen_buildLineAndImages_fn of setup, with its captured helpers.
internal class GenPagesIndexCompsJZIndexMiddleSetupBuildLineAndImages: FunctionReferenceImpl, (String) -> Any? {
    /**
     * Helper that yields ImageMatch entries; it is only passed through here, never called
     * directly.
     */
    private val extractImages: KFunction<UTSArray<ImageMatch>>
    private val parseInline: KFunction<UTSArray<InlineSegment>>
    override fun invoke(line: String): UTSArray<Segment> {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_buildLineAndImages_fn`(this.extractImages, this.parseInline, line)
    }
    /**
     * The arity of 1 counts only the line argument, because the two helpers are bound in advance
     * and are not part of the callable's signature.
     */
    constructor(extractImages: KFunction<UTSArray<ImageMatch>>, parseInline: KFunction<UTSArray<InlineSegment>>) : super(1, Intrinsics.Kotlin::class.java, "gen_buildLineAndImages_fn", "setup\$lambda\$24\$gen_buildLineAndImages_fn(Lkotlin/reflect/KFunction;Lkotlin/reflect/KFunction;Ljava/lang/String;)Lio/dcloud/uts/UTSArray;", 0) {
        this.extractImages = extractImages
        this.parseInline = parseInline
    }
}
