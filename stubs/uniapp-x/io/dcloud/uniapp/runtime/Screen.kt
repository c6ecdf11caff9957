// Stand-in for the host's renderer and touch (not the real runtime): the top page as text, its
// tappable elements and inputs numbered, the toast, loading and preview lines; the commands that
// act on them.
package io.dcloud.uniapp.runtime

import io.dcloud.uniapp.framework.Framework
import io.dcloud.uniapp.vue.Comment
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.StopModifier
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.callHandler
import io.dcloud.uts.UILoop
import io.dcloud.uts.setTimeout

object Screen {
    var loading: String? = null
    var preview: List<String>? = null
    var toastText: String? = null
    /** Every toast shown, oldest first. */
    val toasts = ArrayList<String>()
    /** Every row id the scroll-view scrolled into view (a new non-empty scroll-into-view), oldest first. */
    val scrolls = ArrayList<String>()
    private var scrollTarget = ""
    /** Where the screen is printed; null prints nothing. */
    var out: ((String) -> Unit)? = null
    private var last = ""
    private var toastSeq = 0
    /** The numbered elements of the last render. */
    var controls: List<VNode> = emptyList()
        private set

    fun reset() { loading = null; preview = null; toastText = null; toasts.clear(); scrolls.clear(); scrollTarget = ""; last = "" }

    fun toast(title: String, duration: Number) {
        toastText = title; toasts.add(title)
        val seq = ++toastSeq
        setTimeout({ if (seq == toastSeq) toastText = null }, duration)
    }

    /** The current page as text. */
    fun text(): String {
        val page = Framework.pages.lastOrNull() ?: return if (Framework.exited) "(exited)" else "(no page)"
        val lines = ArrayList<String>()
        val ctl = ArrayList<VNode>()
        lines.add("== " + page.route.path + " ==")
        page.instance.subTree?.let { walk(it, lines, ctl) }
        controls = ctl
        toastText?.let { lines.add("toast: $it") }
        loading?.let { lines.add("loading: $it") }
        preview?.let { lines.add("preview: " + it.joinToString(" ")) }
        return lines.joinToString("\n")
    }

    /** How many times the screen was printed. */
    var printed = 0
        private set

    /** Prints the screen when it changed (or always, when forced). */
    fun update(force: Boolean = false) {
        val t = text()
        if (t != last || force) { last = t; printed++; out?.invoke(t) }
    }

    private fun classes(n: VNode) = (n.props?.get("class") as? String ?: "").split(" ").filter { it.isNotEmpty() }

    /** All text under n, nested elements joined. */
    fun textOf(n: VNode): String = when {
        n.type == Comment -> ""
        n.component != null -> n.component!!.subTree?.let(::textOf) ?: ""
        n.children is String -> n.children
        n.children is List<*> -> n.children.filterIsInstance<VNode>().joinToString("") { textOf(it) }
        else -> ""
    }

    private fun walk(n: VNode, lines: MutableList<String>, ctl: MutableList<VNode>) {
        if (n.type == Comment) return
        n.component?.let { c -> c.subTree?.let { walk(it, lines, ctl) }; return }
        val p = n.props ?: emptyMap()
        val state = classes(n).filter { it.startsWith("is-") }.joinToString(" ").let { if (it.isEmpty()) "" else " ($it)" }
        val click = p["onClick"]
        if (n.type == "scroll-view") (p["scroll-into-view"] as? String)?.takeIf { it != scrollTarget }?.let { scrollTarget = it; if (it.isNotEmpty()) scrolls.add(it) }
        when {
            n.type == "input" -> {
                ctl.add(n)
                val v = p["modelValue"] as? String ?: ""
                lines.add("[${ctl.size}] input \"${p["placeholder"] ?: ""}\": " + (if (p["password"] != null && v.isNotEmpty()) "•".repeat(v.length) else v) +
                    (if (p["disabled"] == true) " (disabled)" else ""))
            }
            click != null && click !is StopModifier && kids(n).any(::hasControl) -> {
                // A control around other controls (a dim mask): its class names it, then its content.
                ctl.add(n)
                lines.add("[${ctl.size}] (" + classes(n).firstOrNull() + ")" + state)
                kids(n).forEach { walk(it, lines, ctl) }
            }
            click != null && click !is StopModifier -> {
                ctl.add(n)
                val img = findImage(n)
                lines.add("[${ctl.size}] " + (img?.let { "image: $it" } ?: textOf(n)) + state)
            }
            n.type == "text" -> lines.add(textOf(n) + state)
            n.type == "view" && textRow(n) && kids(n).none(::textRow) -> lines.add(kids(n).joinToString(" | ") { textOf(it) })
            n.type == "image" -> lines.add("image: " + p["src"])
            n.type == "view" && (n.children as? List<*>).isNullOrEmpty() && classes(n).isNotEmpty() -> lines.add("[" + classes(n).first() + "]")
            else -> (n.children as? List<*>)?.forEach { if (it is VNode) walk(it, lines, ctl) }
        }
    }

