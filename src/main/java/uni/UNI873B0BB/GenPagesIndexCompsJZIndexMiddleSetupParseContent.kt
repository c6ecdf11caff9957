/*
 * Parses a block of content into an array of Segment by handing it to the static
 * setup$lambda$24$gen_parseContent_fn, together with six regular expressions and three helper
 * functions captured at construction. Every call passes all nine bound values, in the order the
 * target's signature lists them: the six regexes, then splitCells, buildLineAndImages,
 * parseInline, and last the content.
 */
package uni.UNI873B0BB

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSRegExp
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KFunction

// Callable reference to the local function gen_parseContent_fn of setup, with its captured regexes and helpers.
internal class GenPagesIndexCompsJZIndexMiddleSetupParseContent: FunctionReferenceImpl, (String) -> Any? {
    /**
     * The six regex fields share one type, so if two of them were swapped in the constructor or in
     * invoke the code would still compile. The target would then receive the wrong pattern without
     * any error.
     */
    private val mdImgLinkRegex: UTSRegExp
    private val headingLineRegex: UTSRegExp
    private val dividerLineRegex: UTSRegExp
    private val listItemRegex: UTSRegExp
    private val tableRowRegex: UTSRegExp
    private val tableSepRegex: UTSRegExp
    /**
     * Helper yielding an array of strings, passed through to the target without being called here.
     */
    private val splitCells: KFunction<UTSArray<String>>
    private val buildLineAndImages: KFunction<UTSArray<Segment>>
    private val parseInline: KFunction<UTSArray<InlineSegment>>
    override fun invoke(content: String): UTSArray<Segment> {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_parseContent_fn`(this.mdImgLinkRegex, this.headingLineRegex, this.dividerLineRegex, this.listItemRegex, this.tableRowRegex, this.tableSepRegex, this.splitCells, this.buildLineAndImages, this.parseInline, content)
    }
    /**
     * The arity of 1 counts only content; all nine captured values are bound before any call.
     */
    constructor(mdImgLinkRegex: UTSRegExp, headingLineRegex: UTSRegExp, dividerLineRegex: UTSRegExp, listItemRegex: UTSRegExp, tableRowRegex: UTSRegExp, tableSepRegex: UTSRegExp, splitCells: KFunction<UTSArray<String>>, buildLineAndImages: KFunction<UTSArray<Segment>>, parseInline: KFunction<UTSArray<InlineSegment>>) : super(1, Intrinsics.Kotlin::class.java, "gen_parseContent_fn", "setup\$lambda\$24\$gen_parseContent_fn(Lio/dcloud/uts/UTSRegExp;Lio/dcloud/uts/UTSRegExp;Lio/dcloud/uts/UTSRegExp;Lio/dcloud/uts/UTSRegExp;Lio/dcloud/uts/UTSRegExp;Lio/dcloud/uts/UTSRegExp;Lkotlin/reflect/KFunction;Lkotlin/reflect/KFunction;Lkotlin/reflect/KFunction;Ljava/lang/String;)Lio/dcloud/uts/UTSArray;", 0) {
        this.mdImgLinkRegex = mdImgLinkRegex
        this.headingLineRegex = headingLineRegex
        this.dividerLineRegex = dividerLineRegex
        this.listItemRegex = listItemRegex
        this.tableRowRegex = tableRowRegex
        this.tableSepRegex = tableSepRegex
        this.splitCells = splitCells
        this.buildLineAndImages = buildLineAndImages
        this.parseInline = parseInline
    }
}
