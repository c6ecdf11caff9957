/*
 * A content node where type is required and every other field is optional; subSegments nests child
 * Segments, while rows nests three deep, as rows of cells of InlineSegment lists.
 */
package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject
import io.dcloud.uts.boolean
import io.dcloud.uts.string

open class Segment(
	@JsonNotNull
	open var type: string,
	open var value: string? = null,
	open var segments: UTSArray<InlineSegment>? = null,
	open var subSegments: UTSArray<Segment>? = null,
	open var listMarker: string? = null,
	open var ordered: boolean? = null,
	open var headers: UTSArray<UTSArray<InlineSegment>>? = null,
	open var rows: UTSArray<UTSArray<UTSArray<InlineSegment>>>? = null
) : UTSObject()
