/*
 * Builds the top navigation bar of a page, with a title area, a left slot and a "+" button that
 * starts a document upload. Tapping "+" opens a bottom sheet of four categories. Choosing one
 * stores it in pendingCategory, hides the sheet and opens the native document chooser. The chosen
 * file is copied locally and passed to handlePickedFile, which uploads it with that category,
 * shows progress toasts and emits "uploaded" with the server's details. The closures in setup
 * share pendingCategory and the sheet flag, so onPick must run before onPickCategory, and
 * onPickCategory before handlePickedFile.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.*
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uts.*
import io.dcloud.uts.Map
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniShowLoading.ShowLoadingOptions
import uts.sdk.modules.jzContentUriCopy.copyContentUriToLocal
import uts.sdk.modules.jzFilePicker.PickedDocument
import uts.sdk.modules.jzFilePicker.pickDocument

/**
 * A Vue component with no props that declares one event, "uploaded". All its behaviour is built in
 * the companion setup function below.
 */
open class GenPagesIndexCompsJZIndexNav : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins){}
    companion object {
        /**
         * Runs once per instance. It builds the state and handlers as closures and returns the
         * render function, which reads categorySheetVisible so the sheet appears and disappears
         * when that ref changes.
         */
        var setup: (__props: GenPagesIndexCompsJZIndexNav) -> Any? = fun(nav): Any? {
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as GenPagesIndexCompsJZIndexNav
            val _cache = __ins.renderCache
            // Passes the event name and arguments to the component instance's emit, which is how
            // "uploaded" reaches the parent.
            fun emit(event: String, vararg args: Any?) {
                __ins.emit(event, *args)
            }
            // The value is what is sent to the upload as the category, and the label is what the
            // sheet shows. The order here is the order of the sheet rows.
            val CATEGORY_OPTIONS = _uA(
                CategoryOption(value = "quote", label = "报价单"),
                CategoryOption(value = "blueprint", label = "图纸"),
                CategoryOption(value = "contract", label = "合同"),
                CategoryOption(value = "other", label = "其他")
            )
            // A reactive flag, so writing it re-renders the mask and sheet. pendingCategory below
            // is a plain variable and does not trigger a render.
            val categorySheetVisible = ref(false)
            // Category chosen in the sheet, used for the next upload
            var pendingCategory: String? = null
            fun gen_onPick_fn() {
                console.log("[upload] onPick called, opening category sheet")
                // Clears any category left over from an earlier upload, so a stale choice is never
                // reused.
                pendingCategory = null
                categorySheetVisible.value = true
            }
            val onPick = ::gen_onPick_fn
            // Hides the sheet without starting the picker. Both the mask and the cancel row call
            // it, and pendingCategory is left as it is.
            fun gen_closeSheet_fn() {
                console.log("[upload] closeSheet")
                categorySheetVisible.value = false
            }
            val closeSheet = ::gen_closeSheet_fn
            // An empty handler. With the "stop" modifier it keeps taps inside the sheet from
            // reaching the mask, so they don't close it.
            fun gen__noop_fn() { }
            val _noop = ::gen__noop_fn
            // Uploads one local file. The category is read from pendingCategory at call time, not
            // when the picker opened.
            fun gen_handlePickedFile_fn(tempFilePath: String, name: String) {
                console.log("[upload] handlePickedFile path=", tempFilePath, " name=", name, " category=", pendingCategory)
                // An empty path returns with only a toast, so no loading indicator is shown that
                // would need hiding.
                if (tempFilePath.length == 0) {
                    showToast(ShowToastOptions(title = "文件路径异常", icon = "none"))
                    return
                }
                // Falls back to "other" when no category was stored, so the upload always carries
                // one of the category values.
                val categoryToUse = (pendingCategory ?: "other")
                if (pendingCategory == null) {
                    console.log("[upload] WARNING: pendingCategory is null, fallback to other")
                }
                // mask = false leaves the page usable while the upload runs.
                showLoading(ShowLoadingOptions(title = "上传中...", mask = false))
                // The status callback can fire before the promise settles. On "pending" it swaps
                // the loading indicator for a toast, so the user is not blocked while the server
                // parses the file.
                uploadKnowledgeFile(tempFilePath, name, UploadOpts(fun(status, info) {
                    console.log("[upload] status=", status, " info=", JSON.stringify(info))
                    if (status == "pending") {
                        hideLoading(null)
                        showToast(ShowToastOptions(
                            title = "已收到 " + name + ",后台解析中...",
                            icon = "none",
                            duration = 2500
                        ))
                    }
                }, categoryToUse)).then(fun(data: UploadResponse){
                    console.log("[upload] ready:", JSON.stringify(data))
                    hideLoading(null)
                    showToast(ShowToastOptions(
                        title = "已上传 " + data.filename + " (共 " + data.chunk_count.toString(10) + " 段)",
                        icon = "success",
                        duration = 2500
                    ))
                    // The payload copies the response fields and adds size_text, a formatted copy
                    // of size_bytes, so the parent does not have to format it.
                    emit("uploaded", _uO("doc_id" to data.doc_id, "filename" to data.filename, "doc_type" to data.doc_type, "size_bytes" to data.size_bytes, "chunk_count" to data.chunk_count, "size_text" to formatSize(data.size_bytes)))
                }
                ).`catch`(fun(err){
                    console.log("[upload] fail:", JSON.stringify(err))
                    hideLoading(null)
                    // A msg string is only read when the error is an object. Any other error gives
                    // null here.
                    val errMsg = if (err != null && UTSAndroid.`typeof`(err) == "object") (err as UTSJSONObject).getString("msg") else null
                    // An empty or missing msg falls back to the generic failure text, so the toast
                    // never has a blank title.
                    val msg = if (errMsg != null && errMsg.length > 0) errMsg else "上传失败"
                    showToast(ShowToastOptions(title = msg, icon = "none"))
                }
                )
            }
            val handlePickedFile = ::gen_handlePickedFile_fn
            // The jz-file-picker native module opens the system document chooser; the chosen
            // content URI is copied into the app's upload cache and uploaded from there.
            fun gen_pickByChooseFile_fn() {
                console.log("[upload] pickByChooseFile: jz-file-picker")
                pickDocument(fun(doc: PickedDocument?) {
                    // A closed chooser gives null, and nothing is uploaded.
                    if (doc == null) {
                        console.log("[upload] chooser cancelled")
                        return
                    }
                    // The copied local path and the document's display name are passed on.
                    // handlePickedFile rejects the path if it comes back empty.
                    handlePickedFile(copyContentUriToLocal(doc.uri, doc.name), doc.name)
                })
            }
            val pickByChooseFile = ::gen_pickByChooseFile_fn
            // Currently always uses the native chooser. This is the single point that
            // onPickCategory calls.
            fun gen_runPicker_fn() {
                console.log("[upload] branch: jz-file-picker")
                pickByChooseFile()
            }
            val runPicker = ::gen_runPicker_fn
            // Called by each sheet row with that row's value. It is the only place pendingCategory
            // is set to a category.
            fun gen_onPickCategory_fn(cat: String) {
                console.log("[upload] onPickCategory:", cat)
                pendingCategory = cat
                // The sheet is hidden before the picker step runs, so the chooser doesn't open
                // behind the open sheet.
                categorySheetVisible.value = false
                // Called last, after the category is stored, because the chooser's callback reads
                // pendingCategory through handlePickedFile.
                runPicker()
            }
            val onPickCategory = ::gen_onPickCategory_fn
            // The render function. The bar is always rendered, and the mask and sheet are added
            // only while categorySheetVisible is true.
            return fun(): Any? {
                return _cE("view", _uM("class" to "jz-nav"), _uA(
                    _cE("view", _uM("class" to "jz-nav__inner"), _uA(
                        _cE("view", _uM("class" to "jz-nav__side jz-nav__side--left"), _uA(
                            renderSlot(_ctx.`$slots`, "left")
                        )),
                        _cE("view", _uM("class" to "jz-nav__center"), _uA(
                            _cE("text", _uM("class" to "jz-nav__title"), "示例家装客服"),
                            _cE("text", _uM("class" to "jz-nav__subtitle"), "AI生成可能有误注意合适")
                        )),
                        _cE("view", _uM("class" to "jz-nav__upload", "onClick" to onPick), _uA(
                            _cE("text", _uM("class" to "jz-nav__upload-icon"), "+")
                        ))
                    )),
                    if (isTrue(unref(categorySheetVisible))) {
                        // A full-screen mask. Tapping anywhere outside the sheet closes it through
                        // closeSheet.
                        _cE("view", _uM("key" to 0, "class" to "jz-nav__sheet-mask", "onClick" to closeSheet), _uA(
                            _cE("view", _uM("class" to "jz-nav__sheet", "onClick" to withModifiers(_noop, _uA("stop"))), _uA(
                                _cE("text", _uM("class" to "jz-nav__sheet-title"), "请选择资料类别"),
                                _cE(Fragment, null, RenderHelpers.renderList(CATEGORY_OPTIONS, fun(opt, idx, __index, _cached): Any {
                                    // opt.value is the key, and the four values are distinct. The
                                    // last row also gets "is-last": with four options, only idx 3
                                    // equals length minus 1, which adds a bottom border under that
                                    // row.
                                    return _cE("view", _uM("key" to opt.value, "class" to _nC(_uA(
                                        "jz-nav__sheet-item",
                                        if (numberEquals(idx, CATEGORY_OPTIONS.length - 1)) "is-last" else ""
                                    )), "hover-class" to "jz-nav__sheet-item--hover", "hover-stay-time" to 50, "onClick" to fun(){
                                        onPickCategory(opt.value)
                                    }
                                    ), _uA(
                                        _cE("text", _uM("class" to "jz-nav__sheet-item-text"), _tD(opt.label), 1)
                                    ), 10, _uA(
                                        "onClick"
                                    ))
                                }), 64)
                            )),
                            _cE("view", _uM("class" to "jz-nav__sheet-cancel", "onClick" to closeSheet), _uA(
                                _cE("text", _uM("class" to "jz-nav__sheet-cancel-text"), "取消")
                            ))
                        ))
                    } else {
                        // A comment placeholder that holds the sheet's place in the child list
                        // while the sheet is hidden.
                        _cC("v-if", true)
                    }
                ))
            }
        }
        /**
         * Normalized from styles0 once, on first access, and then reused by every instance.
         */
        val styles: Map<String, Map<String, Map<String, Any?>>> by lazy { 
            _nCS(_uA(
                styles0
            ))
         }
        /**
         * A getter, so it builds a fresh map each time it is read. Reading it through styles means
         * the normalization happens only once.
         */
        val styles0: Map<String, Map<String, Map<String, Any?>>>
            get() {
                // Most classes map straight to one property set. "jz-nav__sheet-item" instead
                // nests an empty-key base rule and an ".is-last" rule, which applies only when
                // both classes are present on the row.
                return _uM("jz-nav" to _pS(_uM("backgroundColor" to "#F8F8F8", "paddingTop" to "var(--status-bar-height, 0)")), "jz-nav__inner" to _pS(_uM("display" to "flex", "flexDirection" to "row", "alignItems" to "center", "height" to 44, "paddingTop" to 0, "paddingRight" to 12, "paddingBottom" to 0, "paddingLeft" to 12)), "jz-nav__side--left" to _pS(_uM("flexGrow" to 0, "flexShrink" to 0, "flexBasis" to "16px")), "jz-nav__center" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to 0, "display" to "flex", "flexDirection" to "column", "alignItems" to "center", "justifyContent" to "center", "overflow" to "hidden")), "jz-nav__title" to _pS(_uM("fontSize" to 17, "fontWeight" to 600, "color" to "#000000", "lineHeight" to 1.2)), "jz-nav__subtitle" to _pS(_uM("fontSize" to 11, "color" to "#999999", "lineHeight" to 1.2, "marginTop" to 2, "maxWidth" to 240, "whiteSpace" to "nowrap", "overflow" to "hidden", "textOverflow" to "ellipsis")), "jz-nav__upload" to _pS(_uM("flexGrow" to 0, "flexShrink" to 0, "flexBasis" to "32px", "boxSizing" to "border-box", "width" to 32, "height" to 32, "display" to "flex", "alignItems" to "center", "justifyContent" to "center", "borderTopLeftRadius" to 16, "borderTopRightRadius" to 16, "borderBottomRightRadius" to 16, "borderBottomLeftRadius" to 16, "backgroundColor" to "#333333", "borderTopWidth" to 2, "borderRightWidth" to 2, "borderBottomWidth" to 2, "borderLeftWidth" to 2, "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#FF0000", "borderRightColor" to "#FF0000", "borderBottomColor" to "#FF0000", "borderLeftColor" to "#FF0000")), "jz-nav__upload-icon" to _pS(_uM("fontSize" to 18, "color" to "#FFFFFF", "fontWeight" to 700, "lineHeight" to 1)), "jz-nav__sheet-mask" to _pS(_uM("position" to "fixed", "left" to 0, "right" to 0, "top" to 0, "bottom" to 0, "backgroundColor" to "rgba(0,0,0,0.45)", "zIndex" to 999, "justifyContent" to "flex-end")), "jz-nav__sheet" to _pS(_uM("backgroundColor" to "#FFFFFF", "borderTopLeftRadius" to 12, "borderTopRightRadius" to 12, "paddingBottom" to "env(safe-area-inset-bottom,0)", "width" to "100%", "flexDirection" to "column")), "jz-nav__sheet-title" to _pS(_uM("fontSize" to 14, "color" to "#999999", "textAlign" to "center", "paddingTop" to 14, "paddingRight" to 0, "paddingBottom" to 10, "paddingLeft" to 0)), "jz-nav__sheet-item" to _uM("" to _uM("paddingTop" to 16, "paddingRight" to 16, "paddingBottom" to 16, "paddingLeft" to 16, "borderTopWidth" to 1, "borderTopStyle" to "solid", "borderTopColor" to "#F0F0F0", "flexDirection" to "row", "justifyContent" to "center", "alignItems" to "center"), ".is-last" to _uM("borderBottomWidth" to 1, "borderBottomStyle" to "solid", "borderBottomColor" to "#F0F0F0")), "jz-nav__sheet-item--hover" to _pS(_uM("backgroundColor" to "#F7F7F7")), "jz-nav__sheet-item-text" to _pS(_uM("fontSize" to 16, "color" to "#1A1A1A")), "jz-nav__sheet-cancel" to _pS(_uM("paddingTop" to 16, "paddingRight" to 16, "paddingBottom" to 16, "paddingLeft" to 16, "marginTop" to 8, "backgroundColor" to "#F7F7F7", "flexDirection" to "row", "justifyContent" to "center", "alignItems" to "center")), "jz-nav__sheet-cancel-text" to _pS(_uM("fontSize" to 16, "color" to "#666666")))
            }
        /**
         * When true, attributes the parent passes that are not props fall through to the root
         * "jz-nav" view.
         */
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        /**
         * Lists "uploaded" as the only declared event, matching the single emit call in
         * handlePickedFile.
         */
        var emits: Map<String, Any?> = _uM("uploaded" to null)
        /**
         * Empty, because the component takes no props. Its inputs come only from the left slot and
         * from user taps.
         */
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = UTSArray()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
