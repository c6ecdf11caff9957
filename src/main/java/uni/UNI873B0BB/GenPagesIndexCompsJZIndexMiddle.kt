/*
 * Renders a chat transcript inside a scroll-view, turns each message's text into display segments,
 * and sends list events to the parent. Content goes through getParsed, which caches by message
 * index and text, into parseContent. parseContent strips a question block, turns markdown images
 * into bare URLs, and splits lines into tables, headings, dividers, list items and plain lines.
 * Plain and list text then pass through buildLineAndImages, which uses extractImages and
 * parseInline on one shared global REGEX_INLINE. The render function walks those segments and adds
 * tappable options for AI questions, a streaming hint and a load-more footer. Scrolling is driven
 * by one scrollTargetId ref, set by a length watcher and by the exposed scrollToBottom; pull-down,
 * reaching the bottom and tapping an option emit refresh, loadmore and select-option.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.previewImage as uni_previewImage
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uts.*
import io.dcloud.uts.Map
import kotlin.reflect.KFunction
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImageOptions

/**
 * Component instance whose props are read through delegated properties, while the rendering and
 * parsing logic lives in the companion's setup and its helper functions.
 */
open class GenPagesIndexCompsJZIndexMiddle : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {}
    /**
     * Required list rendered in order; a message's position in this array is the index used for
     * row ids, parse cache keys and the select-option payload.
     */
    open var messages: UTSArray<ChatMessage> by `$props`
    /**
     * When true, the last message can show a hint while its content parses to nothing and it
     * carries no question.
     */
    open var streaming: Boolean? by `$props`
    /**
     * Tool name shown in the streaming hint; null or an empty string falls back to the generic
     * thinking hint.
     */
    open var activeTool: String? by `$props`
    /**
     * Bound to refresher-triggered on the scroll-view, so the pull-down spinner state comes from
     * the parent through this prop.
     */
    open var refreshing: Boolean? by `$props`
    /**
     * While truthy, the footer shows the loading text instead of the end-of-list text.
     */
    open var loadingMore: Boolean? by `$props`
    /**
     * Null counts as false here, so the end-of-list text appears whenever messages exist and
     * nothing is loading, even if the parent never sets this prop.
     */
    open var hasMore: Boolean? by `$props`
    /**
     * Reads and writes the scrollToBottom entry that setup places in $exposed, so code holding
     * this component instance can trigger the two-step scroll.
     */
    open var scrollToBottom: () -> Unit
        get() {
            return unref(this.`$exposed`["scrollToBottom"]) as () -> Unit
        }
        set(value) {
            setRefValue(this.`$exposed`, "scrollToBottom", value)
        }
    companion object {
        @Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
        var setup: (__props: GenPagesIndexCompsJZIndexMiddle, _arg1: SetupContext) -> Any? = fun(__props, ctx): Any? {
            val __expose = ctx.expose
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as GenPagesIndexCompsJZIndexMiddle
            val _cache = __ins.renderCache
            // Forwards an event name and any spread arguments to the instance's emit.
            fun emit(event: String, vararg do_not_transform_spread: Any?) {
                __ins.emit(event, *do_not_transform_spread)
            }
            // Accessors used by the template to read ChatMessage fields; the options, answered and
            // answeredOption accessors turn null into an empty list, false and an empty string, so
            // the template never branches on null for those three.
            fun gen__role_fn(m: ChatMessage): String {
                return `setup$lambda$24$gen__role_fn`(m)
            }
            val _role = ::gen__role_fn
            fun gen__content_fn(m: ChatMessage): String {
                return `setup$lambda$24$gen__content_fn`(m)
            }
            val _content = ::gen__content_fn
            fun gen__question_fn(m: ChatMessage): String? {
                return `setup$lambda$24$gen__question_fn`(m)
            }
            val _question = ::gen__question_fn
            fun gen__options_fn(m: ChatMessage): UTSArray<Any> {
                return `setup$lambda$24$gen__options_fn`(m)
            }
            val _options = ::gen__options_fn
            fun gen__answered_fn(m: ChatMessage): Boolean {
                return `setup$lambda$24$gen__answered_fn`(m)
            }
            val _answered = ::gen__answered_fn
            fun gen__answeredOption_fn(m: ChatMessage): String {
                return `setup$lambda$24$gen__answeredOption_fn`(m)
            }
            val _answeredOption = ::gen__answeredOption_fn
            // Row id the scroll-view should bring into view, in the same msg-N form as the row
            // ids; an empty string targets nothing.
            val scrollTargetId = ref("")
            // Keep the newest message in view
            watch(fun(): Number {
                return __props.messages.length
            }, fun(length: Number) {
                // With immediate set this also runs during setup: three messages give msg-2, and
                // an empty list clears the target to an empty string.
                scrollTargetId.value = if (length > 0) {
                    "msg-" + (length - 1).toString(10)
                } else {
                    ""
                }
            }, WatchOptions(immediate = true))
            // Lets a caller force a scroll even when the message count has not changed, a case the
            // length watcher does not react to.
            fun gen_scrollToBottom_fn() {
                `setup$lambda$24$gen_scrollToBottom_fn`(scrollTargetId, __props)
            }
            val scrollToBottom = ::gen_scrollToBottom_fn
            // Published so the scrollToBottom property on the class can read it back from
            // $exposed.
            __expose(_uM("scrollToBottom" to scrollToBottom))
            // Only lines beginning with ## count; ### Title also matches and keeps the extra # in
            // its captured text, while a single # Title does not match at all.
            val REGEX_HEADING = UTSRegExp("^##\\s*(.+)\$", "")
            // Groups are indentation, marker (-, *, + or digits followed by a dot) and item text;
            // whitespace must follow the marker, so a line starting with **bold** is not a list
            // item.
            val REGEX_LIST = UTSRegExp("^(\\s*)([-*+]|\\d+\\.)\\s+(.+)\$", "")
            // A line made only of three or more -, * or _ characters, optionally padded with
            // spaces.
            val REGEX_DIVIDER = UTSRegExp("^\\s*(?:---+|\\*\\*\\*+|___+)\\s*\$", "")
            // Needs at least two cells of three or more dashes, with optional alignment colons, so
            // |---|---| matches but a single-column |---| does not.
            val REGEX_TABLE_DIVIDER = UTSRegExp("^\\s*\\|?\\s*:?-{3,}:?\\s*(\\|\\s*:?-{3,}:?\\s*)+\\|?\\s*\$", "")
            // Any line whose trimmed form starts and ends with a pipe; header lines and body lines
            // both match.
            val REGEX_TABLE_ROW = UTSRegExp("^\\s*\\|.*\\|\\s*\$", "")
            // Matches **bold** text or a bare image URL; group 1 is set only for bold text
            val REGEX_INLINE = UTSRegExp("\\*\\*([^*\\n]+)\\*\\*|https?:\\/\\/[^\\s]+?\\.(?:jpg|jpeg|png|gif|webp|bmp)(?:\\?[^\\s]*)?", "gi")
            // Matches a markdown image or link whose target ends in an image extension, with an
            // optional query; group 2 is the URL, and the i flag lets .PNG match as well.
            val REGEX_IMAGE = UTSRegExp("!?\\[([^\\]]*)\\]\\((https?:\\/\\/[^\\s)]+?\\.(?:jpg|jpeg|png|gif|webp|bmp)(?:\\?[^\\s]*)?)\\)", "gi")
            // parseInline and extractImages are handed the very same REGEX_INLINE object, which is
            // why each resets its lastIndex before scanning.
            fun gen_parseInline_fn(text: String): UTSArray<InlineSegment> {
                return `setup$lambda$24$gen_parseInline_fn`(REGEX_INLINE, text)
            }
            val parseInline = ::gen_parseInline_fn
            // Returns only bare image URLs together with their start positions in the text.
            fun gen_extractImages_fn(text: String): UTSArray<ImageMatch> {
                return `setup$lambda$24$gen_extractImages_fn`(REGEX_INLINE, text)
            }
            val extractImages = ::gen_extractImages_fn
            // Turns one table line into trimmed cell strings.
            fun gen_splitCells_fn(line: String): UTSArray<String> {
                return `setup$lambda$24$gen_splitCells_fn`(line)
            }
            val splitCells = ::gen_splitCells_fn
            // Splits one line into line and image segments using the two functions above.
            fun gen_buildLineAndImages_fn(text: String): UTSArray<Segment> {
                return `setup$lambda$24$gen_buildLineAndImages_fn`(extractImages, parseInline, text)
            }
            val buildLineAndImages = ::gen_buildLineAndImages_fn
            // Per-instance memo of parsed segments keyed by message index, content length and
            // content, shared by every render of every row.
            val parseCache = Map<String, UTSArray<Segment>>()
            // Entry count at which getParsed empties the whole cache before inserting a new
            // result.
            val PARSE_CACHE_MAX: Number = 200
            // Drops the <<<Q>>>…<<<END>>> question block, then splits the text into headings, dividers, tables, list items and plain lines
            fun gen_parseContent_fn(content: String): UTSArray<Segment> {
                return `setup$lambda$24$gen_parseContent_fn`(REGEX_IMAGE, REGEX_HEADING, REGEX_DIVIDER, REGEX_LIST, REGEX_TABLE_ROW, REGEX_TABLE_DIVIDER, splitCells, buildLineAndImages, parseInline, content)
            }
            val parseContent = ::gen_parseContent_fn
            // Results are cached per message index and content; the cache is emptied once it holds PARSE_CACHE_MAX entries
            fun gen_getParsed_fn(msgIndex: Number, content: String): UTSArray<Segment> {
                return `setup$lambda$24$gen_getParsed_fn`(parseCache, parseContent, PARSE_CACHE_MAX, msgIndex, content)
            }
            val getParsed = ::gen_getParsed_fn
            // Tap handler for image segments in plain lines and in list items.
            fun gen_onPreviewImage_fn(url: String?) {
                `setup$lambda$24$gen_onPreviewImage_fn`(url)
            }
            val onPreviewImage = ::gen_onPreviewImage_fn
            // Only emits refresh; the spinner is turned off when the parent changes the refreshing
            // prop.
            fun gen_onPullDown_fn() {
                `setup$lambda$24$gen_onPullDown_fn`(__ins)
            }
            val onPullDown = ::gen_onPullDown_fn
            // Emits loadmore when the scroll-view reaches its lower threshold.
            fun gen_onScrollToLower_fn() {
                `setup$lambda$24$gen_onScrollToLower_fn`(__ins)
            }
            val onScrollToLower = ::gen_onScrollToLower_fn
            // Emits select-option with the message index and the chosen option text as its two
            // arguments.
            fun gen_onSelectOption_fn(msgIndex: Number, option: String) {
                `setup$lambda$24$gen_onSelectOption_fn`(__ins, msgIndex, option)
            }
            val onSelectOption = ::gen_onSelectOption_fn
            return fun(): Any? {
                // Pull-down calls onPullDown, nearing the bottom within the lower-threshold of 80
                // calls onScrollToLower, and scroll-into-view follows scrollTargetId.
                return _cE("scroll-view", _uM("class" to "jz-middle", "scroll-into-view" to unref(scrollTargetId), "refresher-enabled" to "", "refresher-triggered" to isTruthy(_ctx.refreshing), "refresher-background" to "#EDEDED", "onRefresherrefresh" to onPullDown, "onScrolltolower" to onScrollToLower, "lower-threshold" to 80), _uA(
                    _cE("view", _uM("class" to "jz-middle__list"), _uA(
                        _cE(Fragment, null, RenderHelpers.renderList(_ctx.messages, fun(msg, msgIndex, __index, _cached): Any {
                            // Row ids use the msg-N form that scrollTargetId targets; any role
                            // other than user, not only ai, is styled as an AI row.
                            return _cE("view", _uM("key" to msgIndex, "id" to ("msg-" + msgIndex.toString(10)), "class" to _nC(_uA(
                                "jz-middle__row",
                                if (_role(msg) == "user") {
                                    "is-user"
                                } else {
                                    "is-ai"
                                }
                            ))), _uA(
                                _cE("view", _uM("class" to "jz-middle__avatar"), _uA(
                                    _cE("text", _uM("class" to "jz-middle__avatar-text"), _tD(if (_role(msg) == "user") {
                                        "我"
                                    } else {
                                        "AI"
                                    }), 1)
                                )),
                                _cE("view", _uM("class" to _nC(_uA(
                                    "jz-middle__bubble",
                                    if (_role(msg) == "user") {
                                        "bubble--user"
                                    } else {
                                        "bubble--ai"
                                    }
                                ))), _uA(
                                    _cE(Fragment, null, RenderHelpers.renderList(getParsed(msgIndex, _content(msg)), fun(seg, segIndex, __index, _cached): Any {
                                        // Each segment type produced by parseContent selects one
                                        // branch; a segment with any other type renders only a
                                        // comment placeholder.
                                        return _cE(Fragment, _uM("key" to segIndex), _uA(
                                            if (seg.type == "line") {
                                                // A line segment is one text node whose children are
                                                // the text and bold runs from parseInline, coloured
                                                // by role.
                                                _cE("text", _uM("key" to 0, "class" to _nC(_uA(
                                                    "jz-middle__content",
                                                    if (_role(msg) == "user") {
                                                        "content--user"
                                                    } else {
                                                        "content--ai"
                                                    }
                                                )), "space" to "nbsp"), _uA(
                                                    _cE(Fragment, null, RenderHelpers.renderList(seg.segments, fun(inl, inlIndex, __index, _cached): Any {
                                                        return _cE(Fragment, _uM("key" to inlIndex), _uA(
                                                            if (inl.type == "text") {
                                                                _cE("text", _uM("key" to 0), _tD(inl.value), 1)
                                                            } else if (inl.type == "bold") {
                                                                _cE("text", _uM("key" to 1, "class" to "jz-middle__bold"), _tD(inl.value), 1)
                                                            } else {
                                                                // parseInline only ever yields text and bold runs,
                                                                // so this placeholder branch is not reached for runs
                                                                // it produced.
                                                                _cC("v-if", true)
                                                            }
                                                        ), 64)
                                                    }), 128)
                                                ), 2)
                                            } else if (seg.type == "image") {
                                                // Tapping the image opens a preview of that single
                                                // URL.
                                                _cE("view", _uM("key" to 1, "class" to "jz-middle__image-wrap", "onClick" to fun() {
                                                    onPreviewImage(seg.value)
                                                }), _uA(
                                                    _cE("image", _uM("src" to seg.value, "class" to "jz-middle__image", "mode" to "widthFix"), null, 8, _uA("src"))
                                                ), 8, _uA("onClick"))
                                            } else if (seg.type == "heading") {
                                                // Heading text is the trimmed capture from
                                                // REGEX_HEADING, coloured by role.
                                                _cE("text", _uM("key" to 2, "class" to _nC(_uA(
                                                    "jz-middle__heading",
                                                    if (_role(msg) == "user") {
                                                        "heading--user"
                                                    } else {
                                                        "heading--ai"
                                                    }
                                                ))), _tD(seg.value), 3)
                                            } else if (seg.type == "divider") {
                                                // Dividers carry no content; the view is styled as a
                                                // thin horizontal rule.
                                                _cE("view", _uM("key" to 3, "class" to "jz-middle__divider"))
                                            } else if (seg.type == "table") {
                                                // Table layout: one header row built from
                                                // seg.headers, then one row per body line, where
                                                // each cell is an array of inline runs.
                                                _cE("view", _uM("key" to 4, "class" to "jz-middle__table"), _uA(
                                                    _cE("view", _uM("class" to "jz-middle__table-row jz-middle__table-row--header"), _uA(
                                                        _cE(Fragment, null, RenderHelpers.renderList(seg.headers ?: UTSArray(), fun(header, headerIndex, __index, _cached): Any {
                                                            return _cE("view", _uM("key" to ("h-" + headerIndex.toString(10)), "class" to "jz-middle__table-cell jz-middle__table-cell--header"), _uA(
                                                                _cE("text", _uM("class" to _nC(_uA(
                                                                    "jz-middle__content",
                                                                    if (_role(msg) == "user") {
                                                                        "content--user"
                                                                    } else {
                                                                        "content--ai"
                                                                    }
                                                                )), "space" to "nbsp"), _uA(
                                                                    _cE(Fragment, null, RenderHelpers.renderList(header, fun(inl, inlIndex, __index, _cached): Any {
                                                                        return _cE(Fragment, _uM("key" to inlIndex), _uA(
                                                                            if (inl.type == "text") {
                                                                                _cE("text", _uM("key" to 0), _tD(inl.value), 1)
                                                                            } else if (inl.type == "bold") {
                                                                                _cE("text", _uM("key" to 1, "class" to "jz-middle__bold"), _tD(inl.value), 1)
                                                                            } else {
                                                                                _cC("v-if", true)
                                                                            }
                                                                        ), 64)
                                                                    }), 128)
                                                                ), 2)
                                                            ))
                                                        }), 128)
                                                    )),
                                                    _cE(Fragment, null, RenderHelpers.renderList(seg.rows ?: UTSArray(), fun(cells, rowIndex, __index, _cached): Any {
                                                        return _cE("view", _uM("key" to ("r-" + rowIndex.toString(10)), "class" to "jz-middle__table-row"), _uA(
                                                            _cE(Fragment, null, RenderHelpers.renderList(cells, fun(cell, cellIndex, __index, _cached): Any {
                                                                return _cE("view", _uM("key" to ("c-" + rowIndex.toString(10) + "-" + cellIndex.toString(10)), "class" to "jz-middle__table-cell"), _uA(
                                                                    _cE("text", _uM("class" to _nC(_uA(
                                                                        "jz-middle__content",
                                                                        if (_role(msg) == "user") {
                                                                            "content--user"
                                                                        } else {
                                                                            "content--ai"
                                                                        }
                                                                    )), "space" to "nbsp"), _uA(
                                                                        _cE(Fragment, null, RenderHelpers.renderList(cell, fun(inl, inlIndex, __index, _cached): Any {
                                                                            return _cE(Fragment, _uM("key" to inlIndex), _uA(
                                                                                if (inl.type == "text") {
                                                                                    _cE("text", _uM("key" to 0), _tD(inl.value), 1)
                                                                                } else if (inl.type == "bold") {
                                                                                    _cE("text", _uM("key" to 1, "class" to "jz-middle__bold"), _tD(inl.value), 1)
                                                                                } else {
                                                                                    _cC("v-if", true)
                                                                                }
                                                                            ), 64)
                                                                        }), 128)
                                                                    ), 2)
                                                                ))
                                                            }), 128)
                                                        ))
                                                    }), 128)
                                                ))
                                            } else if (seg.type == "list-item") {
                                                // List item: the marker is shown as written, such as
                                                // - or 3., beside the item content built from
                                                // subSegments.
                                                _cE("view", _uM("key" to 5, "class" to "jz-middle__list-item"), _uA(
                                                    _cE("text", _uM("class" to _nC(_uA(
                                                        "jz-middle__list-marker",
                                                        if (_role(msg) == "user") {
                                                            "marker--user"
                                                        } else {
                                                            "marker--ai"
                                                        }
                                                    ))), _tD(seg.listMarker), 3),
                                                    _cE("view", _uM("class" to "jz-middle__list-content"), _uA(
                                                        _cE(Fragment, null, RenderHelpers.renderList(seg.subSegments, fun(sub, subIndex, __index, _cached): Any {
                                                            return _cE(Fragment, _uM("key" to subIndex), _uA(
                                                                if (sub.type == "line") {
                                                                    _cE("text", _uM("key" to 0, "class" to _nC(_uA(
                                                                        "jz-middle__content",
                                                                        if (_role(msg) == "user") {
                                                                            "content--user"
                                                                        } else {
                                                                            "content--ai"
                                                                        }
                                                                    )), "space" to "nbsp"), _uA(
                                                                        _cE(Fragment, null, RenderHelpers.renderList(sub.segments ?: UTSArray(), fun(inl, inlIndex, __index, _cached): Any {
                                                                            return _cE(Fragment, _uM("key" to inlIndex), _uA(
                                                                                if (inl.type == "text") {
                                                                                    _cE("text", _uM("key" to 0), _tD(inl.value), 1)
                                                                                } else if (inl.type == "bold") {
                                                                                    _cE("text", _uM("key" to 1, "class" to "jz-middle__bold"), _tD(inl.value), 1)
                                                                                } else {
                                                                                    _cC("v-if", true)
                                                                                }
                                                                            ), 64)
                                                                        }), 128)
                                                                    ), 2)
                                                                } else if (sub.type == "image") {
                                                                    _cE("view", _uM("key" to 1, "class" to "jz-middle__image-wrap", "onClick" to fun() {
                                                                        onPreviewImage(sub.value)
                                                                    }), _uA(
                                                                        _cE("image", _uM("src" to sub.value, "class" to "jz-middle__image", "mode" to "widthFix"), null, 8, _uA("src"))
                                                                    ), 8, _uA("onClick"))
                                                                } else {
                                                                    _cC("v-if", true)
                                                                }
                                                            ), 64)
                                                        }), 128)
                                                    ))
                                                ))
                                            } else {
                                                _cC("v-if", true)
                                            }
                                        ), 64)
                                    }), 128),
                                    if (isTrue(_role(msg) == "ai" && _question(msg) != null && _options(msg).length > 0)) {
                                        _cE("view", _uM("key" to 0, "class" to "jz-middle__question"), _uA(
                                            if ((_question(msg)?.length ?: 0) > 0) {
                                                _cE("text", _uM("key" to 0, "class" to "jz-middle__question-text"), _tD(_question(msg)), 1)
                                            } else {
                                                _cC("v-if", true)
                                            },
                                            _cE("view", _uM("class" to "jz-middle__options"), _uA(
                                                _cE(Fragment, null, RenderHelpers.renderList(_options(msg), fun(opt, optIdx, __index, _cached): Any {
                                                    // Once answered, the matching option gets
                                                    // is-selected and every other option gets
                                                    // is-disabled; before an answer neither class
                                                    // applies and the hover class is active.
                                                    return _cE("view", _uM(
                                                        "key" to optIdx,
                                                        "class" to _nC(_uA(
                                                            "jz-middle__option",
                                                            if (_answered(msg) && _answeredOption(msg) == (opt as String)) {
                                                                "is-selected"
                                                            } else {
                                                                ""
                                                            },
                                                            if (_answered(msg) && _answeredOption(msg) != (opt as String)) {
                                                                "is-disabled"
                                                            } else {
                                                                ""
                                                            }
                                                        )),
                                                        "hover-class" to if (!_answered(msg)) {
                                                            "jz-middle__option--hover"
                                                        } else {
                                                            ""
                                                        },
                                                        "hover-stay-time" to 50,
                                                        "onClick" to fun() {
                                                            // The handler does not check answered, so tapping an
                                                            // option on an already answered message still emits
                                                            // select-option.
                                                            onSelectOption(msgIndex, opt as String)
                                                        }
                                                    ), _uA(
                                                        _cE("text", _uM("class" to _nC(_uA(
                                                            "jz-middle__option-text",
                                                            if (_answered(msg) && _answeredOption(msg) == (opt as String)) {
                                                                "option-text--selected"
                                                            } else {
                                                                ""
                                                            },
                                                            if (_answered(msg) && _answeredOption(msg) != (opt as String)) {
                                                                "option-text--disabled"
                                                            } else {
                                                                ""
                                                            }
                                                        ))), _tD(opt), 3),
                                                        if (isTrue(_answered(msg) && _answeredOption(msg) == (opt as String))) {
                                                            // The check mark appears only beside the option
                                                            // recorded as answeredOption.
                                                            _cE("text", _uM("key" to 0, "class" to "jz-middle__option-check"), "✓")
                                                        } else {
                                                            _cC("v-if", true)
                                                        }
                                                    ), 10, _uA(
                                                        "hover-class",
                                                        "onClick"
                                                    ))
                                                }), 128)
                                            ))
                                        ))
                                    } else {
                                        _cC("v-if", true)
                                    },
                                    if (isTrue(numberEquals(getParsed(msgIndex, _content(msg)).length, 0) && _question(msg) == null && numberEquals(msgIndex, _ctx.messages.length - 1) && _ctx.streaming == true && (_ctx.activeTool?.length ?: 0) > 0)) {
                                        _cE("text", _uM("key" to 1, "class" to "jz-middle__hint"), "正在调用 " + _tD(_ctx.activeTool) + "…", 1)
                                    } else if (isTrue(numberEquals(getParsed(msgIndex, _content(msg)).length, 0) && _question(msg) == null && numberEquals(msgIndex, _ctx.messages.length - 1) && _ctx.streaming == true)) {
                                        _cE("text", _uM("key" to 2, "class" to "jz-middle__hint"), "正在思考…")
                                    } else {
                                        _cC("v-if", true)
                                    }
                                ), 2)
                            ), 10, _uA("id"))
                        }), 128),
                        if (isTrue(_ctx.loadingMore)) {
                            _cE("view", _uM("key" to 0, "class" to "jz-middle__loadmore"), _uA(
                                _cE("text", _uM("class" to "jz-middle__loadmore-text"), "加载中…")
                            ))
                        } else {
                            if (isTrue(!isTruthy(_ctx.hasMore) && _ctx.messages.length > 0)) {
                                _cE("view", _uM("key" to 1, "class" to "jz-middle__loadmore"), _uA(
                                    _cE("text", _uM("class" to "jz-middle__loadmore-text"), "已经到底啦")
                                ))
                            } else {
                                _cC("v-if", true)
                            }
                        }
                    ))
                ), 40, _uA(
                    "scroll-into-view",
                    "refresher-triggered"
                ))
            }
        }
        /**
         * Accessor bodies; each takes one message and returns one field, applying the defaults
         * described in setup.
         */
        fun `setup$lambda$24$gen__role_fn`(m: ChatMessage): String {
            return m.role
        }
        fun `setup$lambda$24$gen__content_fn`(m: ChatMessage): String {
            return m.content
        }
        fun `setup$lambda$24$gen__question_fn`(m: ChatMessage): String? {
            return m.question
        }
        /**
         * A null options list becomes an empty array, so the question block's length check is
         * simply false.
         */
        fun `setup$lambda$24$gen__options_fn`(m: ChatMessage): UTSArray<Any> {
            return (m.options ?: UTSArray()) as UTSArray<Any>
        }
        fun `setup$lambda$24$gen__answered_fn`(m: ChatMessage): Boolean {
            // Null and false both give false, so only an explicit true marks a message as
            // answered.
            return m.answered == true
        }
        fun `setup$lambda$24$gen__answeredOption_fn`(m: ChatMessage): String {
            return m.answeredOption ?: ""
        }
        /**
         * Two-step scroll: the target is cleared now and set again after the next tick. With five
         * messages it ends at msg-4; with none it stays empty.
         */
        fun `setup$lambda$24$gen_scrollToBottom_fn`(scrollTargetId: Ref<String>, __props: GenPagesIndexCompsJZIndexMiddle) {
            // Cleared first so scroll-into-view reacts even when the target id is unchanged
            scrollTargetId.value = ""
            // The list is read inside the callback, so its length is taken after the tick rather
            // than at the moment of the call.
            nextTick(fun() {
                val list = __props.messages
                if (list.length > 0) {
                    scrollTargetId.value = "msg-" + (list.length - 1).toString(10)
                }
            })
        }
        /**
         * Splits text into plain and bold runs. Example: a **b** c matches bold at index 2 with
         * length 5, giving text a and its space, then bold b; the cursor moves to 7, and the tail,
         * a space and c, becomes a final text run. Text without markers returns one text run, and
         * empty text returns an empty array.
         */
        fun `setup$lambda$24$gen_parseInline_fn`(REGEX_INLINE: UTSRegExp, text: String): UTSArray<InlineSegment> {
            val segs = UTSArray<InlineSegment>()
            // REGEX_INLINE has the "g" flag and is shared with extractImages, so its lastIndex
            // must start at 0 here. Otherwise exec would resume where the previous call
            // stopped and miss earlier matches.
            REGEX_INLINE.lastIndex = 0
            // Local end of the last consumed match, kept separate from the regex's own lastIndex.
            var lastIndex: Number = 0
            var match = REGEX_INLINE.exec(text)
            while (match != null) {
                val matchIndex: Number = match.index
                // A bold match first emits any plain text between the cursor and the start of the
                // match.
                if (match[1] != null) {
                    if (matchIndex > lastIndex) {
                        segs.push(InlineSegment(type = "text", value = text.substring(lastIndex, matchIndex)))
                    }
                    segs.push(InlineSegment(type = "bold", value = match[1] as String))
                    lastIndex = matchIndex + (match[0] as String).length
                } else {
                    // An image URL match adds no run; only the cursor moves past it.
                    lastIndex = matchIndex + (match[0] as String).length
                }
                match = REGEX_INLINE.exec(text)
            }
            // Whatever follows the last match becomes a trailing text run.
            if (lastIndex < text.length) {
                segs.push(InlineSegment(type = "text", value = text.substring(lastIndex)))
            }
            return segs
        }
        /**
         * Collects each bare image URL with its start index and skips bold matches. A URL written
         * between ** markers is consumed by the bold alternative first, so it is not returned as
         * an image.
         */
        fun `setup$lambda$24$gen_extractImages_fn`(REGEX_INLINE: UTSRegExp, text: String): UTSArray<ImageMatch> {
            val imageMatches = UTSArray<ImageMatch>()
            // Same reset as in parseInline, for the same shared regex.
            REGEX_INLINE.lastIndex = 0
            var urlMatch = REGEX_INLINE.exec(text)
            while (urlMatch != null) {
                if (urlMatch[1] == null) {
                    imageMatches.push(ImageMatch(value = urlMatch[0] as String, index = urlMatch.index))
                }
                urlMatch = REGEX_INLINE.exec(text)
            }
            return imageMatches
        }
        /**
         * Removes at most one outer pipe at each end, then splits on every remaining pipe and
         * trims each cell: | a | b | gives a and b.
         */
        fun `setup$lambda$24$gen_splitCells_fn`(line: String): UTSArray<String> {
            var cellLine = line.trim()
            if (cellLine.startsWith("|")) {
                cellLine = cellLine.substring(1)
            }
            if (cellLine.endsWith("|")) {
                cellLine = cellLine.substring(0, cellLine.length - 1)
            }
            return cellLine.split("|").map(fun(it: String): String {
                return it.trim()
            }
            )
        }
        fun `setup$lambda$24$gen_buildLineAndImages_fn`(extractImagesFn: KFunction<UTSArray<ImageMatch>>, parseInlineFn: KFunction<UTSArray<InlineSegment>>, text: String): UTSArray<Segment> {
            // The function references built in setup arrive as KFunction and are cast back to
            // callable function types.
            val extractImages = extractImagesFn as (String) -> UTSArray<ImageMatch>
            val parseInline = parseInlineFn as (String) -> UTSArray<InlineSegment>
            val segs = UTSArray<Segment>()
            val imageMatches = extractImages(text)
            // With no images, the whole line becomes one line segment, or no segment at all when
            // parseInline yields nothing.
            if (numberEquals(imageMatches.length, 0)) {
                val inlineSegs = parseInline(text)
                if (inlineSegs.length > 0) {
                    segs.push(Segment(type = "line", segments = inlineSegs))
                }
                return segs
            }
            var pendingText = ""
            // Emits the buffered text as one line segment and resets the buffer; a whitespace-only
            // gap still becomes a line because parseInline returns it as a text run.
            val flushPendingText = fun() {
                if (pendingText.length == 0) {
                    return
                }
                val textSegs = parseInline(pendingText)
                if (textSegs.length > 0) {
                    segs.push(Segment(type = "line", segments = textSegs))
                }
                pendingText = ""
            }
            var lastIndex: Number = 0
            run {
                var i: Number = 0
                while (i < imageMatches.length) {
                    val match = imageMatches[i]
                    // Text between the previous image and this one is buffered and flushed before
                    // the image is pushed, so segment order follows text order.
                    if (match.index > lastIndex) {
                        pendingText += text.substring(lastIndex, match.index)
                    }
                    flushPendingText()
                    segs.push(Segment(type = "image", value = match.value))
                    // Moves past the full matched URL, including any query string captured in its
                    // value.
                    lastIndex = match.index + match.value.length
                    i++
                }
            }
            // Handles text after the last image, which would otherwise be lost.
            if (lastIndex < text.length) {
                pendingText += text.substring(lastIndex)
                flushPendingText()
            }
            return segs
        }
        /**
         * Returns an empty array for empty content. Each line is tested in priority order: table
         * start, heading, divider, list item, then any non-empty line, and blank lines add
         * nothing.
         */
        fun `setup$lambda$24$gen_parseContent_fn`(REGEX_IMAGE: UTSRegExp, REGEX_HEADING: UTSRegExp, REGEX_DIVIDER: UTSRegExp, REGEX_LIST: UTSRegExp, REGEX_TABLE_ROW: UTSRegExp, REGEX_TABLE_DIVIDER: UTSRegExp, splitCellsFn: KFunction<UTSArray<String>>, buildLineAndImagesFn: KFunction<UTSArray<Segment>>, parseInlineFn: KFunction<UTSArray<InlineSegment>>, content: String): UTSArray<Segment> {
            val splitCells = splitCellsFn as (String) -> UTSArray<String>
            val buildLineAndImages = buildLineAndImagesFn as (String) -> UTSArray<Segment>
            val parseInline = parseInlineFn as (String) -> UTSArray<InlineSegment>
            if (content.length == 0) {
                return UTSArray<Segment>()
            }
            var stripped = content
            // The block is removed only when the start marker and a later end marker are both
            // present; an end marker alone leaves the text unchanged.
            var qIndex = content.indexOf("<<<Q>>>")
            // The search for the end marker starts just past the seven-character start marker.
            val endIndex = content.indexOf("<<<END>>>", if (qIndex >= 0) {
                qIndex + 7
            } else {
                0
            })
            if (qIndex >= 0 && endIndex >= 0) {
                // Nine is the end marker's length, so end points just after it.
                var end = endIndex + 9
                // Spaces and newlines before the block and newlines after it are removed too; Pick
                // one: followed by a newline and then the block becomes just Pick one:.
                while (qIndex > 0 && (content.charAt(qIndex - 1) == "\n" || content.charAt(qIndex - 1) == " ")) {
                    qIndex--
                }
                while (end < content.length && content.charAt(end) == "\n") {
                    end++
                }
                stripped = content.substring(0, qIndex) + content.substring(end)
            }
            // Markdown images become bare URLs so that they are picked up as image matches
            val normalized = stripped.replace(REGEX_IMAGE, "\$2").replace(UTSRegExp("\\n{3,}", "g"), "\n\n")
            val segs = UTSArray<Segment>()
            val lines = normalized.split("\n")
            var lineIndex: Number = 0
            while (lineIndex < lines.length) {
                val line = lines[lineIndex]
                // These three regexes have no g flag, so each exec scans the line from its start.
                val headingMatch = REGEX_HEADING.exec(line)
                val dividerMatch = REGEX_DIVIDER.exec(line)
                val listMatch = REGEX_LIST.exec(line)
                // A table starts at a row-shaped line only when the next line is a divider; a
                // row-shaped line without one falls through to the other checks.
                if (REGEX_TABLE_ROW.test(line) && lineIndex + 1 < lines.length && REGEX_TABLE_DIVIDER.test(lines[lineIndex + 1])) {
                    val headerCells = splitCells(line)
                    val tableHeaders = headerCells.map(fun(cell: String): UTSArray<InlineSegment> {
                        return parseInline(cell)
                    }
                    )
                    val tableRows = UTSArray<UTSArray<UTSArray<InlineSegment>>>()
                    // Body rows start after the divider and continue while lines stay row-shaped.
                    var cursor: Number = lineIndex + 2
                    while (cursor < lines.length && REGEX_TABLE_ROW.test(lines[cursor])) {
                        val row = splitCells(lines[cursor])
                        // Short rows are padded with empty cells up to the header count.
                        while (row.length < headerCells.length) {
                            row.push("")
                        }
                        tableRows.push(row.map(fun(cell: String): UTSArray<InlineSegment> {
                            return parseInline(cell)
                        }
                        ))
                        cursor++
                    }
                    segs.push(Segment(type = "table", headers = tableHeaders, rows = tableRows))
                    // Example: header at 0, divider at 1, rows at 2 and 3, prose at 4; the cursor
                    // stops at 4, so lineIndex becomes 4 and the prose line is handled next.
                    lineIndex = cursor - 1
                    lineIndex++
                    continue
                }
                // The heading test comes before the divider and list tests, so a line like ## - x
                // becomes a heading.
                if (headingMatch != null) {
                    segs.push(Segment(type = "heading", value = (headingMatch[1] as String).trim()))
                } else if (dividerMatch != null) {
                    segs.push(Segment(type = "divider", value = ""))
                } else if (listMatch != null) {
                    // The indentation captured in group 1 is not read, so nested items render at
                    // the same level as top-level ones.
                    val listMarker = listMatch[2] as String
                    // True for markers such as 1. or 12., false for -, * and +.
                    val isOrdered = UTSRegExp("^\\d+\\.\$", "").test(listMarker)
                    val listContent = listMatch[3] as String
                    // The item text goes through buildLineAndImages, so list items can hold bold
                    // runs and images.
                    segs.push(Segment("list-item", null, null, buildLineAndImages(listContent), listMarker, isOrdered))
                } else if (line.length > 0) {
                    // A plain line can expand into several segments when it holds image URLs, and
                    // all of them are appended in order.
                    segs.push(*toRaw(buildLineAndImages(line)).toTypedArray())
                }
                lineIndex++
            }
            return segs
        }
        /**
         * Key example: message 3 with content hello gives 3:5:hello. A hit returns the same array
         * as before; on a miss the content is parsed, and if 200 entries are already stored the
         * whole map is cleared first, so the new entry lands in an empty cache. While a message
         * streams, each new content makes a new key, so partial versions fill the cache too.
         */
        fun `setup$lambda$24$gen_getParsed_fn`(parseCache: Map<String, UTSArray<Segment>>, parseContentFn: KFunction<UTSArray<Segment>>, PARSE_CACHE_MAX: Number, msgIndex: Number, content: String): UTSArray<Segment> {
            val parseContent = parseContentFn as (String) -> UTSArray<Segment>
            val key = msgIndex + ":" + content.length + ":" + content
            val cached = parseCache.get(key)
            if (cached != null) {
                return cached
            }
            val result = parseContent(content)
            if (parseCache.size >= PARSE_CACHE_MAX) {
                parseCache.clear()
            }
            parseCache.set(key, result)
            return result
        }
        /**
         * The preview holds exactly one image; a null URL becomes an empty string, used both as
         * the current image and as the only list entry.
         */
        fun `setup$lambda$24$gen_onPreviewImage_fn`(url: String?) {
            val current = url ?: ""
            uni_previewImage(PreviewImageOptions(current = current, urls = _uA(current)))
        }
        /**
         * Emits refresh with no payload.
         */
        fun `setup$lambda$24$gen_onPullDown_fn`(ins: ComponentInternalInstance) {
            ins.emit("refresh")
        }
        /**
         * Emits loadmore with no payload.
         */
        fun `setup$lambda$24$gen_onScrollToLower_fn`(ins: ComponentInternalInstance) {
            ins.emit("loadmore")
        }
        fun `setup$lambda$24$gen_onSelectOption_fn`(ins: ComponentInternalInstance, msgIndex: Number, option: String) {
            ins.emit("select-option", msgIndex, option)
        }
        /**
         * Attributes not declared as props fall through to the root scroll-view.
         */
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        /**
         * Declares the three events this component emits: refresh, loadmore and select-option.
         */
        var emits: Map<String, Any?> = _uM("refresh" to null, "loadmore" to null, "select-option" to null)
        /**
         * messages is the only required prop; the Boolean props and activeTool may be omitted.
         */
        var props = _nP(_uM("messages" to _uM("type" to "Array", "required" to true), "streaming" to _uM("type" to "Boolean", "required" to false), "activeTool" to _uM("type" to "String", "required" to false), "refreshing" to _uM("type" to "Boolean", "required" to false), "loadingMore" to _uM("type" to "Boolean", "required" to false), "hasMore" to _uM("type" to "Boolean", "required" to false)))
        /**
         * Lists the four Boolean props.
         */
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "streaming",
            "refreshing",
            "loadingMore",
            "hasMore"
        )
        /**
         * No child components are registered; the render function builds only built-in elements.
         */
        var components: Map<String, CreateVueComponent> = _uM()
        /**
         * Normalised once, on first access, from styles0.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        /**
         * Style table keyed by class name: an empty-string key holds the base rules, and keys such
         * as .is-user or .jz-middle__row.is-user hold rules for combined or ancestor selectors.
         * User rows use row-reverse so the avatar sits on the right, and bubbles are capped at a
         * width of 280.
         */
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("jz-middle" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "backgroundColor" to "#EDEDED", "overscrollBehavior" to "contain")), "jz-middle__list" to _pS(_uM("paddingTop" to 12, "paddingRight" to 12, "paddingBottom" to 16, "paddingLeft" to 12, "display" to "flex", "flexDirection" to "column")), "jz-middle__row" to _uM("" to _uM("display" to "flex", "marginBottom" to 14, "alignItems" to "flex-start"), ".is-ai" to _uM("flexDirection" to "row", "justifyContent" to "flex-start"), ".is-user" to _uM("flexDirection" to "row-reverse", "justifyContent" to "flex-start")), "jz-middle__avatar" to _uM("" to _uM("width" to 36, "height" to 36, "borderTopLeftRadius" to 6, "borderTopRightRadius" to 6, "borderBottomRightRadius" to 6, "borderBottomLeftRadius" to 6, "backgroundColor" to "#FFFFFF", "borderTopWidth" to 1, "borderRightWidth" to 1, "borderBottomWidth" to 1, "borderLeftWidth" to 1, "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#E5E5E5", "borderRightColor" to "#E5E5E5", "borderBottomColor" to "#E5E5E5", "borderLeftColor" to "#E5E5E5", "display" to "flex", "alignItems" to "center", "justifyContent" to "center", "flexShrink" to 0), ".jz-middle__row.is-user " to _uM("backgroundColor" to "#4A7CFE", "borderTopColor" to "#4A7CFE", "borderRightColor" to "#4A7CFE", "borderBottomColor" to "#4A7CFE", "borderLeftColor" to "#4A7CFE")), "jz-middle__avatar-text" to _uM("" to _uM("fontSize" to 12, "color" to "#666666"), ".jz-middle__row.is-user " to _uM("color" to "#FFFFFF")), "jz-middle__bubble" to _pS(_uM("maxWidth" to 280, "marginTop" to 0, "marginRight" to 8, "marginBottom" to 0, "marginLeft" to 8, "paddingTop" to 10, "paddingRight" to 12, "paddingBottom" to 10, "paddingLeft" to 12, "borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8, "wordBreak" to "break-all")), "bubble--ai" to _pS(_uM("backgroundColor" to "#FFFFFF")), "bubble--user" to _pS(_uM("backgroundColor" to "#4A7CFE")), "jz-middle__content" to _pS(_uM("fontSize" to 15, "lineHeight" to 1.5, "whiteSpace" to "pre-line")), "content--ai" to _pS(_uM("color" to "#1A1A1A")), "jz-middle__hint" to _pS(_uM("fontSize" to 14, "color" to "#999999", "fontStyle" to "italic")), "content--user" to _pS(_uM("color" to "#FFFFFF")), "jz-middle__bold" to _pS(_uM("fontWeight" to 700)), "jz-middle__heading" to _pS(_uM("fontSize" to 17, "fontWeight" to 700, "lineHeight" to 1.4, "whiteSpace" to "pre-line")), "heading--ai" to _pS(_uM("color" to "#4A7CFE")), "heading--user" to _pS(_uM("color" to "#FFFFFF")), "jz-middle__image" to _pS(_uM("width" to 220, "borderTopLeftRadius" to 6, "borderTopRightRadius" to 6, "borderBottomRightRadius" to 6, "borderBottomLeftRadius" to 6, "marginTop" to 6, "backgroundColor" to "#F0F0F0")), "jz-middle__divider" to _pS(_uM("height" to 1, "backgroundColor" to "#E5E5E5", "marginTop" to 10, "marginRight" to 0, "marginBottom" to 10, "marginLeft" to 0)), "jz-middle__table" to _pS(_uM("flexDirection" to "column", "borderTopWidth" to 1, "borderRightWidth" to 1, "borderBottomWidth" to 1, "borderLeftWidth" to 1, "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#E5E5E5", "borderRightColor" to "#E5E5E5", "borderBottomColor" to "#E5E5E5", "borderLeftColor" to "#E5E5E5", "borderTopLeftRadius" to 6, "borderTopRightRadius" to 6, "borderBottomRightRadius" to 6, "borderBottomLeftRadius" to 6, "overflow" to "hidden", "marginTop" to 6, "marginRight" to 0, "marginBottom" to 6, "marginLeft" to 0)), "jz-middle__table-row" to _pS(_uM("flexDirection" to "row", "borderBottomWidth" to 1, "borderBottomStyle" to "solid", "borderBottomColor" to "#E5E5E5", "borderBottomWidth:last-child" to 0)), "jz-middle__table-row--header" to _pS(_uM("backgroundColor" to "#F5F7FA")), "jz-middle__table-cell" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "paddingTop" to 8, "paddingRight" to 10, "paddingBottom" to 8, "paddingLeft" to 10, "borderRightWidth" to 1, "borderRightStyle" to "solid", "borderRightColor" to "#E5E5E5", "borderRightWidth:last-child" to 0)), "jz-middle__table-cell--header" to _pS(_uM("fontWeight" to 700)), "jz-middle__list-item" to _pS(_uM("flexDirection" to "row", "alignItems" to "flex-start", "marginTop" to 2, "marginRight" to 0, "marginBottom" to 2, "marginLeft" to 0)), "jz-middle__list-marker" to _pS(_uM("marginRight" to 6, "minWidth" to 18, "fontWeight" to 700, "flexShrink" to 0)), "marker--ai" to _pS(_uM("color" to "#4A7CFE")), "marker--user" to _pS(_uM("color" to "#FFFFFF")), "jz-middle__list-content" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")), "jz-middle__loadmore" to _pS(_uM("display" to "flex", "justifyContent" to "center", "paddingTop" to 10, "paddingRight" to 0, "paddingBottom" to 10, "paddingLeft" to 0)), "jz-middle__loadmore-text" to _pS(_uM("fontSize" to 13, "color" to "#999999")), "jz-middle__question" to _pS(_uM("flexDirection" to "column", "marginTop" to 6)), "jz-middle__question-text" to _pS(_uM("fontSize" to 15, "lineHeight" to 1.5, "color" to "#1A1A1A")), "jz-middle__options" to _pS(_uM("flexDirection" to "column", "marginTop" to 8)), "jz-middle__option" to _uM("" to _uM("paddingTop" to 8, "paddingRight" to 12, "paddingBottom" to 8, "paddingLeft" to 12, "marginTop" to 6, "borderTopLeftRadius" to 6, "borderTopRightRadius" to 6, "borderBottomRightRadius" to 6, "borderBottomLeftRadius" to 6, "backgroundColor" to "#F0F4FF", "borderTopWidth" to 1, "borderRightWidth" to 1, "borderBottomWidth" to 1, "borderLeftWidth" to 1, "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#4A7CFE", "borderRightColor" to "#4A7CFE", "borderBottomColor" to "#4A7CFE", "borderLeftColor" to "#4A7CFE", "flexDirection" to "row", "alignItems" to "center", "justifyContent" to "space-between"), ".is-selected" to _uM("backgroundColor" to "#4A7CFE", "borderTopColor" to "#4A7CFE", "borderRightColor" to "#4A7CFE", "borderBottomColor" to "#4A7CFE", "borderLeftColor" to "#4A7CFE"), ".is-disabled" to _uM("backgroundColor" to "#F7F7F7", "borderTopColor" to "#E5E5E5", "borderRightColor" to "#E5E5E5", "borderBottomColor" to "#E5E5E5", "borderLeftColor" to "#E5E5E5")), "jz-middle__option--hover" to _pS(_uM("backgroundColor" to "#E0EAFF")), "jz-middle__option-text" to _uM("" to _uM("fontSize" to 14, "color" to "#4A7CFE", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%"), ".option-text--selected" to _uM("color" to "#FFFFFF", "fontWeight" to 600), ".option-text--disabled" to _uM("color" to "#BBBBBB")), "jz-middle__option-check" to _pS(_uM("fontSize" to 14, "color" to "#FFFFFF", "fontWeight" to 700, "marginLeft" to 8)))
            }
    }
}
