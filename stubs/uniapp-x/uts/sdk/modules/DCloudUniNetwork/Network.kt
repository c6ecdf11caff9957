// Stand-in for the uni-app x network module (not the real runtime): request, uploadFile and
// connectSocket handed on to OkHttp; results come back on the UI loop. The setting uni.hostMap
// (host=[http://]host:port, comma separated) rewrites the host of every URL.
package uts.sdk.modules.DCloudUniNetwork

import io.dcloud.uts.JSON
import io.dcloud.uts.UILoop
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import uts.sdk.modules.DCloudUniWebsocket.ConnectSocketOptions
import uts.sdk.modules.DCloudUniWebsocket.SocketTask
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class RequestOptions<T>(
    val url: String, val data: Any? = null, val header: UTSJSONObject? = null, val method: String? = "GET",
    val timeout: Number? = 60000, val dataType: String? = "json",
    val success: ((RequestSuccess<T>) -> Unit)? = null, val fail: ((RequestFail) -> Unit)? = null, val complete: ((Any?) -> Unit)? = null,
)
class RequestSuccess<T>(val statusCode: Number, val data: T?, val header: Any? = null)
class RequestFail(val errMsg: String, val errCode: Number) : UTSJSONObject() {
    init { this["errMsg"] = errMsg; this["errCode"] = errCode }
}
class RequestNetworkListener<T>(val options: RequestOptions<T>, val type: Type, val typeName: String)

class UploadFileOptions(
    val url: String, val filePath: String, val name: String, val header: UTSJSONObject? = null, val formData: UTSJSONObject? = null,
    val success: ((UploadFileSuccess) -> Unit)? = null, val fail: ((RequestFail) -> Unit)? = null, val complete: ((Any?) -> Unit)? = null,
)
class UploadFileSuccess(val statusCode: Number, val data: String)

class RequestTask(private val call: Call) {
    fun abort() = call.cancel()
}

class NetworkManager {
    private val client = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()
    /** Where a relative upload path resolves: the app's www directory, set by the host. */
    var wwwDir: File = File(".")

    fun mapUrl(url: String): String {
        val m = Regex("^(\\w+)://([^/:?#]+)(:\\d+)?").find(url) ?: return url
        val map = System.getProperty("uni.hostMap", "").split(",").mapNotNull { e -> e.split("=").takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() } }.toMap()
        val target = map[m.groupValues[2]] ?: return url
        // A target given as http://host:port takes https and wss URLs over plain http and ws.
        val scheme = if (target.startsWith("http://")) m.groupValues[1].removeSuffix("s") else m.groupValues[1]
        return scheme + "://" + target.removePrefix("http://") + url.substring(m.range.last + 1)
    }

    private fun headers(b: Request.Builder, header: UTSJSONObject?) = header?.map?.forEach { (k, v) -> if (v != null) b.header(k, v.toString()) }

    private fun <T> enqueue(request: Request, timeout: Number?, fail: ((RequestFail) -> Unit)?, complete: ((Any?) -> Unit)?, onBody: (Int, String) -> Any?): Call {
        val call = client.newBuilder().callTimeout((timeout ?: 60000).toLong(), TimeUnit.MILLISECONDS).build().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val err = RequestFail(if (call.isCanceled()) "request:fail abort" else "request:fail " + e.message, if (call.isCanceled()) 600003 else 600009)
                UILoop.post { fail?.invoke(err); complete?.invoke(err) }
            }
            override fun onResponse(call: Call, response: Response) {
                val text = response.use { it.body.string() }
                UILoop.post { val res = onBody(response.code, text); complete?.invoke(res) }
            }
        })
        return call
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> request(options: RequestOptions<T>, listener: RequestNetworkListener<T>): RequestTask? {
        val method = (options.method ?: "GET").uppercase()
        var url = mapUrl(options.url)
        val b = Request.Builder()
        headers(b, options.header)
        val data = options.data
        if (method == "GET") {
            val q = (data as? UTSJSONObject)?.map?.filterValues { it != null }
            if (!q.isNullOrEmpty()) url = url.toHttpUrl().newBuilder().apply { q.forEach { (k, v) -> addQueryParameter(k, v.toString()) } }.build().toString()
            b.url(url).get()
        } else {
            val body = if (data is String) data else JSON.stringify(data) ?: ""
            b.url(url).method(method, body.toRequestBody((options.header?.getString("Content-Type") ?: "application/json").toMediaType()))
        }
        return RequestTask(enqueue<T>(b.build(), options.timeout, options.fail, options.complete) { code, text ->
            val value: Any? = if ((options.dataType ?: "json") == "json") (JSON.parse(text) ?: text) else text
            // The success result's header is always null here, unlike uni.request, which passes
            // the response headers in header.
            RequestSuccess(code, value as T?).also { options.success?.invoke(it) }
        })
    }

    fun uploadFile(options: UploadFileOptions): Any? {
        val file = File(options.filePath).let { if (it.isAbsolute) it else File(wwwDir, options.filePath) }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            options.formData?.map?.forEach { (k, v) -> if (v != null) addFormDataPart(k, v.toString()) }
            addFormDataPart(options.name, file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        }.build()
        val b = Request.Builder().url(mapUrl(options.url)).post(body)
        headers(b, options.header)
        // Every upload gets a fixed 60000 ms call timeout, since these options carry no timeout,
        // while uni.uploadFile accepts a timeout option.
        return RequestTask(enqueue<Any?>(b.build(), 60000, options.fail, options.complete) { code, text ->
            UploadFileSuccess(code, text).also { options.success?.invoke(it) }
        })
    }

    fun connectSocket(options: ConnectSocketOptions): SocketTask {
        var ws: WebSocket? = null
        val task = SocketTask { ws?.close(1000, null) }
        val b = Request.Builder().url(mapUrl(options.url))
        headers(b, options.header)
        ws = client.newWebSocket(b.build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = UILoop.post { options.success?.invoke(null); task.open?.invoke(null) }
            override fun onMessage(webSocket: WebSocket, text: String) = UILoop.post { task.message?.invoke(_uO("data" to text)) }
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = UILoop.post { task.closed?.invoke(_uO("code" to code, "reason" to reason)) }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = UILoop.post {
                val err = _uO("errMsg" to ("connectSocket:fail " + t.message), "errCode" to 600009)
                options.fail?.invoke(err); task.error?.invoke(err)
            }
        })
        return task
    }

    companion object {
        val instance = NetworkManager()
    }
}
