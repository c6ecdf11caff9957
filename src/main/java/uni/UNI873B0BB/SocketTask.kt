/*
 * Socket handle made of function fields: close, plus four registrars taking open, message, error
 * and close callbacks.
 */
package uni.UNI873B0BB

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class SocketTask(
	open var close: () -> Unit,
	open var onOpen: (cb: () -> Unit) -> Unit,
	open var onMessage: (cb: (data: UTSJSONObject) -> Unit) -> Unit,
	open var onError: (cb: (err: Any) -> Unit) -> Unit,
	open var onClose: (cb: () -> Unit) -> Unit
) : UTSObject()
