/*
 * Subclass of TypeToken<Any>, carrying the Any type argument at runtime.
 */
package uni.UNI873B0BB

import io.dcloud.uts.gson.reflect.TypeToken

class RequestTypeToken1 : TypeToken<Any>() {}
