/*
 * Opens Android's document chooser and reports the chosen file as a content URI plus a display
 * name. pickDocument registers a result listener before it starts ACTION_OPEN_DOCUMENT. The
 * listener answers only PICK_DOCUMENT_REQUEST, unregisters itself at once, and names the file
 * through displayName. The callback gets null when there is no activity, when the chooser is
 * cancelled, or when no URI comes back.
 */
package uts.sdk.modules.jzFilePicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject
import io.dcloud.uts.console

/**
 * A chosen document: its content URI and its display name.
 */
open class PickedDocument(
    open var uri: String,
    open var name: String
) : UTSObject()

const val PICK_DOCUMENT_REQUEST = 0x4A5A

/**
 * Opens the system document chooser from the app's activity; callback gets the chosen document,
 * or null when the chooser is closed without one.
 */
fun pickDocument(callback: (PickedDocument?) -> Unit) {
    val activity = UTSAndroid.getUniActivity()
    if (activity == null) {
        console.log("[jz-file-picker] no activity")
        callback(null)
        return
    }
    // Declared before it is assigned so that the function can pass itself to offAppActivityResult;
    // the anonymous fun lets a bare return leave only the listener.
    var listener: ((Int, Int, Intent?) -> Unit)? = null
    listener = fun(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PICK_DOCUMENT_REQUEST) return
        UTSAndroid.offAppActivityResult(listener)
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) {
            callback(null)
            return
        }
        callback(PickedDocument(uri.toString(), displayName(activity, uri)))
    }
    UTSAndroid.onAppActivityResult(listener)
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.setType("*/*")
    activity.startActivityForResult(intent, PICK_DOCUMENT_REQUEST)
}

/**
 * The provider's display name of uri, else the last segment of its path.
 */
fun displayName(context: Context, uri: Uri): String {
    // A null or empty cursor, or a null name, falls through to the URI's last path segment, and
    // then to "file".
    context.getContentResolver().query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
    }
    return uri.getLastPathSegment() ?: "file"
}
