// Stand-in for the uni-app x Vue runtime (not the real runtime): component definitions and
// instances, setup, render helpers building plain VNodes, props, emit, expose and hooks.
package io.dcloud.uniapp.vue

import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA

class VNode(val type: Any, val props: kotlin.collections.Map<String, Any?>?, val children: Any?) {
    var component: ComponentInternalInstance? = null
}

object Fragment
object Comment

class VueComponentOptions(
    val type: String = "component", val name: String = "", val inheritAttrs: Boolean = true,
    val inject: Any? = null, val props: kotlin.collections.Map<String, Any?>? = null, val propsNeedCastKeys: Any? = null,
    val emits: Any? = null, val components: Any? = null, val styles: Any? = null,
    val setup: Function<Any?>? = null,
)

open class CreateVueComponent(
    val clazz: Class<*>,
    val options: () -> VueComponentOptions,
    val factory: (ComponentInternalInstance, String?) -> VueComponent,
)

class CreateVueAppComponent(clazz: Class<*>, options: () -> VueComponentOptions, factory: (ComponentInternalInstance) -> VueComponent) :
    CreateVueComponent(clazz, options, { ins, _ -> factory(ins) })

open class GenericComponentInstance {
    var proxy: VueComponent? = null
    val renderCache = UTSArray<Any?>()
}

open class ComponentInternalInstance(val def: CreateVueComponent?, val parent: ComponentInternalInstance?) : GenericComponentInstance() {
    val props = Map<String, Any?>()
    var vnodeProps: kotlin.collections.Map<String, Any?> = emptyMap()
    val exposed = Map<String, Any?>()
    var render: (() -> Any?)? = null
    var subTree: VNode? = null
    val children = HashMap<String, ComponentInternalInstance>()
    val hooks = HashMap<String, ArrayList<() -> Unit>>()
    var isMounted = false
    var isUnmounted = false

    fun emit(event: String, vararg args: Any?) {
        val name = "on" + event.split("-").joinToString("") { it.replaceFirstChar(Char::uppercase) }
        callHandler(vnodeProps[name], *args)
    }

    fun addHook(name: String, fn: () -> Unit) { hooks.getOrPut(name) { ArrayList() }.add(fn) }
    fun callHook(name: String) = hooks[name]?.toList()?.forEach { it() }
}

class SetupContext(val expose: (kotlin.collections.Map<String, Any?>) -> Unit)

open class VueComponent(val `$`: ComponentInternalInstance) {
    val `$props`: Map<String, Any?> get() = `$`.props
    val `$exposed`: Map<String, Any?> get() = `$`.exposed
    val `$slots`: Map<String, Any?> = Map()
}

private var currentInstance: GenericComponentInstance? = null
fun getCurrentInstance(): ComponentInternalInstance? = currentInstance as? ComponentInternalInstance
fun setCurrentInstance(ins: GenericComponentInstance?) { currentInstance = ins }

fun onMounted(fn: () -> Unit) { getCurrentInstance()?.addHook("mounted", fn) }

/** Calls a template handler with as many of the arguments as it takes. */
@Suppress("UNCHECKED_CAST")
fun callHandler(h: Any?, vararg args: Any?): Any? = when (h) {
    is StopModifier -> callHandler(h.fn, *args)
    is Function0<*> -> h()
    is Function1<*, *> -> (h as (Any?) -> Any?)(args.getOrNull(0))
    is Function2<*, *, *> -> (h as (Any?, Any?) -> Any?)(args.getOrNull(0), args.getOrNull(1))
    is Function3<*, *, *, *> -> (h as (Any?, Any?, Any?) -> Any?)(args.getOrNull(0), args.getOrNull(1), args.getOrNull(2))
    else -> null
}

class StopModifier(val fn: Any?, val modifiers: UTSArray<String>)
fun withModifiers(fn: Any?, modifiers: UTSArray<String>): Any = StopModifier(fn, modifiers)

// ---- render helpers ----
fun _cE(type: Any, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0, dynamicProps: UTSArray<String>? = null): VNode =
    VNode(type, props, children)
fun _cV(type: Any?, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0, dynamicProps: UTSArray<String>? = null): VNode =
    VNode(type!!, props, children)
fun _cC(text: String = "", asBlock: Boolean = false): VNode = VNode(Comment, null, text)

object RenderHelpers {
    fun <T> renderList(source: List<T>?, renderItem: (T, Number, Number?, Any?) -> Any): UTSArray<Any> {
        val out = UTSArray<Any>()
        source?.forEachIndexed { i, item -> out.add(renderItem(item, i, null, null)) }
        return out
    }
}

fun renderSlot(slots: kotlin.collections.Map<String, Any?>, name: String, props: Any? = null): VNode =
    (slots[name] as? () -> Any?)?.let { VNode(Fragment, null, it()) } ?: _cC("slot")

