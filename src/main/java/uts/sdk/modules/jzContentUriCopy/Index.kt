/*
 * Copies the data behind an Android content URI into an upload_cache folder under the app's www
 * directory and returns its path relative to that directory.
 */
package uts.sdk.modules.jzContentUriCopy

import android.content.Context
import android.net.Uri

import io.dcloud.uts.plus
import io.dcloud.uts.replace
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.console

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun copyContentUriToLocal(contentUri: String, name: String): String {
    val context = UTSAndroid.getAppContext() ?: throw UTSError("getAppContext() 返回 null")
    val uri = Uri.parse(contentUri)
    // A null context or stream becomes a UTSError, so callers get a failure rather than a null
    // result.
    val input: InputStream = context.getContentResolver().openInputStream(uri)
        ?: throw UTSError("openInputStream 返回 null,URI 可能无权限")
    val pkg = context.getPackageName()
    val wwwAbs = "/data/user/0/" + pkg + "/apps/__UNI__YOUR_APPID/www"
    val dir = File(wwwAbs, "upload_cache")
    if (!dir.exists()) dir.mkdirs()
    // Replace path separators and control characters in the file name
    val safe = name.replace(UTSRegExp("[\\/\\\\\\u0000-\\u001F]", "g"), "_")
    val dst = File(dir, safe)
    // An earlier copy with the same name is deleted, so a repeated call replaces it.
    if (dst.exists()) dst.delete()
    val buf = ByteArray(1024 * 8)
    var total: Number = 0
    // The nested finally blocks close both streams even if a read or write throws.
    try {
        val out = FileOutputStream(dst)
        try {
            while (true) {
                val n = input.read(buf)
                if (n == -1) break
                out.write(buf, 0, n)
                total += n
            }
            out.flush()
        } finally {
            out.close()
        }
    } finally {
        input.close()
    }
    // For example, the name a/b.txt yields upload_cache/a_b.txt.
    val relPath = "upload_cache/" + safe
    console.log("[jz-content-uri-copy] ok, bytes=", total, " relPath=", relPath, " absDst=", dst.absolutePath)
    return relPath
};
