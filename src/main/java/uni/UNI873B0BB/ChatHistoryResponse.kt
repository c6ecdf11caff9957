package uni.UNI873B0BB

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ChatHistoryResponse(
    items: UTSArray<ChatHistoryItem>,
    total: Number,
    pageno: Number,
    pagesize: Number,
) : UTSObject() {
    @JsonNotNull
    open var items: UTSArray<ChatHistoryItem>

    @JsonNotNull
    open var total: Number

    @JsonNotNull
    open var pageno: Number

    @JsonNotNull
    open var pagesize: Number
    init{
        this.items = items
        this.total = total
        this.pageno = pageno
        this.pagesize = pagesize
    }
}
