// Stand-in for the uni-app x UTS core (not the real runtime): arrays, JSON objects, Number and
// String helpers, console, errors, written from the app's calls only.
package io.dcloud.uts

import java.math.BigDecimal
import java.math.RoundingMode

typealias string = String
typealias number = Number
typealias boolean = Boolean

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonNotNull

open class UTSObject

open class UTSError(message: String? = null) : Exception(message)

/** A JS array: an ArrayList with Number length and indexes. */
open class UTSArray<E>() : ArrayList<E>() {
    constructor(items: Collection<E>) : this() { addAll(items) }

    val length: Number get() = size
    operator fun get(index: Number): E = super.get(index.toInt())
    operator fun set(index: Number, value: E): E = super.set(index.toInt(), value)
    fun push(vararg items: E): Number { addAll(items); return size }
    fun shift(): E? = if (isEmpty()) null else removeAt(0)
    fun slice(start: Number = 0, end: Number = size): UTSArray<E> {
        fun clamp(i: Int) = if (i < 0) maxOf(size + i, 0) else minOf(i, size)
        val s = clamp(start.toInt()); val e = clamp(end.toInt())
        return UTSArray(if (s < e) subList(s, e) else emptyList())
    }
    fun concat(vararg others: List<E>): UTSArray<E> {
        val out = UTSArray<E>(this)
        others.forEach { out.addAll(it) }
        return out
    }
    fun <R> map(callback: (E) -> R): UTSArray<R> = UTSArray(this.toList().map(callback))

    companion object {
        fun isArray(value: Any?): Boolean = value is List<*>
    }
}

/** An ordered JS Map. */
open class Map<K, V>() : LinkedHashMap<K, V>() {
    operator fun set(key: K, value: V) { put(key, value) }
}

/** A plain JSON object. */
open class UTSJSONObject() : UTSObject() {
    val map = LinkedHashMap<String, Any?>()
    constructor(entries: kotlin.collections.Map<String, Any?>) : this() { map.putAll(entries) }
    operator fun get(key: String): Any? = map[key]
    operator fun set(key: String, value: Any?) { map[key] = value }
    fun getAny(key: String): Any? = map[key]
    fun getString(key: String): String? = map[key] as? String
    fun getNumber(key: String): Number? = map[key] as? Number
    fun getBoolean(key: String): Boolean? = map[key] as? Boolean
    fun getJSON(key: String): UTSJSONObject? = map[key] as? UTSJSONObject
    @Suppress("UNCHECKED_CAST")
    fun getArray(key: String): UTSArray<Any?>? = map[key] as? UTSArray<Any?>
    override fun toString(): String = "[object Object]"
}

fun <T> _uA(vararg items: T): UTSArray<T> = UTSArray(items.asList())
fun <K, V> _uM(vararg pairs: Pair<K, V>): Map<K, V> = Map<K, V>().apply { pairs.forEach { put(it.first, it.second) } }
fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject = UTSJSONObject().apply { pairs.forEach { map[it.first] = it.second } }

// ---- Number: results stay whole numbers while they can, as in JS ----
private fun isWhole(n: Number) = n is Int || n is Long || n is Short || n is Byte

fun num(d: Double): Number =
    if (d == Math.rint(d) && !d.isInfinite() && Math.abs(d) < 9.0E15) {
        val l = d.toLong(); if (l in Int.MIN_VALUE..Int.MAX_VALUE) l.toInt() else l
    } else d

operator fun Number.plus(other: Number): Number =
    if (isWhole(this) && isWhole(other)) num((this.toLong() + other.toLong()).toDouble()) else num(this.toDouble() + other.toDouble())
operator fun Number.minus(other: Number): Number =
    if (isWhole(this) && isWhole(other)) num((this.toLong() - other.toLong()).toDouble()) else num(this.toDouble() - other.toDouble())
operator fun Number.times(other: Number): Number = num(this.toDouble() * other.toDouble())
operator fun Number.div(other: Number): Number = num(this.toDouble() / other.toDouble())
operator fun Number.rem(other: Number): Number = num(this.toDouble() % other.toDouble())
operator fun Number.compareTo(other: Number): Int = this.toDouble().compareTo(other.toDouble())
operator fun Number.inc(): Number = this + 1
operator fun Number.dec(): Number = this - 1
operator fun Number.unaryMinus(): Number = num(-this.toDouble())
operator fun Number.plus(other: String): String = this.toString(10) + other

fun numberEquals(a: Number?, b: Number?): Boolean =
    if (a == null || b == null) a == null && b == null else a.toDouble() == b.toDouble()

fun Number.toFixed(digits: Number): String =
    BigDecimal(this.toDouble()).setScale(digits.toInt(), RoundingMode.HALF_UP).toPlainString()

/** JS toString: numbers in the radix without a ".0" tail, anything else as its own text. */
fun Any?.toString(radix: Number): String = when (this) {
    null -> "null"
    is Number -> {
        val d = this.toDouble()
        // A fractional value ignores radix and takes Kotlin's Double text, so 0.5 in radix 2 gives
        // "0.5" and 1e-7 gives "1.0E-7", whereas JS's Number toString gives "0.1" and "1e-7".
        if (d == Math.rint(d) && !d.isInfinite()) java.lang.Long.toString(d.toLong(), radix.toInt())
        else d.toString()
    }
    else -> this.toString()
}

// ---- String helpers with JS meaning ----
fun String.charAt(index: Number): String {
    val i = index.toInt()
    return if (i < 0 || i >= length) "" else this[i].toString()
}

fun String.substring(start: Number, end: Number? = null): String {
    var s = minOf(maxOf(start.toInt(), 0), length)
    var e = if (end == null) length else minOf(maxOf(end.toInt(), 0), length)
    if (s > e) { val t = s; s = e; e = t }
    return subSequence(s, e).toString()
}

fun String.indexOf(searchString: String, position: Number?): Number =
    (this as java.lang.String).indexOf(searchString, position?.toInt() ?: 0)

fun String.split(separator: String): UTSArray<String> {
    if (separator.isEmpty()) return UTSArray(this.map { it.toString() })
    val out = UTSArray<String>()
    var from = 0
    while (true) {
        val i = (this as java.lang.String).indexOf(separator, from)
        if (i < 0) break
        out.add(subSequence(from, i).toString())
        from = i + separator.length
    }
    out.add(subSequence(from, length).toString())
    return out
}

fun String.replace(regex: UTSRegExp, replacement: String): String = regex.replaceIn(this, replacement)

// ---- console: app logs go to standard error, so the screen on standard output stays clean ----
object console {
    fun log(vararg args: Any?) {
        System.err.println(args.joinToString(" ") { if (it is String) it else JSON.stringify(it) })
    }
}

object Date {
    fun now(): Number = System.currentTimeMillis()
}

/** Decodes bytes to text. */
class TextDecoder(val encoding: String = "utf-8") {
    fun decode(bytes: ByteArray): String = String(bytes, charset(encoding))
}