    private fun kids(n: VNode): List<VNode> = ((n.children as? List<*>)?.filterIsInstance<VNode>() ?: emptyList())
        .flatMap { if (it.type == Fragment) kids(it) else listOf(it) }.filter { it.type != Comment }

    /** A view of two or more parts that hold only text prints as one line. */
    private fun textRow(n: VNode): Boolean {
        fun plain(k: VNode): Boolean = k.component == null && k.props?.get("onClick") == null && k.type != "input" && k.type != "image" &&
            (k.type == "text" || (k.type == "view" && kids(k).isNotEmpty() && kids(k).all(::plain)))
        return kids(n).size >= 2 && kids(n).all(::plain)
    }

    private fun hasControl(n: VNode): Boolean = (n.props?.get("onClick").let { it != null && it !is StopModifier }) || n.type == "input" ||
        (n.component?.subTree?.let(::hasControl) ?: kids(n).any(::hasControl))

    private fun findImage(n: VNode): String? {
        if (n.type == "image") return n.props?.get("src") as? String
        return (n.children as? List<*>)?.filterIsInstance<VNode>()?.firstNotNullOfOrNull { findImage(it) }
    }

    private fun find(pred: (VNode) -> Boolean): VNode? {
        fun f(n: VNode): VNode? = when {
            pred(n) -> n
            n.component != null -> n.component!!.subTree?.let(::f)
            else -> (n.children as? List<*>)?.filterIsInstance<VNode>()?.firstNotNullOfOrNull(::f)
        }
        return Framework.pages.lastOrNull()?.instance?.subTree?.let(::f)
    }

    private fun control(n: Int): VNode? { text(); return controls.getOrNull(n - 1) }

    // ---- commands; each runs on the UI loop ----
    fun tap(n: Int) = UILoop.post { control(n)?.props?.get("onClick")?.let { callHandler(it) } }
    fun type(n: Int, value: String) = UILoop.post {
        val c = control(n)
        if (c?.type == "input" && c.props?.get("disabled") != true) callHandler(c.props?.get("onInput"), UniInputEvent("input", UniInputEventDetail(value)))
    }
    fun confirm(n: Int) = UILoop.post {
        val c = control(n)
        if (c?.type == "input" && c.props?.get("disabled") != true) callHandler(c.props?.get("onConfirm"), UniInputEvent("confirm", UniInputEventDetail(c.props?.get("modelValue") as? String ?: "")))
    }
    fun pull() = UILoop.post { find { it.props?.containsKey("onRefresherrefresh") == true }?.let { callHandler(it.props!!["onRefresherrefresh"]) } }
    fun bottom() = UILoop.post { find { it.props?.containsKey("onScrolltolower") == true }?.let { callHandler(it.props!!["onScrolltolower"]) } }
    /** Back closes an open preview first. */
    fun back() = if (preview != null) UILoop.post { preview = null } else Framework.backPress()
}
