/*
 * Ingest status record for one doc_id; status and chunk_count are required, while error and
 * filename default to null.
 */
package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.number
import io.dcloud.uts.string

open class IngestStatusResponse(
	@JsonNotNull
	open var doc_id: string,
	@JsonNotNull
	open var status: string,
	@JsonNotNull
	open var chunk_count: number,
	open var error: string? = null,
	open var filename: string? = null
) : UTSObject()
