/*
 * Pairs a numeric idx with a string tag, both marked @JsonNotNull.
 */
package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.number
import io.dcloud.uts.string

open class QOpenMatch(
	@JsonNotNull
	open var idx: number,
	@JsonNotNull
	open var tag: string
) : UTSObject()
