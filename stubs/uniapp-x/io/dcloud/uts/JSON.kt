// Stand-in for the UTS JSON object (not the real runtime): parse into UTSJSONObject/UTSArray,
// stringify, and a typed parse into a UTSObject class through Gson.
package io.dcloud.uts

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.StringReader
import java.lang.reflect.Modifier

object JSON {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /** Strict JSON, the whole text one value; else null. */
    fun parse(text: String): Any? = try {
        val reader = JsonReader(StringReader(text))
        val tree = gson.getAdapter(JsonElement::class.java).read(reader)
        if (reader.peek() == JsonToken.END_DOCUMENT) fromTree(tree) else null
    } catch (e: Exception) { null }

    fun parseObject(text: String): UTSJSONObject? = parse(text) as? UTSJSONObject

    /** Typed parse: the JSON text into an instance of T (a UTSObject class). */
    @JvmName("parseTyped")
    inline fun <reified T> parse(text: String): T? = try { gson.fromJson(text, T::class.java) } catch (e: Exception) { null }

    fun fromTree(e: JsonElement): Any? = when {
        e.isJsonNull -> null
        e.isJsonObject -> UTSJSONObject().also { o -> e.asJsonObject.entrySet().forEach { o.map[it.key] = fromTree(it.value) } }
        e.isJsonArray -> UTSArray<Any?>().also { a -> e.asJsonArray.forEach { a.add(fromTree(it)) } }
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isNumber -> num(e.asDouble)
        else -> e.asString
    }

    fun stringify(value: Any?): String {
        val sb = StringBuilder()
        write(sb, value)
        return sb.toString()
    }

    private fun write(sb: StringBuilder, v: Any?) {
        when (v) {
            null -> sb.append("null")
            is String -> sb.append(gson.toJson(v))
            is Number -> sb.append(if (v.toDouble().isFinite()) v.toString(10) else "null")
            is Boolean -> sb.append(v)
            is UTSJSONObject -> writeObject(sb, v.map.entries.map { it.key to it.value })
            is kotlin.collections.Map<*, *> -> writeObject(sb, v.entries.map { it.key.toString() to it.value })
            is List<*> -> { sb.append('['); v.forEachIndexed { i, x -> if (i > 0) sb.append(','); write(sb, x) }; sb.append(']') }
            is Throwable -> writeObject(sb, listOf("message" to v.message))
            is Function<*> -> sb.append("null")
            else -> writeObject(sb, fields(v))
        }
    }

    private fun writeObject(sb: StringBuilder, entries: List<Pair<String, Any?>>) {
        sb.append('{')
        entries.filter { it.second !is Function<*> }.forEachIndexed { i, (k, x) ->
            if (i > 0) sb.append(','); sb.append(gson.toJson(k)).append(':'); write(sb, x)
        }
        sb.append('}')
    }

    private fun fields(o: Any): List<Pair<String, Any?>> {
        val out = ArrayList<Pair<String, Any?>>()
        var c: Class<*>? = o.javaClass
        while (c != null && c != Any::class.java) {
            c.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.forEach {
                it.isAccessible = true
                if (out.none { p -> p.first == it.name }) out.add(it.name to it.get(o))
            }
            c = c.superclass
        }
        return out
    }
}
