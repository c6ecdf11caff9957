package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.getStorageSync

open class JZSession {
	/**
	 * Returns the value stored under the "session" storage key, or null when storage can't
	 * be read.
	 */
	open fun get(): Any? {
		try {
			return getStorageSync("session");
		}
		catch (e: Throwable) {
			return null;
		}
	}
}
