/*
 * Optional upload settings: a status callback that also gets data, and a category.
 */
package uni.UNI873B0BB

import io.dcloud.uts.UTSObject
import io.dcloud.uts.string

open class UploadOpts(
	open var onStatusChange: ((status: string, data: Any) -> Unit)? = null,
	open var category: string? = null
) : UTSObject()