fun isTrue(value: Any?): Boolean = value == true
fun isTruthy(value: Any?): Boolean = when (value) {
    null -> false
    is Boolean -> value
    is Number -> value.toDouble() != 0.0 && !value.toDouble().isNaN()
    is String -> value.isNotEmpty()
    else -> true
}

@Suppress("UNCHECKED_CAST")
fun <V> _pS(style: kotlin.collections.Map<String, V>): Map<String, Map<String, V>> = Map<String, Map<String, V>>().apply { put("", style as Map<String, V>) }
@Suppress("UNCHECKED_CAST")
fun <R> _nCS(styles: UTSArray<*>): Map<String, Map<String, Map<String, R>>> {
    val out = Map<String, Map<String, Map<String, R>>>()
    styles.forEach { (it as? kotlin.collections.Map<String, Map<String, Map<String, R>>>)?.let(out::putAll) }
    return out
}
@Suppress("UNCHECKED_CAST")
fun _nP(props: kotlin.collections.Map<String, Any?>): Map<String, Map<String, Any?>> = Map<String, Map<String, Any?>>().apply { putAll(props as kotlin.collections.Map<String, Map<String, Any?>>) }
fun enableStyleIsolation() {}

// ---- mounting and rendering ----
internal val newlyMounted = ArrayList<ComponentInternalInstance>()

/** Creates an instance of def under parent and runs its setup (an app component runs its own). */
@Suppress("UNCHECKED_CAST")
fun mountComponent(def: CreateVueComponent, vnodeProps: kotlin.collections.Map<String, Any?>, parent: ComponentInternalInstance?): ComponentInternalInstance {
    val ins = ComponentInternalInstance(def, parent)
    val opts = def.options()
    opts.props?.keys?.forEach { ins.props[it] = null }
    updateProps(ins, vnodeProps)
    val prev = getCurrentInstance()
    val vm = def.factory(ins, null)
    ins.proxy = vm
    if (def !is CreateVueAppComponent) {
        setCurrentInstance(ins)
        try {
            val ctx = SetupContext { ins.exposed.putAll(it) }
            val render = when (val s = opts.setup) {
                is Function2<*, *, *> -> (s as (Any?, Any?) -> Any?)(vm, ctx)
                is Function1<*, *> -> (s as (Any?) -> Any?)(vm)
                else -> null
            }
            ins.render = render as? () -> Any?
        } finally { setCurrentInstance(prev) }
    }
    return ins
}

internal fun updateProps(ins: ComponentInternalInstance, vnodeProps: kotlin.collections.Map<String, Any?>) {
    ins.vnodeProps = vnodeProps
    vnodeProps.forEach { (k, v) -> if (!k.startsWith("on") && k != "key" && k != "ref" && k != "ref_key") ins.props[k] = v }
}

/** Renders ins and, through its tree, every child component (kept by position across renders). */
fun renderComponent(ins: ComponentInternalInstance) {
    val prev = getCurrentInstance()
    setCurrentInstance(ins)
    val tree = try { ins.render?.invoke() as? VNode } finally { setCurrentInstance(prev) }
    val seen = HashSet<String>()
    tree?.let { resolve(ins, it, "0", seen) }
    ins.children.keys.filter { it !in seen }.forEach { ins.children.remove(it)?.let(::unmount) }
    ins.subTree = tree
    if (!ins.isMounted) { ins.isMounted = true; newlyMounted.add(ins) }
}

private fun resolve(owner: ComponentInternalInstance, node: VNode, path: String, seen: HashSet<String>) {
    val type = node.type
    if (type is CreateVueComponent) {
        val key = path + ":" + type.clazz.name
        seen.add(key)
        val props = node.props ?: emptyMap()
        val child = owner.children[key]?.also { updateProps(it, props) } ?: mountComponent(type, props, owner).also { owner.children[key] = it }
        renderComponent(child)
        node.component = child
        // A ref gets the child's instance; what it exposed is read through the instance's members.
        trySetRefValue(props["ref"], child.proxy)
        return
    }
    (node.children as? List<*>)?.forEachIndexed { i, c -> if (c is VNode) resolve(owner, c, "$path/$i", seen) }
}

fun unmount(ins: ComponentInternalInstance) {
    ins.children.values.forEach(::unmount)
    ins.children.clear()
    ins.isUnmounted = true
    ins.callHook("unload")
}

/** Calls onMounted for the instances rendered for the first time, children first; true if any. */
fun flushMounted(): Boolean {
    val any = newlyMounted.isNotEmpty()
    while (newlyMounted.isNotEmpty()) {
        val list = newlyMounted.toList()
        newlyMounted.clear()
        list.forEach { it.callHook("mounted") }
    }
    return any
}


class VueApp(val root: CreateVueComponent) {
    fun mount(app: Any?, uniApp: Any?) { io.dcloud.uniapp.framework.Framework.mount(this, app, uniApp) }
}

fun createSSRApp(root: CreateVueComponent): VueApp = VueApp(root)
