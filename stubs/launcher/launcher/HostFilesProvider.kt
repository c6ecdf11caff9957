// Part of the launcher (a stand-in for the system's document provider, not part of the app): serves
// the files the `pick` command hands to the file chooser as content URIs, with their display names.
package launcher

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File

class HostFilesProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "launcher.files"
        private val files = HashMap<String, File>()

        fun uriFor(file: File): Uri {
            val id = (files.size + 1).toString()
            files[id] = file
            return Uri.parse("content://$AUTHORITY/$id")
        }

        private fun fileOf(uri: Uri) = files[uri.lastPathSegment] ?: throw java.io.FileNotFoundException(uri.toString())
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { fileOf(uri).let { addRow(arrayOf<Any>(it.name, it.length())) } }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri): String = "application/octet-stream"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
