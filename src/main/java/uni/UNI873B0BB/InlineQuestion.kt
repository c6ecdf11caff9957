/*
 * Holds a question string and its list of option strings, both marked @JsonNotNull.
 */
package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject
import io.dcloud.uts.string

open class InlineQuestion(
	@JsonNotNull
	open var question: string,
	@JsonNotNull
	open var options: UTSArray<string>
) : UTSObject()
