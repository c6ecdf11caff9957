/*
 * Wraps a ChatMessage so that every property read and write is routed to the wrapped raw instance
 * through the reactive helpers. Reads pass the field's current raw value, with the readonly and
 * shallow flags, to _tRG. Writes first check __v_canSet, then store the value on the raw object
 * and report the old and new values to _tRS. The four __v_ fields are set once per wrapper, and
 * clones share the same raw object.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.UTSArray

class ChatMessageReactiveObject : ChatMessage, IUTSReactive<ChatMessage> {
    override var __v_raw: ChatMessage
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    override var __v_skip: Boolean
    /**
     * The super call copies the raw message's values into the inherited fields, but the overridden
     * properties below never read them. The live data stays in __v_raw, so a change made through
     * one wrapper is seen by every other wrapper of the same raw message.
     */
    constructor(__v_raw: ChatMessage, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : super(__v_raw.role, __v_raw.content, __v_raw.question, __v_raw.options, __v_raw.answered, __v_raw.answeredOption) {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
        this.__v_skip = __v_skip
    }
    override var role: String
        get() {
            return _tRG(__v_raw, "role", __v_raw.role, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("role")) {
                return;
            }
            // The old value is captured before the assignment so that _tRS receives both; setting
            // role from "a" to "b" passes "a" and then "b".
            val oldValue = __v_raw.role
            __v_raw.role = value
            _tRS(__v_raw, "role", oldValue, value)
        }
    override var content: String
        get() {
            return _tRG(__v_raw, "content", __v_raw.content, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("content")) {
                return;
            }
            val oldValue = __v_raw.content
            __v_raw.content = value
            _tRS(__v_raw, "content", oldValue, value)
        }
    override var question: String?
        get() {
            return _tRG(__v_raw, "question", __v_raw.question, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("question")) {
                return;
            }
            val oldValue = __v_raw.question
            __v_raw.question = value
            _tRS(__v_raw, "question", oldValue, value)
        }
    override var options: UTSArray<String>?
        get() {
            return _tRG(__v_raw, "options", __v_raw.options, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("options")) {
                return;
            }
            val oldValue = __v_raw.options
            __v_raw.options = value
            _tRS(__v_raw, "options", oldValue, value)
        }
    override var answered: Boolean?
        get() {
            return _tRG(__v_raw, "answered", __v_raw.answered, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("answered")) {
                return;
            }
            val oldValue = __v_raw.answered
            __v_raw.answered = value
            _tRS(__v_raw, "answered", oldValue, value)
        }
    override var answeredOption: String?
        get() {
            return _tRG(__v_raw, "answeredOption", __v_raw.answeredOption, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("answeredOption")) {
                return;
            }
            val oldValue = __v_raw.answeredOption
            __v_raw.answeredOption = value
            _tRS(__v_raw, "answeredOption", oldValue, value)
        }
    /**
     * Returns a new wrapper over the same raw message with the given flags and leaves this
     * wrapper's flags unchanged.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): ChatMessageReactiveObject {
        return ChatMessageReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
