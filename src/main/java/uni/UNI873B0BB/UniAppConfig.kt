/*
 * Supplies the framework's AppConfig with a fixed app name, appid, version name and code, and
 * compiler version, all strings.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.appframe.AppConfig
import io.dcloud.uts.number
import io.dcloud.uts.string

open class UniAppConfig : AppConfig() {
	override var name: string = "示例应用";
	override var appid: string = "__UNI__YOUR_APPID";
	override var versionName: string = "1.0.0";
	override var versionCode: string = "100";
	override var uniCompilerVersion: string = "5.26";
}
