package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.getStorageSync

open class JZSession {
	/**
	 * Returns the value stored under the "session" storage key.
	 */
	open fun get(): Any {
		try {
			return getStorageSync("session") as Any;
		}
		catch (e: Throwable) {
			return null as Any;
		}
	}
}
