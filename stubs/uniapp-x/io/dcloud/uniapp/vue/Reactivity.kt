// Stand-in for the uni-app x Vue reactivity (not the real runtime): refs, computed, watch and
// nextTick (after the render). Every finished task on the UI loop re-renders, so a ref change re-renders.
package io.dcloud.uniapp.vue

import io.dcloud.uts.UILoop
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class Ref<T>(initial: T) {
    private var v: T = wrapReactive(initial)
    open var value: T
        get() = v
        set(x) { v = wrapReactive(x) }
}

/**
 * value runs the getter on every read, unlike Vue, which caches a computed until its dependencies
 * change.
 */
class ComputedRef<T>(private val getter: () -> T) : Ref<T?>(null) {
    @Suppress("UNCHECKED_CAST")
    override var value: T?
        get() = getter()
        set(_) {}
}

/** Elements of an array held by a ref become the reactive wrappers their class makes. */
@Suppress("UNCHECKED_CAST")
private fun <T> wrapReactive(x: T): T {
    if (x is UTSArray<*>) (x as UTSArray<Any?>).replaceAll { if (it is UTSReactiveObject && it !is IUTSReactive<*>) it.__v_create(false, false, false) else it }
    return x
}

fun <T> ref(value: T): Ref<T> = Ref(value)
@Suppress("UNCHECKED_CAST")
fun <T> computed(getter: () -> T): Ref<T> = ComputedRef(getter) as Ref<T>

fun <T> unref(ref: Ref<T>): T = ref.value
@Suppress("UNCHECKED_CAST")
fun <T> unref(value: T): T = if (value is Ref<*>) value.value as T else value

@Suppress("UNCHECKED_CAST")
fun trySetRefValue(ref: Any?, value: Any?) { if (ref is Ref<*>) (ref as Ref<Any?>).value = value }

@Suppress("UNCHECKED_CAST")
fun setRefValue(map: MutableMap<String, Any?>, key: String, value: Any?) {
    val cur = map[key]
    if (cur is Ref<*>) (cur as Ref<Any?>).value = value else map[key] = value
}

class WatchOptions(val immediate: Boolean? = null, val deep: Boolean? = null)

internal class Watcher(val owner: ComponentInternalInstance?, val getter: () -> Any?, val cb: (Any?) -> Unit, var last: Any?)
internal val watchers = ArrayList<Watcher>()

@Suppress("UNCHECKED_CAST")
fun <T> watch(source: () -> T, callback: (T) -> Unit, options: WatchOptions? = null): () -> Unit {
    /**
     * deep is ignored: a change made inside the same held object still equals it under !=, so
     * nothing fires, unlike Vue's deep watch.
     */
    val w = Watcher(getCurrentInstance(), source, { callback(it as T) }, source())
    watchers.add(w)
    if (options?.immediate == true) callback(w.last as T)
    return { watchers.remove(w) }
}

fun resetWatchers() { watchers.clear(); ticks.clear() }

/** Runs the watchers whose source changed; true if any did. */
fun flushWatchers(): Boolean {
    var fired = false
    for (w in watchers.toList()) {
        if (w.owner?.isUnmounted == true) { watchers.remove(w); continue }
        val now = w.getter()
        if (now != w.last) { w.last = now; w.cb(now); fired = true }
    }
    return fired
}

private val ticks = ArrayList<() -> Unit>()
/** fn runs after the next render. */
fun nextTick(fn: (() -> Unit)? = null) { if (fn != null) ticks.add(fn) }
/** After a render: the nextTick callbacks waiting for it run as the next task. */
fun postTicks() { if (ticks.isNotEmpty()) { val t = ticks.toList(); ticks.clear(); UILoop.post { t.forEach { it() } } } }

// ---- reactive objects (serve the classes the compiler writes for reactive types) ----
open class UTSReactiveObject : UTSObject() {
    open fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject = this
}

interface IUTSReactive<T> {
    var __v_raw: T
    var __v_isReadonly: Boolean
    var __v_isShallow: Boolean
    var __v_skip: Boolean
    fun __v_canSet(key: String): Boolean = !__v_isReadonly
    fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): Any
}

/** Reactive get: the value as read. */
fun <T> _tRG(raw: Any?, key: String, value: T, isReadonly: Boolean, isShallow: Boolean): T = value
/** Reactive set: the next render shows it. */
fun _tRS(raw: Any?, key: String, oldValue: Any?, newValue: Any?) {}

fun <T> toRaw(value: T): T = if (value is IUTSReactive<*>) @Suppress("UNCHECKED_CAST") (value.__v_raw as T) else value
