// The launcher's host (a stand-in for the Android host program, not part of the app): builds an
// Activity under Robolectric, hands its context and the activity to UTSAndroid, creates
// UniAppConfig and UniNativeApp, calls main(app), and carries out the screen commands.
package launcher

import android.app.Activity
import io.dcloud.uniapp.framework.Framework
import io.dcloud.uniapp.runtime.Screen
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uts.UILoop
import io.dcloud.uts.UTSAndroid
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import android.content.Intent
import java.io.File
import uni.UNI873B0BB.UniAppConfig

object AppHost {
    lateinit var activity: Activity
    lateinit var config: UniAppConfig

    fun start() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.attach(activity.applicationContext, activity)
        Robolectric.setupContentProvider(HostFilesProvider::class.java, HostFilesProvider.AUTHORITY)
        config = UniAppConfig()
        // The app's www directory, where a relative upload path resolves.
        NetworkManager.instance.wwwDir = File("/data/user/0/" + activity.packageName + "/apps/" + config.appid + "/www")
        uni.UNI873B0BB.main(UniNativeApp())
        UILoop.pumpIdle()
    }

    /** Carries out one command line; false for quit. */
    fun command(line: String): Boolean {
        val parts = line.trimStart().split(" ", limit = 3)
        val n = parts.getOrNull(1)?.toIntOrNull() ?: 0
        when (parts[0]) {
            "tap" -> Screen.tap(n)
            "type" -> Screen.type(n, parts.getOrElse(2) { "" })
            "confirm" -> Screen.confirm(n)
            "back" -> Screen.back()
            "pull" -> Screen.pull()
            "bottom" -> Screen.bottom()
            "pick" -> chooserResult(File(line.trimStart().substringAfter(" ").trim()))
            "cancel" -> chooserResult(null)
            "wait" -> UILoop.pump(n.toLong())
            "quit" -> return false
            "" -> {}
            else -> System.out.println("? commands: tap N, type N TEXT, confirm N, back, pull, bottom, pick PATH, cancel, wait MS, quit")
        }
        UILoop.pumpIdle()
        return !Framework.exited
    }

    /** Answers the open file chooser with file, or closes it (null). */
    private fun chooserResult(file: File?) = UILoop.post {
        val started = shadowOf(activity).nextStartedActivityForResult
        if (started == null) { Screen.toast("(no file chooser is open)", 1500); return@post }
        if (file == null) UTSAndroid.dispatchActivityResult(started.requestCode, Activity.RESULT_CANCELED, null)
        else UTSAndroid.dispatchActivityResult(started.requestCode, Activity.RESULT_OK, Intent().setData(HostFilesProvider.uriFor(file.absoluteFile)))
    }
}
