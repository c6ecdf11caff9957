// Stand-in for the uni-app x framework API option types (not the real runtime).
package io.dcloud.uniapp.framework.extapi

class OnLaunchOptions(val path: String = "")
class OnShowOptions(val path: String = "")
class ReLaunchOptions(val url: String, val success: ((Any?) -> Unit)? = null, val fail: ((Any?) -> Unit)? = null)
class NavigateToOptions(val url: String, val success: ((Any?) -> Unit)? = null, val fail: ((Any?) -> Unit)? = null)
class NavigateBackFail(val errMsg: String, val errCode: Number = 1)
/**
 * Holds no success or complete callback, unlike uni-app.
 */
class NavigateBackOptions(val delta: Number? = 1, val fail: ((NavigateBackFail) -> Unit)? = null)
