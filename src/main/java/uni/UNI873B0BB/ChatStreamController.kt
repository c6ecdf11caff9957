/*
 * Wraps an abort function so that repeated abort() calls invoke it only once.
 */
package uni.UNI873B0BB

open class ChatStreamController(abortFn: () -> Unit) {
    private var _aborted: Boolean = false
    private var _abort: () -> Unit = abortFn

    open fun abort() {
        if (_aborted) return
        _aborted = true
        _abort()
    }
}
