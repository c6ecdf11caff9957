// Stand-in for UTSAndroid (not the real runtime): typeof, and the app context and activity the
// host hands over, with its activity results.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.Intent

object UTSAndroid {
    private var appContext: Context? = null
    private var activity: Activity? = null

    /** The host hands over its context and activity. */
    fun attach(context: Context?, activity: Activity?) { this.appContext = context; this.activity = activity }
    private val resultListeners = ArrayList<(Int, Int, Intent?) -> Unit>()

    fun `typeof`(value: Any?): String = when (value) {
        is String -> "string"
        is Number -> "number"
        is Boolean -> "boolean"
        is Function<*> -> "function"
        else -> "object"
    }

    fun getAppContext(): Context? = appContext
    fun getUniActivity(): Activity? = activity

    fun onAppActivityResult(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) { resultListeners.add(callback) }
    fun offAppActivityResult(callback: ((Int, Int, Intent?) -> Unit)? = null) {
        if (callback == null) resultListeners.clear() else resultListeners.remove(callback)
    }

    /** The host reports an activity result here. */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        resultListeners.toList().forEach { it(requestCode, resultCode, data) }
}
