// Stand-in for the UTS Promise (not the real runtime): JS promise settling, callbacks run later on
// the UI loop; wrapUTSPromise/await bridge to kotlinx-coroutines on that loop.
package io.dcloud.uts

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Carries a rejection value through a coroutine. */
class UTSPromiseRejection(val reason: Any?) : Exception(reason?.let { JSON.stringify(it) })

class UTSPromise<T>(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
    private var state = 0 // 0 pending, 1 fulfilled, 2 rejected
    private var value: Any? = null
    private val listeners = ArrayList<() -> Unit>()

    init {
        try { executor({ settle(1, it) }, { settle(2, it) }) } catch (e: Throwable) { settle(2, e) }
    }

    private fun settle(s: Int, v: Any?) {
        if (state != 0) return
        // A promise resolved with itself stays pending forever here, whereas a JS promise rejects
        // with a TypeError.
        if (v is UTSPromise<*> && s == 1) { v.listen { st, x -> settle(st, x) }; return }
        state = s; value = v
        // Reactions join the same FIFO queue as every other posted task, so they can run after
        // tasks posted before them, whereas JS runs promise reactions as microtasks ahead of any
        // queued task.
        listeners.forEach { UILoop.post(it) }
        listeners.clear()
    }

    private fun listen(cb: (Int, Any?) -> Unit) {
        val run = { cb(state, value) }
        if (state == 0) listeners.add(run) else UILoop.post(run)
    }

    private fun chain(onOk: ((Any?) -> Any?)?, onErr: ((Any?) -> Any?)?): UTSPromise<Any?> = UTSPromise { resolve, reject ->
        listen { st, v ->
            val handler = if (st == 1) onOk else onErr
            if (handler == null) { if (st == 1) resolve(v) else reject(v) }
            else try { resolve(handler(v)) } catch (e: Throwable) { reject(if (e is UTSPromiseRejection) e.reason else e) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <A> then(onFulfilled: (A) -> Any?): UTSPromise<Any?> = chain({ onFulfilled(it as A) }, null)
    fun then(onFulfilled: () -> Any?): UTSPromise<Any?> = chain({ onFulfilled() }, null)
    fun catch(onRejected: (Any?) -> Any?): UTSPromise<Any?> = chain(null, onRejected)
    fun catch(onRejected: () -> Any?): UTSPromise<Any?> = chain(null) { onRejected() }
    fun finally(onFinally: () -> Unit): UTSPromise<Any?> = UTSPromise { resolve, reject ->
        listen { st, v -> onFinally(); if (st == 1) resolve(v) else reject(v) }
    }

    @Suppress("UNCHECKED_CAST")
    internal suspend fun awaitValue(): T = suspendCancellableCoroutine { c ->
        listen { st, v -> if (st == 1) c.resume(v as T) else c.resumeWithException(if (v is Throwable) v else UTSPromiseRejection(v)) }
    }

    companion object {
        fun <T> resolve(value: T): UTSPromise<T> = UTSPromise { ok, _ -> ok(value) }
        fun <T> reject(reason: Any?): UTSPromise<T> = UTSPromise { _, err -> err(reason) }
    }
}

object UIDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = UILoop.post { block.run() }
}

private val uiScope = CoroutineScope(SupervisorJob() + UIDispatcher)

fun <T> wrapUTSPromise(block: suspend () -> T): UTSPromise<T> = UTSPromise { resolve, reject ->
    uiScope.launch {
        try { resolve(block()) } catch (e: Throwable) { reject(if (e is UTSPromiseRejection) e.reason else e) }
    }
}

suspend fun <T> await(promise: UTSPromise<T>): T = promise.awaitValue()
