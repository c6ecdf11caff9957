/*
 * Implements a chat-style input bar that holds the typed text and emits a "send" event carrying
 * it. Setup keeps the text in a ref, derives a button state from that text and the disabled prop,
 * and returns a render function closed over both. The input's input events write into the ref, and
 * pressing confirm on the keyboard or tapping the send view both run the same handler. The
 * disabled prop blocks sending and also switches the button's class and label.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.trySetRefValue
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM

open class GenPagesIndexCompsJZIndexInput : VueComponent {
	constructor(__ins: ComponentInternalInstance): super(__ins)
	/**
	 * Nullable prop; every check uses == true, so a missing or null value counts as enabled.
	 */
	open var disabled: Boolean? by `$props`
	companion object {
		@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
		var setup: (__props: GenPagesIndexCompsJZIndexInput) -> Any? = fun(__props): Any? {
			val __ins = getCurrentInstance()!!;
			val _ctx = __ins.proxy as GenPagesIndexCompsJZIndexInput;
			val _cache = __ins.renderCache;
			fun emit(event: String, vararg args: Any?) {
				__ins.emit(event, *args);
			}
			val text = ref("");
			// For example, with disabled null and text "  hi ", trim gives "hi" with length 2, so
			// the result is true; for "   " it is false. This only picks the button's class.
			val canSend = computed(fun(): Boolean {
				return !(__props.disabled == true) && text.value.trim().length > 0;
			}
			);
			// Emits the trimmed text and clears the field, unless disabled or blank
			fun gen_handleSend_fn() {
				// Needed because the send view stays clickable even when styled as disabled, and
				// the keyboard confirm bypasses the button entirely.
				if (__props.disabled == true) {
					return;
				}
				val value = text.value.trim();
				if (value.length == 0) {
					return;
				}
				emit("send", value);
				// Cleared only after emit, so listeners receive the value captured beforehand, and
				// the bound input empties on the next render.
				text.value = "";
			}
			val handleSend = ::gen_handleSend_fn;
			return fun(): Any? {
				return _cE("view", _uM("class" to "jz-input"), _uA(
					_cE("view", _uM("class" to "jz-input__inner"), _uA(
						_cE("input", _uM("class" to "jz-input__field", "modelValue" to unref(text), "onInput" to fun(`$event`: UniInputEvent) {
							// Stores the raw, untrimmed input; trimming happens only in canSend
							// and at send time.
							trySetRefValue(text, `$event`.detail.value)
						}
						, "type" to "text", "confirm-type" to "send", "placeholder" to "请输入消息…", "adjust-position" to true, "hold-keyboard" to false, "disabled" to _ctx.disabled, "onConfirm" to handleSend), null, 40, _uA(
							"modelValue",
							"disabled"
						)),
						_cE("view", _uM("class" to _nC(_uA(
							"jz-input__send",
							if (unref(canSend)) {
								"is-active"
							} else {
								"is-disabled"
							}
						)), "onClick" to handleSend), _uA(
							_cE("text", _uM("class" to "jz-input__send-text"), _tD(if (_ctx.disabled == true) {
								"回答中…"
							} else {
								"发送"
							}
							), 1)
						), 2)
					))
				));
			}
			;
		}
		;
		/**
		 * Normalized once, lazily, from styles0.
		 */
		val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
			_nCS(_uA(
				GenPagesIndexCompsJZIndexInput.styles0
			))
		}
		/**
		 * A getter, so each access builds a fresh map; here it is read only by the lazy styles.
		 */
		val styles0: Map<String, Map<String, Map<String, Any>>>
			get() {
				// The jz-input__send entry has a base rule under the empty key, plus .is-active
				// and .is-disabled variants matching the class chosen in the render function.
				return _uM("jz-input" to _pS(_uM("backgroundColor" to "#F8F8F8", "borderTopWidth" to 1, "borderTopStyle" to "solid", "borderTopColor" to "#E5E5E5", "paddingBottom" to "env(safe-area-inset-bottom,0)")), "jz-input__inner" to _pS(_uM("display" to "flex", "flexDirection" to "row", "flexWrap" to "nowrap", "alignItems" to "center", "paddingTop" to 8, "paddingRight" to 10, "paddingBottom" to 8, "paddingLeft" to 10)), "jz-input__field" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "auto", "minWidth" to 0, "height" to 36, "paddingTop" to 0, "paddingRight" to 12, "paddingBottom" to 0, "paddingLeft" to 12, "marginRight" to 8, "backgroundColor" to "#FFFFFF", "borderTopWidth" to 1, "borderRightWidth" to 1, "borderBottomWidth" to 1, "borderLeftWidth" to 1, "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopColor" to "#E5E5E5", "borderRightColor" to "#E5E5E5", "borderBottomColor" to "#E5E5E5", "borderLeftColor" to "#E5E5E5", "borderTopLeftRadius" to 6, "borderTopRightRadius" to 6, "borderBottomRightRadius" to 6, "borderBottomLeftRadius" to 6, "fontSize" to 14, "color" to "#1A1A1A")), "jz-input__send" to _uM("" to _uM("flexGrow" to 0, "flexShrink" to 0, "flexBasis" to "auto", "height" to 36, "paddingTop" to 0, "paddingRight" to 14, "paddingBottom" to 0, "paddingLeft" to 14, "borderTopLeftRadius" to 6, "borderTopRightRadius" to 6, "borderBottomRightRadius" to 6, "borderBottomLeftRadius" to 6, "display" to "flex", "alignItems" to "center", "justifyContent" to "center"), ".is-active" to _uM("backgroundColor" to "#4A7CFE"), ".is-disabled" to _uM("backgroundColor" to "#C7D5FF")), "jz-input__send-text" to _pS(_uM("fontSize" to 14, "color" to "#FFFFFF", "fontWeight" to 500)));
			}
		var inheritAttrs = true;
		var inject: Map<String, Map<String, Any?>> = _uM();
		/**
		 * "send" is the only declared event, and its payload is always a non-empty trimmed string.
		 */
		var emits: Map<String, Any?> = _uM("send" to null);
		/**
		 * disabled is a Boolean prop and is not required, which is why the component treats null
		 * as false.
		 */
		var props: Map<String, Map<String, Any?>> = _nP(_uM("disabled" to _uM("type" to "Boolean", "required" to false)));
		var propsNeedCastKeys: UTSArray<String> = _uA(
			"disabled"
		);
		var components: Map<String, CreateVueComponent> = _uM();
	}
}
