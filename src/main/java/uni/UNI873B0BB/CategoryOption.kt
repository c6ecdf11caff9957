package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.string

/**
 * An upload category: value is sent with the file, label is shown in the sheet.
 */
open class CategoryOption(
	@JsonNotNull
	open var value: string,
	@JsonNotNull
	open var label: string
) : UTSObject()
