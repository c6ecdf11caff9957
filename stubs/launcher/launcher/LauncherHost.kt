// The launcher (a stand-in for the Android host program, not a test): Robolectric starts through
// JUnit's runner, so main runs this host class with JUnitCore. Commands come from standard input.
package launcher

import io.dcloud.uniapp.framework.Framework
import io.dcloud.uniapp.runtime.Screen
import io.dcloud.uts.UILoop
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LauncherHost {
    @Test
    fun run() {
        val out = System.out
        Framework.onExitProgram = { out.println("(app exited)"); out.flush(); Runtime.getRuntime().halt(0) }
        val commands = LinkedBlockingQueue<String>()
        thread(isDaemon = true) { System.`in`.bufferedReader().lineSequence().forEach(commands::put); commands.put("quit") }
        AppHost.start()
        out.println(AppHost.config.name + " " + AppHost.config.versionName)
        Screen.out = { out.println(it); out.println(); out.flush() }
        Screen.update(force = true)
        while (true) {
            var line: String? = null
            while (line == null) { line = commands.poll(); if (line == null) UILoop.pump(20) }
            out.println("> $line")
            val before = Screen.printed
            if (!AppHost.command(line)) break
            if (Screen.printed == before) Screen.update(force = true)
        }
        Runtime.getRuntime().halt(0)
    }
}

fun main() {
    JUnitCore.runClasses(LauncherHost::class.java).failures.forEach { System.err.println(it.trace) }
    Runtime.getRuntime().halt(1)
}
