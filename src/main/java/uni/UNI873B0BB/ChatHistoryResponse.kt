/*
 * Describes one page of chat history: the list of ChatHistoryItem records together with the total
 * count, the page number and the page size.
 */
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
    open var items: UTSArray<ChatHistoryItem> = items

    @JsonNotNull
    open var total: Number = total

    @JsonNotNull
    open var pageno: Number = pageno

    @JsonNotNull
    open var pagesize: Number = pagesize
}
