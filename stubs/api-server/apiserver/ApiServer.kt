// A small working replacement for the app's backend (not the real one): users, sessions, chat with
// a plain stand-in assistant, history, knowledge upload with a background parse. State is kept in
// the JSON file given at start, so a restart keeps it.
package apiserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.javalin.Javalin
import io.javalin.http.Context
import io.javalin.http.UnauthorizedResponse
import io.javalin.websocket.WsContext
import java.io.File
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class User(val phone: String, val password: String, val username: String, val usercode: String)
class Item(val sequence_no: Int, val role: String, val content: String, val created_at: String)
class Doc(val doc_id: String, val filename: String, val doc_type: String, val size_bytes: Long, var chunk_count: Int, var status: String, var error: String?, val usercode: String)
class State(
    val users: MutableMap<String, User> = LinkedHashMap(),
    val sessions: MutableMap<String, String> = LinkedHashMap(),
    val history: MutableMap<String, MutableList<Item>> = LinkedHashMap(),
    val docs: MutableMap<String, Doc> = LinkedHashMap(),
)

class ApiServer(private val stateFile: File) {
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val state: State = stateFile.takeIf { it.exists() && it.length() > 0 }?.let { gson.fromJson(it.readText(), State::class.java) } ?: State()
    private val sockets = ConcurrentHashMap<String, MutableList<WsContext>>()
    private lateinit var app: Javalin

    @Synchronized private fun save() { stateFile.absoluteFile.parentFile?.mkdirs(); stateFile.writeText(gson.toJson(state)) }

