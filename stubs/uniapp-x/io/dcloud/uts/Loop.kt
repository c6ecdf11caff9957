// Stand-in for the host's UI thread (not the real runtime): one queue of tasks and timers, run one
// at a time on the thread that pumps it (the launcher's or a test's).
package io.dcloud.uts

import java.util.PriorityQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

object UILoop {
    private class Timer(val id: Int, var at: Long, val interval: Long?, val fn: () -> Unit, val seq: Long)

    private val tasks = LinkedBlockingQueue<() -> Unit>()
    private val timers = PriorityQueue<Timer>(compareBy<Timer>({ it.at }, { it.seq }))
    private var nextId = 1
    private var seq = 0L
    /** Called after each task, once the queue is empty: re-render and print. */
    var afterTasks: (() -> Unit)? = null

    /** When a task last ran. */
    var lastRun = 0L
        private set

    /** Drops every task and timer (a new app starts). */
    @Synchronized fun reset() { tasks.clear(); timers.clear() }

    /** Any thread may post; the task runs on the pumping thread. */
    fun post(task: () -> Unit) { tasks.put(task) }

    @Synchronized fun addTimer(ms: Number, interval: Boolean, fn: () -> Unit): Number {
        val id = nextId++
        timers.add(Timer(id, System.currentTimeMillis() + ms.toLong(), if (interval) maxOf(ms.toLong(), 1) else null, fn, seq++))
        return id
    }

    @Synchronized fun clearTimer(id: Number?) { timers.removeIf { id != null && it.id == id.toInt() } }

    @Synchronized private fun dueTimer(): Timer? {
        val t = timers.peek() ?: return null
        if (t.at > System.currentTimeMillis()) return null
        timers.poll()
        if (t.interval != null) { t.at = System.currentTimeMillis() + t.interval; timers.add(t) }
        return t
    }

    @Synchronized private fun msToNextTimer(): Long = timers.peek()?.let { maxOf(it.at - System.currentTimeMillis(), 0) } ?: Long.MAX_VALUE

    /** Runs every task and due timer; returns true if anything ran. */
    fun runPending(first: (() -> Unit)? = null): Boolean {
        var ran = false
        var next = first
        while (true) {
            val task = next ?: tasks.poll() ?: dueTimer()?.fn ?: break
            next = null
            task()
            ran = true
            lastRun = System.currentTimeMillis()
        }
        if (ran) afterTasks?.invoke()
        return ran
    }

    /** Pumps for up to ms, waiting for posted tasks and timers. */
    fun pump(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            runPending()
            val left = end - System.currentTimeMillis()
            if (left <= 0) return
            tasks.poll(minOf(left, msToNextTimer(), 20), TimeUnit.MILLISECONDS)?.let { runPending(it) }
        }
    }

    /** Pumps until nothing has run for quietMs (or maxMs pass). */
    fun pumpIdle(quietMs: Long = 300, maxMs: Long = 10000) {
        val end = System.currentTimeMillis() + maxMs
        while (System.currentTimeMillis() < end) {
            pump(20)
            if (System.currentTimeMillis() - lastRun >= quietMs) return
        }
    }

    /** Pumps until cond holds or ms pass; returns cond. */
    fun pumpUntil(ms: Long, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            if (System.currentTimeMillis() > end) return false
            pump(10)
        }
        return true
    }
}

fun setTimeout(callback: () -> Unit, ms: Number = 0): Number = UILoop.addTimer(ms, false, callback)
fun setInterval(callback: () -> Unit, ms: Number = 0): Number = UILoop.addTimer(ms, true, callback)
fun clearTimeout(id: Number?) = UILoop.clearTimer(id)
fun clearInterval(id: Number?) = UILoop.clearTimer(id)
