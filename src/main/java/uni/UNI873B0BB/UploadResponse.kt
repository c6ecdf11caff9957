/*
 * Upload result describing one stored document, its type, byte size and chunk count, plus a
 * status; all six fields are @JsonNotNull.
 */
package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.number
import io.dcloud.uts.string

open class UploadResponse(
	@JsonNotNull
	open var doc_id: string,
	@JsonNotNull
	open var filename: string,
	@JsonNotNull
	open var doc_type: string,
	@JsonNotNull
	open var size_bytes: number,
	@JsonNotNull
	open var chunk_count: number,
	@JsonNotNull
	open var status: string
) : UTSObject()
