/*
 * Same shape as RequestTypeToken1: a TypeToken<Any> subclass with no members.
 */
package uni.UNI873B0BB

import io.dcloud.uts.gson.reflect.TypeToken

class RequestTypeToken2 : TypeToken<Any>() {}
