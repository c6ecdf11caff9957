/*
 * Pairs a string value with a numeric index, both marked @JsonNotNull.
 */
package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.number
import io.dcloud.uts.string

open class ImageMatch(
	@JsonNotNull
	open var value: string,
	@JsonNotNull
	open var index: number
) : UTSObject()
