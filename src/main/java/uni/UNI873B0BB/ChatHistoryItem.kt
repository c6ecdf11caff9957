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
    open var sequence_no: Number

    @JsonNotNull
    open var role: String

    @JsonNotNull
    open var content: String

    @JsonNotNull
    open var created_at: String
    init{
        this.sequence_no = sequence_no
        this.role = role
        this.content = content
        this.created_at = created_at
    }
}
