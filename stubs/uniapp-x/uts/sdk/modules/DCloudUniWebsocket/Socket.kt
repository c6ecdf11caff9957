// Stand-in for the uni-app x WebSocket module (not the real runtime): options and the host's
// socket task, handed on to OkHttp by NetworkManager.
package uts.sdk.modules.DCloudUniWebsocket

import io.dcloud.uts.UTSJSONObject

class ConnectSocketOptions(val url: String, val header: UTSJSONObject? = null, val success: ((Any?) -> Unit)? = null, val fail: ((Any?) -> Unit)? = null)

/** The host's socket task: callbacks run on the UI loop. */
class SocketTask(private val closer: () -> Unit) {
    internal var open: ((Any?) -> Unit)? = null
    internal var message: ((UTSJSONObject) -> Unit)? = null
    internal var error: ((Any?) -> Unit)? = null
    internal var closed: ((Any?) -> Unit)? = null
    fun onOpen(callback: (Any?) -> Unit) { open = callback }
    /** The callback gets {data: text}. */
    fun onMessage(callback: (UTSJSONObject) -> Unit) { message = callback }
    fun onError(callback: (Any?) -> Unit) { error = callback }
    fun onClose(callback: (Any?) -> Unit) { closed = callback }
    /**
     * The options are ignored, so no code, reason or callbacks reach the closer, unlike uni-app's
     * SocketTask.close.
     */
    fun close(options: Any? = null) = closer()
}
