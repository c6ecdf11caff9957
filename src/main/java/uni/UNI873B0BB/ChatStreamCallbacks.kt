/*
 * Bundles five optional handler functions for a chat stream. Each stays null unless it is passed
 * to the constructor, so a caller supplies only the handlers it needs.
 */
package uni.UNI873B0BB

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ChatStreamCallbacks : UTSObject {
    open var onMessage: ((String, String)->Unit)? = null
    open var onTool: ((String, String)->Unit)? = null
    /**
     * onQuestion receives a string plus a list of strings, while the other handlers take one or
     * two strings.
     */
    open var onQuestion: ((String, UTSArray<String>)->Unit)? = null
    open var onDone: ((String)->Unit)? = null
    open var onError: ((String)->Unit)? = null
    constructor(onMessage: ((String, String)->Unit)? = null, onTool: ((String, String)->Unit)? = null, onQuestion: ((String, UTSArray<String>)->Unit)? = null, onDone: ((String)->Unit)? = null, onError: ((String)->Unit)? = null) : super() {
        this.onMessage = onMessage
        this.onTool = onTool
        this.onQuestion = onQuestion
        this.onDone = onDone
        this.onError = onError
    }
}
