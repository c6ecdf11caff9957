// Stand-in for the uni-app x framework (not the real runtime): routes, app config, app and page
// hooks, the page stack with queued navigation, back press and exit.
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.framework.extapi.OnLaunchOptions
import io.dcloud.uniapp.framework.extapi.OnShowOptions
import io.dcloud.uniapp.runtime.Screen
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.flushMounted
import io.dcloud.uniapp.vue.flushWatchers
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.mountComponent
import io.dcloud.uniapp.vue.postTicks
import io.dcloud.uniapp.vue.renderComponent
import io.dcloud.uniapp.vue.resetWatchers
import io.dcloud.uniapp.vue.unmount
import io.dcloud.uts.Map
import io.dcloud.uts.UILoop
import io.dcloud.uts.UTSArray

class UniPageMeta(val isQuit: Boolean = false)
class UniPageRoute(val path: String, val component: CreateVueComponent, val meta: UniPageMeta, val style: Map<String, Any?>)

object UniConfig {
    var getAppStyles: (() -> Any?)? = null
    var entryPagePath: String = ""
    var globalStyle: kotlin.collections.Map<String, Any?> = Map()
    var getTabBarConfig: () -> kotlin.collections.Map<String, Any?>? = { null }
    var tabBar: kotlin.collections.Map<String, Any?>? = null
    var conditionUrl: String = ""
    var uniIdRouter: kotlin.collections.Map<String, Any?> = Map()
    var ready: Boolean = false
}

val __uniConfig = UniConfig
val __uniRoutes = UTSArray<UniPageRoute>()

open class BaseApp(__ins: ComponentInternalInstance) : VueComponent(__ins)
open class Page(__ins: ComponentInternalInstance, val __renderer: String? = null) : VueComponent(__ins)
open class UniAppImpl

var appVm: VueComponent? = null
private var uniApp: Any? = null
fun getUniApp(): Any? = uniApp

private val appHooks = HashMap<String, ArrayList<Function<Unit>>>()
private fun appHook(name: String, fn: Function<Unit>) { appHooks.getOrPut(name) { ArrayList() }.add(fn) }
fun onLaunch(fn: (OnLaunchOptions) -> Unit) = appHook("launch", fn)
fun onAppShow(fn: (OnShowOptions) -> Unit) = appHook("show", fn)
/**
 * Hooks registered here never run in this stub, unlike uni-app, which calls them when the app
 * moves to the background.
 */
fun onAppHide(fn: () -> Unit) = appHook("hide", fn)
fun onLastPageBackPress(fn: () -> Unit) = appHook("lastPageBackPress", fn)
fun onExit(fn: () -> Unit) = appHook("exit", fn)
fun onShow(fn: () -> Unit) { getCurrentInstance()?.addHook("show", fn) }
fun onUnload(fn: () -> Unit) { getCurrentInstance()?.addHook("unload", fn) }

class PageEntry(val route: UniPageRoute, val instance: ComponentInternalInstance)

object Framework {
    val pages = ArrayList<PageEntry>()
    var exited = false
    /** Set by the launcher: what ends the program after onExit. */
    var onExitProgram: (() -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    fun mount(app: VueApp, native: Any?, uni: Any?) {
        uniApp = uni
        pages.clear(); appHooks.clear(); exited = false
        UILoop.reset(); Screen.reset(); resetWatchers()
        val ins = mountComponent(app.root, emptyMap(), null)
        appVm = ins.proxy
        UILoop.afterTasks = ::flush
        appHooks["launch"]?.forEach { (it as (OnLaunchOptions) -> Unit)(OnLaunchOptions()) }
        appHooks["show"]?.forEach { (it as (OnShowOptions) -> Unit)(OnShowOptions()) }
        open(UniConfig.entryPagePath)
        flush()
    }

    private fun route(url: String): UniPageRoute {
        // The query after ? is dropped and reaches no page, unlike uni-app, which hands it to the
        // page's onLoad.
        val path = url.trimStart('/').substringBefore('?')
        return __uniRoutes.firstOrNull { it.path == path } ?: throw IllegalArgumentException("page `$url` is not found")
    }

    private fun open(url: String) {
        val r = route(url)
        val ins = mountComponent(r.component, emptyMap(), null)
        pages.add(PageEntry(r, ins))
        renderComponent(ins)
        flushMounted()
        ins.callHook("show")
    }

    private fun close(entry: PageEntry) { pages.remove(entry); unmount(entry.instance) }

    fun reLaunch(url: String) = UILoop.post { pages.toList().asReversed().forEach(::close); open(url) }
    /**
     * The page left underneath gets no hide hook in this stub, unlike uni-app, which calls onHide
     * on the page it covers.
     */
    fun navigateTo(url: String) = UILoop.post { open(url) }
    fun navigateBack(delta: Int, fail: (() -> Unit)?) = UILoop.post {
        if (pages.size <= 1) { fail?.invoke(); return@post }
        repeat(minOf(delta, pages.size - 1)) { close(pages.last()) }
        pages.last().instance.callHook("show")
    }

    /** The system back key: back a page, or the app's last-page hook. */
    @Suppress("UNCHECKED_CAST")
    fun backPress() = navigateBack(1) { appHooks["lastPageBackPress"]?.forEach { (it as () -> Unit)() } ?: exit() }

    @Suppress("UNCHECKED_CAST")
    fun exit() {
        if (exited) return
        appHooks["exit"]?.forEach { (it as () -> Unit)() }
        exited = true
        onExitProgram?.invoke()
    }

    /** After each round of tasks: watchers, a render of the top page, mounted hooks, the screen. */
    fun flush() {
        var rounds = 0
        flushWatchers()
        do {
            pages.lastOrNull()?.let { renderComponent(it.instance) }
            // Mounted hooks and the new props a render hands to children can change what watchers see.
        } while ((flushMounted() or flushWatchers()) && ++rounds < 5)
        Screen.update()
        postTicks()
    }
}