    private fun Context.reply(code: Int, msg: String, data: Any? = null) =
        contentType("application/json; charset=utf-8").result(gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)))

    private fun body(ctx: Context): JsonObject = runCatching { JsonParser.parseString(ctx.body()).asJsonObject }.getOrNull() ?: JsonObject()
    private fun JsonObject.str(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.trim() ?: ""

    private fun userOf(token: String?): User? = synchronized(this) { state.sessions[token]?.let { code -> state.users.values.firstOrNull { it.usercode == code } } }
    private fun auth(ctx: Context): User {
        val token = ctx.header("Authorization")?.removePrefix("Bearer ")?.trim()
        return userOf(token) ?: throw UnauthorizedResponse("未登录或登录已过期")
    }

    @Synchronized private fun session(u: User): Map<String, Any> {
        val token = UUID.randomUUID().toString().replace("-", "")
        state.sessions[token] = u.usercode
        save()
        return mapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to 7 * 24 * 3600, "usercode" to u.usercode)
    }

    @Synchronized private fun newUser(phone: String, password: String, username: String): User =
        User(phone, password, username, "U" + UUID.randomUUID().toString().take(8)).also { state.users[phone] = it }

    fun start(port: Int): ApiServer {
        app = Javalin.create()
        app.exception(UnauthorizedResponse::class.java) { e, ctx -> ctx.status(401).reply(401, e.message ?: "未登录") }
        app.post("/api/register") { ctx ->
            val b = body(ctx)
            val phone = b.str("phone"); val password = b.str("password"); val username = b.str("username")
            when {
                phone.isEmpty() || password.isEmpty() || username.isEmpty() -> ctx.reply(422, "HTTP 422: 昵称、手机号和密码不能为空")
                synchronized(this) { state.users.containsKey(phone) } -> ctx.reply(409, "手机号已被注册")
                else -> ctx.reply(200, "ok", session(newUser(phone, password, username)))
            }
        }
        app.post("/api/login") { ctx ->
            val b = body(ctx)
            val phone = b.str("phone"); val password = b.str("password")
            val known = synchronized(this) { state.users[phone] }
            when {
                phone.isEmpty() || password.isEmpty() -> ctx.reply(422, "HTTP 422: 手机号和密码不能为空")
                known != null && known.password != password -> ctx.reply(400, "手机号或密码错误")
                else -> ctx.reply(200, "ok", session(known ?: newUser(phone, password, phone)))
            }
        }
        app.post("/api/chat") { ctx -> chat(ctx, auth(ctx)) }
        app.post("/api/chat/history") { ctx ->
            val u = auth(ctx)
            val b = body(ctx)
            val pageno = maxOf(b.get("pageno")?.asInt ?: 1, 1); val pagesize = maxOf(b.get("pagesize")?.asInt ?: 20, 1)
            val all = synchronized(this) { state.history[u.usercode]?.toList() ?: emptyList() }
            val items = all.drop((pageno - 1) * pagesize).take(pagesize)
            ctx.reply(200, "ok", mapOf("total" to all.size, "pageno" to pageno, "pagesize" to pagesize, "items" to items))
        }
        app.post("/api/knowledge/upload") { ctx -> upload(ctx, auth(ctx)) }
        app.get("/api/knowledge/upload/{doc_id}/status") { ctx ->
            auth(ctx)
            val d = synchronized(this) { state.docs[ctx.pathParam("doc_id")] }
            if (d == null) ctx.reply(404, "文档不存在") else ctx.reply(200, "ok", statusOf(d))
        }
        app.wsBeforeUpgrade("/api/knowledge/upload/{doc_id}/ws") { ctx ->
            if (System.getProperty("api.refuseSockets") == "true" || userOf(ctx.queryParam("token")) == null) throw UnauthorizedResponse("token 无效")
        }
        app.ws("/api/knowledge/upload/{doc_id}/ws") { ws ->
            ws.onConnect { c ->
                val id = c.pathParam("doc_id")
                sockets.getOrPut(id) { java.util.concurrent.CopyOnWriteArrayList() }.add(c)
                synchronized(this) { state.docs[id] }?.takeIf { it.status != "pending" }?.let { push(it) }
            }
            ws.onClose { c -> sockets[c.pathParam("doc_id")]?.remove(c) }
        }
        app.start("127.0.0.1", port)
        return this
    }

    fun stop() = app.stop()

    private fun statusOf(d: Doc) = mapOf("doc_id" to d.doc_id, "status" to d.status, "chunk_count" to d.chunk_count, "error" to d.error, "filename" to d.filename)

    private fun push(d: Doc) {
        val text = gson.toJson(mapOf("status" to d.status, "chunk_count" to d.chunk_count, "filename" to d.filename, "error" to d.error))
        sockets[d.doc_id]?.forEach { runCatching { it.send(text) } }
    }

    private fun chat(ctx: Context, u: User) {
        val message = body(ctx).get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        if (message.isBlank() || message.length > 2000) { ctx.status(422).reply(422, "HTTP 422: 消息内容不合规"); return }
        val reply = Assistant.reply(message)
        val q = Assistant.question()
        val frames = ArrayList<Map<String, Any?>>()
        frames.add(mapOf("type" to "tool", "tool" to "knowledge_search", "content" to "running"))
        val lines = reply.split("\n")
        for (i in 1..lines.size) frames.add(mapOf("type" to "message", "content" to lines.take(i).joinToString("\n")))
        frames.add(mapOf("type" to "question", "question" to q.first, "options" to q.second))
        frames.add(mapOf("type" to "done", "content" to reply))
        synchronized(this) {
            val h = state.history.getOrPut(u.usercode) { ArrayList() }
            val now = Instant.now().toString()
            h.add(Item(h.size + 1, "user", message, now))
            h.add(Item(h.size + 1, "assistant", reply + "\n<<<Q>>>" + gson.toJson(mapOf("question" to q.first, "options" to q.second)) + "<<<END>>>", now))
            save()
        }
        ctx.contentType("text/event-stream; charset=utf-8")
        ctx.result(frames.joinToString("") { "data: " + gson.toJson(it) + "\n\n" })
    }

    private fun upload(ctx: Context, u: User) {
        val f = ctx.uploadedFile("file")
        if (f == null) { ctx.reply(422, "HTTP 422: 缺少文件"); return }
        val bytes = f.content().use { it.readBytes() }
        val category = ctx.formParam("category") ?: "other"
        val d = Doc(UUID.randomUUID().toString().replace("-", "").take(16), f.filename(), category, bytes.size.toLong(), 0, "pending", null, u.usercode)
        synchronized(this) { state.docs[d.doc_id] = d; save() }
        ctx.reply(200, "ok", mapOf("doc_id" to d.doc_id, "filename" to d.filename, "doc_type" to d.doc_type, "size_bytes" to d.size_bytes, "chunk_count" to 0, "status" to "pending"))
        Thread {
            Thread.sleep(300)
            val text = runCatching { Charsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes)).toString() }.getOrNull()
            val chunks = text?.split(Regex("\\n\\s*\\n"))?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
            synchronized(this) {
                if (text == null || text.contains('\u0000') || chunks.isEmpty()) { d.status = "failed"; d.error = "文件为空或不是文本，无法解析" }
                else { d.status = "ready"; d.chunk_count = chunks.size }
                save()
            }
            push(d)
        }.start()
    }
}

/** A plain stand-in for the assistant: markdown built from the message. */
object Assistant {
    private val imageUrl = Regex("https?://\\S+?\\.(?:jpg|jpeg|png|gif|webp|bmp)", RegexOption.IGNORE_CASE)

    fun reply(message: String): String {
        val topic = message.trim().replace("\n", " ")
        val sb = StringBuilder()
        sb.append("## 关于：").append(topic.take(30)).append("\n")
        sb.append("您的问题是 **").append(topic.take(30)).append("**，共 ").append(message.length).append(" 个字。\n")
        sb.append("1. 先确定需求\n2. 再做预算\n")
        sb.append("- 材料\n- 工期\n")
        sb.append("---\n")
        sb.append("| 项目 | 内容 |\n|---|---|\n| 问题 | ").append(topic.take(20).replace("|", "/")).append(" |\n| 字数 | ").append(message.length).append(" |")
        imageUrl.find(message)?.let { sb.append("\n").append(it.value) }
        return sb.toString()
    }

    fun question(): Pair<String, List<String>> = "您接下来想了解哪一项？" to listOf("预算", "工期", "材料")
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 18080
    val state = File(args.getOrNull(1) ?: "api-state.json")
    ApiServer(state).start(port)
    println("api-server listening on 127.0.0.1:$port, state in $state")
}
