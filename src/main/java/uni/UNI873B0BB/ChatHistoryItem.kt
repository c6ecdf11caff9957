/*
 * Holds one stored chat record, with its sequence number, role, content and creation time, as a
 * JSON-mapped object whose four fields are all marked non-null.
 */
package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ChatHistoryItem(
    sequence_no: Number,
    role: String,
    content: String,
    created_at: String,
) : UTSObject() {
    @JsonNotNull
    open var sequence_no: Number = sequence_no

    @JsonNotNull
    open var role: String = role

    @JsonNotNull
    open var content: String = content

    @JsonNotNull
    open var created_at: String = created_at
}
