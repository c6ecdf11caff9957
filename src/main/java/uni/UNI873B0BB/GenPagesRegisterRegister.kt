/*
 * Implements a registration page as a uni-app Vue component. setup keeps reactive refs for
 * nickname, phone, two passwords and a submitting flag, and derives canSubmit from them. It
 * returns a render function whose inputs write back into those refs. Tapping the submit view runs
 * onSubmit, which sends the trimmed values through post("register"). On success it saves a session
 * object under the "session" storage key and calls goToIndex; on failure friendlyError turns the
 * error into toast text. onBack leaves the page, and the companion's styles map supplies the class
 * rules the render function references.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.navigateBack as uni_navigateBack
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.extapi.setStorageSync as uni_setStorageSync
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.NavigateBackFail
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.trySetRefValue
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts._uM
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.indexOf
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

/**
 * Page subclass whose constructor only forwards the instance and renderer; all state, handlers and
 * markup live in the companion's setup closure, so each page instance gets its own refs.
 */
open class GenPagesRegisterRegister : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
    companion object {
        var setup: (__props: GenPagesRegisterRegister) -> Any? = fun(__props: GenPagesRegisterRegister): Any? {
            // The non-null assertion throws if setup is ever run outside an active component
            // setup, since getCurrentInstance then has no instance to return.
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as GenPagesRegisterRegister
            val _cache = __ins.renderCache
            val phone = ref("")
            val password = ref("")
            val password2 = ref("")
            val username = ref("")
            val submitting = ref(false)
            // Every condition must hold. Phone and nickname are trimmed but passwords are compared
            // raw, so "abc " and "abc" do not match. Being false while submitting is true stops a
            // second tap from starting another request.
            val canSubmit = computed(fun(): Boolean {
                return !submitting.value && phone.value.trim().length > 0 && password.value.length > 0 && password2.value.length > 0 && password.value == password2.value && username.value.trim().length > 0
            })

            fun friendlyError(serverMsg: String): String {
                // The checks run in order and match substrings, so a message containing "HTTP 422"
                // (empty fields) gets the first message even if it also matches a later pattern. A
                // message that matches nothing is shown unchanged.
                if (serverMsg.indexOf("HTTP 422") >= 0) {
                    return "昵称/手机号/密码均不能为空"
                }
                // Any text containing "HTTP 5" takes this branch, so "HTTP 503" and "HTTP 500"
                // both map to the same service-unavailable message.
                if (serverMsg.indexOf("HTTP 5") >= 0) {
                    return "服务暂不可用，请稍后重试"
                }
                if (serverMsg.indexOf("网络异常") >= 0) {
                    return "网络异常，请检查网络后重试"
                }
                if (serverMsg.indexOf("已被注册") >= 0) {
                    return "该手机号已被注册"
                }
                return serverMsg
            }

            // Validates through canSubmit, posts the form, then either stores the session and
            // navigates, or shows a toast. The submitting flag brackets the whole request.
            fun onSubmit() {
                if (!canSubmit.value) {
                    // A mismatch is the only failed check that explains itself. Empty fields, or a
                    // tap while a request is pending, return without any toast.
                    if (password.value.length > 0 && password.value != password2.value) {
                        uni_showToast(ShowToastOptions(title = "两次输入的密码不一致", icon = "none"))
                    }
                    return
                }
                // Values are trimmed once here and reused in both the request and the stored
                // session, so both agree even if the user edits the fields while the request runs.
                val phoneVal = phone.value.trim()
                val passwordVal = password.value
                val usernameVal = username.value.trim()
                // Set before the request starts and cleared only in finally, so the button stays
                // disabled until the request settles either way.
                submitting.value = true
                post("register", _uO("phone" to phoneVal, "password" to passwordVal, "username" to usernameVal)).then(fun(res: UTSJSONObject?){
                    // A null body is treated as failure. Because this returns from the then
                    // callback instead of throwing, the catch toast does not also appear.
                    if (res == null) {
                        uni_showToast(ShowToastOptions(title = "注册响应异常", icon = "none"))
                        return
                    }
                    // A missing token and an empty token both end up with length 0 and are
                    // rejected the same way.
                    val token = res.getString("access_token") ?: ""
                    if (token.length == 0) {
                        uni_showToast(ShowToastOptions(title = "未拿到 token", icon = "none"))
                        return
                    }
                    // Missing response fields fall back to "Bearer", 0 and an empty usercode.
                    // login_at is Date.now() in milliseconds, and phone and username come from the
                    // form, not the response.
                    val sessionObj = _uO("access_token" to token, "token_type" to (res.getString("token_type") ?: "Bearer"), "expires_in" to (res.getNumber("expires_in") ?: 0), "usercode" to (res.getString("usercode") ?: ""), "login_at" to Date.now(), "phone" to phoneVal, "username" to usernameVal)
                    // Written synchronously before goToIndex, so whatever runs after navigation
                    // can already read the session.
                    uni_setStorageSync("session", sessionObj)
                    goToIndex()
                }).`catch`(fun(err: Any?){
                    // Default text used when the error carries no readable message.
                    var msg = "注册失败"
                    // Only an object-typed error is read, as a UTSJSONObject, for its "msg" field.
                    // A string or null error, or a missing msg, keeps the default text.
                    if (err != null && UTSAndroid.`typeof`(err) == "object") {
                        msg = (err as UTSJSONObject).getString("msg") ?: msg
                    }
                    // The default "注册失败" matches none of friendlyError's patterns, so it is shown
                    // unchanged.
                    uni_showToast(ShowToastOptions(title = friendlyError(msg), icon = "none"))
                }).finally(fun(){
                    // Runs after both success and failure, re-enabling submit. After a successful
                    // navigation it still resets the flag on this page.
                    submitting.value = false
                })
            }

            fun onBack() {
                // Pops one page. If the back navigation fails, the fail callback relaunches the
                // login page instead, leaving the user on a usable screen.
                uni_navigateBack(NavigateBackOptions(delta = 1, fail = fun(err: NavigateBackFail){
                    uni_reLaunch(ReLaunchOptions(url = "/pages/login/login"))
                }))
            }
            return fun(): Any? {
                // Re-runs whenever a ref it reads changes. Each input shows its ref through unref
                // and writes back via onInput, so the refs are the single source of truth.
                return _cE("view", _uM("class" to "register"), _uA(
                    _cE("view", _uM("class" to "register__title"), _uA(
                        _cE("text", _uM("class" to "register__title-cn"), "注册"),
                        _cE("text", _uM("class" to "register__title-en"), "create your account")
                    )),
                    _cE("view", _uM("class" to "register__form"), _uA(
                        _cE("view", _uM("class" to "register__field"), _uA(
                            _cE("text", _uM("class" to "register__label"), "昵称"),
                            _cE("input", _uM("class" to "register__input", "modelValue" to unref(username), "onInput" to fun(`$event`: UniInputEvent){
                                // Stores the raw typed text; trimming happens only later, in
                                // canSubmit and onSubmit.
                                trySetRefValue(username, `$event`.detail.value)
                            }, "maxlength" to "64", "placeholder" to "请输入昵称", "adjust-position" to true), null, 40, _uA(
                                "modelValue"
                            ))
                        )),
                        _cE("view", _uM("class" to "register__field"), _uA(
                            _cE("text", _uM("class" to "register__label"), "手机号"),
                            _cE("input", _uM("class" to "register__input", "modelValue" to unref(phone), "onInput" to fun(`$event`: UniInputEvent){
                                // type "number" only affects the keyboard; the value arrives as a
                                // string, capped at 20 characters.
                                trySetRefValue(phone, `$event`.detail.value)
                            }, "type" to "number", "maxlength" to "20", "placeholder" to "请输入手机号", "adjust-position" to true), null, 40, _uA(
                                "modelValue"
                            ))
                        )),
                        _cE("view", _uM("class" to "register__field"), _uA(
                            _cE("text", _uM("class" to "register__label"), "密码"),
                            _cE("input", _uM("class" to "register__input", "modelValue" to unref(password), "onInput" to fun(`$event`: UniInputEvent){
                                // The password fields keep whitespace, so spaces count toward the
                                // equality check in canSubmit.
                                trySetRefValue(password, `$event`.detail.value)
                            }, "password" to "true", "maxlength" to "64", "placeholder" to "请输入密码", "adjust-position" to true), null, 40, _uA(
                                "modelValue"
                            ))
                        )),
                        _cE("view", _uM("class" to "register__field"), _uA(
                            _cE("text", _uM("class" to "register__label"), "重复密码"),
                            _cE("input", _uM("class" to "register__input", "modelValue" to unref(password2), "onInput" to fun(`$event`: UniInputEvent){
                                trySetRefValue(password2, `$event`.detail.value)
                            }, "password" to "true", "maxlength" to "64", "placeholder" to "请再次输入密码", "adjust-position" to true), null, 40, _uA(
                                "modelValue"
                            ))
                        )),
                        _cE("view", _uM("class" to _nC(_uA(
                            "register__submit",
                            if (unref(canSubmit)) {
                                "is-active"
                            } else {
                                "is-disabled"
                            }
                        )), "onClick" to ::onSubmit), _uA(
                            _cE("text", _uM("class" to "register__submit-text"), _tD(if (unref(submitting)) {
                                "注册中…"
                            } else {
                                "注册"
                            }), 1)
                        ), 2),
                        _cE("view", _uM("class" to "register__back", "onClick" to ::onBack), _uA(
                            _cE("text", _uM("class" to "register__back-text"), "已有账号？返回登录")
                        ))
                    ))
                ))
            }
        }
        // Normalised once on first access from styles0 and then reused for every instance of this
        // page.
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        // Builds a fresh map each time it is read; in the code shown, only the lazy styles reads
        // it, so it is built once.
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // register__submit has a base rule under the "" key plus ".is-active" and
                // ".is-disabled" variants. The render function picks one variant from canSubmit,
                // giving a blue or pale-blue button.
                return _uM("register" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "flexDirection" to "column", "backgroundColor" to "#FFFFFF", "paddingTop" to 60, "paddingRight" to 32, "paddingBottom" to 0, "paddingLeft" to 32)), "register__title" to _pS(_uM("flexDirection" to "column", "alignItems" to "center", "marginBottom" to 48)), "register__title-cn" to _pS(_uM("fontSize" to 32, "fontWeight" to 700, "color" to "#1A1A1A")), "register__title-en" to _pS(_uM("fontSize" to 13, "color" to "#999999", "marginTop" to 6, "letterSpacing" to 1)), "register__form" to _pS(_uM("flexDirection" to "column")), "register__field" to _pS(_uM("flexDirection" to "column", "marginBottom" to 18)), "register__label" to _pS(_uM("fontSize" to 13, "color" to "#666666", "marginBottom" to 8)), "register__input" to _pS(_uM("height" to 44, "paddingTop" to 0, "paddingRight" to 14, "paddingBottom" to 0, "paddingLeft" to 14, "backgroundColor" to "#F5F5F5", "borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8, "fontSize" to 15, "color" to "#1A1A1A")), "register__submit" to _uM("" to _uM("height" to 48, "marginTop" to 12, "borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8, "display" to "flex", "alignItems" to "center", "justifyContent" to "center"), ".is-active" to _uM("backgroundColor" to "#4A7CFE"), ".is-disabled" to _uM("backgroundColor" to "#C7D5FF")), "register__submit-text" to _pS(_uM("fontSize" to 16, "color" to "#FFFFFF", "fontWeight" to 600)), "register__back" to _pS(_uM("marginTop" to 18, "alignItems" to "center")), "register__back-text" to _pS(_uM("fontSize" to 13, "color" to "#4A7CFE")))
            }
        // The page declares no props, emits, injections or child components. inheritAttrs stays
        // true, so non-prop attributes fall through to the root view.
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        var emits: Map<String, Any> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = UTSArray()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
