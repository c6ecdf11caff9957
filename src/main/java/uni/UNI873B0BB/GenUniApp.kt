/*
 * Both properties return the framework's appVm cast to GenApp?, re-read on each access.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.framework.UniAppImpl
import io.dcloud.uniapp.framework.appVm

open class GenUniApp : UniAppImpl() {
	open val vm: GenApp?
		get() {
			return appVm as GenApp?
		}
	open val `$vm`: GenApp?
		get() {
			return appVm as GenApp?
		}
}
