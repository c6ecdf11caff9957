/*
 * Defines the application root: the constructor registers the instance and runs the companion's
 * setup, which hooks the app lifecycle events. On launch it jumps to the index page when stored
 * session data holds an access token. On the last page, a back press needs a second press within
 * two seconds to exit. The companion also supplies shared row and column flex styles.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.exit as uni_exit
import io.dcloud.uniapp.extapi.getStorageSync as uni_getStorageSync
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.framework.BaseApp
import io.dcloud.uniapp.framework.extapi.OnLaunchOptions
import io.dcloud.uniapp.framework.extapi.OnShowOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.framework.onAppHide
import io.dcloud.uniapp.framework.onAppShow
import io.dcloud.uniapp.framework.onExit
import io.dcloud.uniapp.framework.onLastPageBackPress
import io.dcloud.uniapp.framework.onLaunch
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.setCurrentInstance
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.setTimeout
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

open class GenApp : BaseApp {
    /**
     * setCurrentInstance and the proxy assignment must come before setup, because setup fetches
     * the instance with getCurrentInstance()!! and casts its proxy to GenApp.
     */
    constructor(__ins: ComponentInternalInstance) : super(__ins) {
        setCurrentInstance(__ins)
        __ins.proxy = this
        setup(this)
    }
    companion object {
        var setup: (GenApp) -> Any? = fun (_: GenApp): Any? {
            val instance = getCurrentInstance()!!
            val ___self: GenApp = instance.proxy as GenApp
            val ___cache = instance.renderCache
            var lastTime: Number = 0
            onLaunch(fun(_: OnLaunchOptions) {
                console.log("App Launch")
                val session = uni_getStorageSync("session")
                // Only a non-null, non-array object is read as a session. An empty or missing
                // access_token leaves the default start page in place.
                if (session != null && UTSAndroid.`typeof`(session) == "object" && UTSArray.isArray(session).not()) {
                    val token = (session as UTSJSONObject).getString("access_token")
                    if (UTSAndroid.`typeof`(token) == "string" && (token as String).length > 0) {
                        uni_reLaunch(ReLaunchOptions(url = "/pages/index/index"))
                    }
                }
            })
            onAppShow(fun(_: OnShowOptions) {
                console.log("App Show")
            })
            onAppHide(fun() {
                console.log("App Hide")
            })
            onLastPageBackPress(fun() {
                console.log("App LastPageBackPress")
                // lastTime is zero when no press is pending. The first press shows the toast,
                // records the time and schedules a reset to zero after 2000 ms.
                if (numberEquals(lastTime, 0)) {
                    uni_showToast(ShowToastOptions(title = "再按一次退出应用", position = "bottom"))
                    lastTime = Date.now()
                    setTimeout(fun() {
                        lastTime = 0
                    }, 2000)
                } else {
                    // A second press 1500 ms after the first gives 1500 < 2000 and exits. If
                    // lastTime is nonzero but 2000 ms have already passed before the timer fires,
                    // the press does nothing.
                    if (Date.now() - lastTime < 2000) {
                        lastTime = Date.now()
                        uni_exit(null)
                    }
                }
            })
            onExit(fun() {
                console.log("App Exit")
            })
            return fun(): Any? {
                return null
            }
        }
        ;
        /**
         * Built lazily, once, from styles0 through _nCS.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(
                styles0
            )) }
        val styles0: Map<String, Map<String, Map<String, Any?>>>
            get() {
                return _uM("uni-row" to _pS(_uM("flexDirection" to "row")), "uni-column" to _pS(_uM("flexDirection" to "column")))
            }
    }
}
