/*
 * A login page whose setup function keeps phone, password and a submitting flag as reactive refs,
 * derives from them whether a submit is allowed, and returns a render function that builds the
 * form from those refs. Typing into either input writes its ref, which re-renders the button's
 * class and label. Tapping the button runs onSubmit, which posts the trimmed phone and the raw
 * password under "login". A reply with a token is saved as a session in storage before goToIndex
 * is called; a failure shows a toast. The submitting flag blocks repeat submits until the request
 * settles.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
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
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.indexOf

import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

open class GenPagesLoginLogin : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
    companion object {
        @Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
        var setup: (__props: GenPagesLoginLogin) -> Any? = fun(__props: GenPagesLoginLogin): Any? {
            // The instance is asserted non-null, so setup must run while a component instance is
            // current or it throws.
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as GenPagesLoginLogin
            val _cache = __ins.renderCache
            val phone = ref("")
            val password = ref("")
            val submitting = ref(false)
            // False while a request is in flight or when the trimmed phone or the password is
            // empty; a phone of only spaces counts as empty, but a password of only spaces does
            // not, because only the phone is trimmed.
            val canSubmit = computed(fun(): Boolean {
                return !submitting.value && phone.value.trim().length > 0 && password.value.length > 0
            }
            )
            // The substring checks run in order and the first match wins. For example, a text
            // containing both "HTTP 422" and "网络异常" gets the first message. Text that matches none
            // is shown as-is.
            val friendlyError = fun(raw: String): String {
                if (raw.indexOf("HTTP 422") >= 0) {
                    return "手机号或密码不能为空"
                }
                if (raw.indexOf("HTTP 5") >= 0) {
                    return "服务暂不可用，请稍后重试"
                }
                if (raw.indexOf("网络异常") >= 0) {
                    return "网络异常，请检查网络后重试"
                }
                return raw
            }
            val onSubmit = fun(){
                // The button keeps its click handler even when styled as disabled, so this guard
                // is what stops a tap with empty fields or a second tap during a request from
                // sending another login.
                if (!canSubmit.value) {
                    return
                }
                // The trimmed phone is both sent and stored in the session, while the password is
                // sent untrimmed, so " abc " is sent with its five characters.
                val p = phone.value.trim()
                val pw = password.value
                // Set before the request starts, so canSubmit turns false at once and the button
                // label switches to the in-progress text.
                submitting.value = true
                post("login", _uO(
                    "phone" to p,
                    "password" to pw
                ))
                    .then(fun(res: Any?){
                        // A null reply shows a toast and returns without storing anything.
                        val d = res as UTSJSONObject?
                        if (d == null) {
                            showToast(ShowToastOptions(title = "登录响应异常", icon = "none"))
                            return
                        }
                        // A missing token reads as "", so an absent access_token and an empty one
                        // both end here without storing a session.
                        val accessToken = d.getString("access_token") ?: ""
                        if (accessToken.length == 0) {
                            showToast(ShowToastOptions(title = "未拿到 token", icon = "none"))
                            return
                        }
                        // Absent fields get defaults: token_type becomes "Bearer", expires_in
                        // becomes 0 and usercode becomes "". login_at is Date.now() when the reply
                        // is handled, and phone is the trimmed value that was sent.
                        val session = _uO(
                            "access_token" to accessToken,
                            "token_type" to (d.getString("token_type") ?: "Bearer"),
                            "expires_in" to (d.getNumber("expires_in") ?: 0),
                            "usercode" to (d.getString("usercode") ?: ""),
                            "login_at" to Date.now(),
                            "phone" to p
                        )
                        // Stored under the "session" key before goToIndex is called, so the
                        // session is already in storage when navigation is requested.
                        setStorageSync("session", session)
                        goToIndex()
                    }
                    ).`catch`(fun(err: Any?){
                        // Uses a generic failure text unless the error is an object with a
                        // non-null msg string. The chosen text then goes through friendlyError, so
                        // a msg containing "HTTP 503" becomes the service-unavailable message.
                        var raw = "登录失败"
                        if (err != null && UTSAndroid.`typeof`(err) == "object") {
                            val m = (err as UTSJSONObject).getString("msg")
                            if (m != null) {
                                raw = m
                            }
                        }
                        showToast(ShowToastOptions(title = friendlyError(raw), icon = "none"))
                    }
                    ).`finally`(fun(){
                        // Runs after both success and failure, so the button is enabled again and
                        // its label goes back to the login text even when the login fails.
                        submitting.value = false
                    }
                    )
            }
            val onGoRegister = fun(){
                goToRegister()
            }
            // The render function reads each ref through unref every time it runs, so the tree
            // shows the current phone, password, canSubmit and submitting values.
            return fun(): Any? {
                return _cE("view", _uM("class" to "login"), _uA(
                    _cE("view", _uM("class" to "login__title"), _uA(
                        _cE("text", _uM("class" to "login__title-cn"), "示例民宿"),
                        _cE("text", _uM("class" to "login__title-en"), "sample stay chat")
                    )),
                    _cE("view", _uM("class" to "login__form"), _uA(
                        _cE("view", _uM("class" to "login__field"), _uA(
                            _cE("text", _uM("class" to "login__label"), "手机号"),
                            _cE("input", _uM(
                                "class" to "login__input",
                                "modelValue" to unref(phone),
                                "onInput" to fun(`$event`: UniInputEvent){
                                    // Each input event replaces phone with the field's current
                                    // value, which recomputes canSubmit and re-renders the submit
                                    // button.
                                    trySetRefValue(phone, `$event`.detail.value)
                                }
                                ,
                                "type" to "number",
                                "maxlength" to "20",
                                "placeholder" to "请输入手机号",
                                "adjust-position" to true
                            ), null, 40, _uA(
                                "modelValue"
                            ))
                        )),
                        _cE("view", _uM("class" to "login__field"), _uA(
                            _cE("text", _uM("class" to "login__label"), "密码"),
                            _cE("input", _uM(
                                "class" to "login__input",
                                "modelValue" to unref(password),
                                "onInput" to fun(`$event`: UniInputEvent){
                                    // Works like the phone field; this input is masked and capped
                                    // at 64 characters, while the phone field is numeric and
                                    // capped at 20.
                                    trySetRefValue(password, `$event`.detail.value)
                                }
                                ,
                                "password" to "true",
                                "maxlength" to "64",
                                "placeholder" to "请输入密码",
                                "adjust-position" to true
                            ), null, 40, _uA(
                                "modelValue"
                            ))
                        )),
                        _cE("view", _uM(
                            "class" to _nC(_uA(
                                "login__submit",
                                if (unref(canSubmit)) {
                                    "is-active"
                                } else {
                                    "is-disabled"
                                }

                            )),
                            "onClick" to onSubmit
                        ), _uA(
                            _cE("text", _uM("class" to "login__submit-text"), _tD(if (unref(submitting)) {
                                "登录中…"
                            } else {
                                "登录"
                            })
                            , 1)
                        ), 2),
                        _cE("view", _uM(
                            "class" to "login__register",
                            "onClick" to onGoRegister
                        ), _uA(
                            _cE("text", _uM("class" to "login__register-text"), "没有账号？去注册")
                        )),
                        _cE("text", _uM("class" to "login__hint"), "开发态：任意非空手机号/密码即可")
                    ))
                ))
            }
            ;
        }
        // Built once from styles0 through _nCS on first access, then reused.
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        // A getter, so each read builds a new map. The login__submit entry uses the key "" for its
        // base rule and the keys ".is-active" and ".is-disabled" for the two state classes that
        // the render function adds to the submit button.
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("login" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "flexDirection" to "column", "backgroundColor" to "#FFFFFF", "paddingTop" to 60, "paddingRight" to 32, "paddingBottom" to 0, "paddingLeft" to 32)), "login__title" to _pS(_uM("flexDirection" to "column", "alignItems" to "center", "marginBottom" to 48)), "login__title-cn" to _pS(_uM("fontSize" to 32, "fontWeight" to 700, "color" to "#1A1A1A")), "login__title-en" to _pS(_uM("fontSize" to 13, "color" to "#999999", "marginTop" to 6, "letterSpacing" to 1)), "login__form" to _pS(_uM("flexDirection" to "column")), "login__field" to _pS(_uM("flexDirection" to "column", "marginBottom" to 18)), "login__label" to _pS(_uM("fontSize" to 13, "color" to "#666666", "marginBottom" to 8)), "login__input" to _pS(_uM("height" to 44, "paddingTop" to 0, "paddingRight" to 14, "paddingBottom" to 0, "paddingLeft" to 14, "backgroundColor" to "#F5F5F5", "borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8, "fontSize" to 15, "color" to "#1A1A1A")), "login__submit" to _uM("" to _uM("height" to 48, "marginTop" to 12, "borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8, "display" to "flex", "alignItems" to "center", "justifyContent" to "center"), ".is-active" to _uM("backgroundColor" to "#4A7CFE"), ".is-disabled" to _uM("backgroundColor" to "#C7D5FF")), "login__submit-text" to _pS(_uM("fontSize" to 16, "color" to "#FFFFFF", "fontWeight" to 600)), "login__hint" to _pS(_uM("fontSize" to 12, "color" to "#AAAAAA", "marginTop" to 14, "textAlign" to "center")), "login__register" to _pS(_uM("marginTop" to 18, "alignItems" to "center")), "login__register-text" to _pS(_uM("fontSize" to 13, "color" to "#4A7CFE")))
            }
        var inheritAttrs = true
        // The page declares no injections, emits, props, cast keys or child components, so these
        // maps and lists are empty.
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = UTSArray()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
