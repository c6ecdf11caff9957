/*
 * Returns the parsed Segment array for an index and a content string by handing both to the static
 * setup$lambda$24$gen_getParsed_fn, along with a cache map, a parser function and a size limit
 * captured at construction. The same Map object is held for the whole life of this instance, so
 * every call made through it reads and writes one shared cache.
 */
package uni.UNI873B0BB

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KFunction

// Callable reference to the local function gen_getParsed_fn of setup, with its captured cache and parser.
internal class GenPagesIndexCompsJZIndexMiddleSetupGetParsed: FunctionReferenceImpl, (Number, String) -> Any? {
    /**
     * String-keyed store of parsed segment arrays; the target function decides what goes in and
     * what comes out.
     */
    private val parseCache: Map<String, UTSArray<Segment>>
    private val parseContent: KFunction<UTSArray<Segment>>
    /**
     * Passed through unchanged on each call; the target function decides how it is applied.
     */
    private val parseCacheMax: Number
    override fun invoke(index: Number, content: String): UTSArray<Segment> {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_getParsed_fn`(this.parseCache, this.parseContent, this.parseCacheMax, index, content)
    }
    /**
     * The arity of 2 counts only index and content. In the target's parameter list the three
     * captured values come first, in this same order.
     */
    constructor(parseCache: Map<String, UTSArray<Segment>>, parseContent: KFunction<UTSArray<Segment>>, parseCacheMax: Number) : super(2, Intrinsics.Kotlin::class.java, "gen_getParsed_fn", "setup\$lambda\$24\$gen_getParsed_fn(Lio/dcloud/uts/Map;Lkotlin/reflect/KFunction;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/String;)Lio/dcloud/uts/UTSArray;", 0) {
        this.parseCache = parseCache
        this.parseContent = parseContent
        this.parseCacheMax = parseCacheMax
    }
}
