/*
 * Holds one chat entry as a reactive object: a required role and text, plus optional question,
 * options and answer-state fields that default to null.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray

/**
 * 使用响应式对象
 */
open class ChatMessage(
    role: String,
    content: String,
    question: String? = null,
    options: UTSArray<String>? = null,
    answered: Boolean? = null,
    answeredOption: String? = null,
) : UTSReactiveObject() {
    @JsonNotNull
    open var role: String = role
    @JsonNotNull
    open var content: String = content
    open var question: String? = question
    open var options: UTSArray<String>? = options
    open var answered: Boolean? = answered
    open var answeredOption: String? = answeredOption

    /**
     * Reactive wrapping goes through ChatMessageReactiveObject, which forwards each property to
     * this instance, so any new field must also be added there.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return ChatMessageReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
