package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.string

/**
 * One piece of a line: type "text" or "bold", with its text.
 */
open class InlineSegment(
	@JsonNotNull
	open var type: string,
	@JsonNotNull
	open var value: string
) : UTSObject()
