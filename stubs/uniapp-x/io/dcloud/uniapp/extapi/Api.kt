// Stand-in for the uni-app x API (not the real runtime): navigation, storage in a JSON file (path
// from the setting uni.storage), toast/loading/preview on the screen, exit, network.
package io.dcloud.uniapp.extapi

import io.dcloud.uniapp.framework.Framework
import io.dcloud.uniapp.framework.extapi.NavigateBackFail
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.runtime.Screen
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject
import io.dcloud.uts.UTSArray
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.UploadFileOptions
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImageOptions
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniShowLoading.ShowLoadingOptions
import uts.sdk.modules.DCloudUniWebsocket.ConnectSocketOptions
import java.io.File

/**
 * The options' success and fail callbacks are ignored here and in navigateTo, unlike uni-app,
 * which calls one of them when the navigation ends.
 */
fun reLaunch(options: ReLaunchOptions) = Framework.reLaunch(options.url)
fun navigateTo(options: NavigateToOptions) = Framework.navigateTo(options.url)
fun navigateBack(options: NavigateBackOptions? = null) =
    Framework.navigateBack(options?.delta?.toInt() ?: 1) { options?.fail?.invoke(NavigateBackFail("navigateBack:fail cannot navigate back at first page.")) }
fun exit(options: Any? = null) = Framework.exit()

// ---- storage ----
private fun storageFile() = File(System.getProperty("uni.storage", "uni-storage.json"))
private fun readStorage(): UTSJSONObject = storageFile().takeIf { it.exists() }?.let { JSON.parseObject(it.readText()) } ?: UTSJSONObject()
private fun writeStorage(o: UTSJSONObject) { storageFile().absoluteFile.parentFile?.mkdirs(); storageFile().writeText(JSON.stringify(o)) }

/** A missing key reads as "". */
fun getStorageSync(key: String): Any? = readStorage().map.getOrElse(key) { "" }
fun setStorageSync(key: String, data: Any?) { writeStorage(readStorage().also { it[key] = JSON.parse(JSON.stringify(data)) }) }
fun removeStorageSync(key: String) { writeStorage(readStorage().also { it.map.remove(key) }) }

// ---- screen ----
fun showToast(options: ShowToastOptions) = Screen.toast(options.title, options.duration ?: 1500)
fun showLoading(options: ShowLoadingOptions) { Screen.loading = options.title }
fun hideLoading(options: Any? = null) { Screen.loading = null }
fun previewImage(options: PreviewImageOptions) { Screen.preview = options.urls.toList() }

// ---- network ----
fun uploadFile(options: UploadFileOptions): Any? = NetworkManager.instance.uploadFile(options)
fun connectSocket(options: ConnectSocketOptions): uts.sdk.modules.DCloudUniWebsocket.SocketTask = NetworkManager.instance.connectSocket(options)
