// Stand-in for UTS's TypeToken (not the real runtime): hands on to Gson's.
package io.dcloud.uts.gson.reflect

typealias TypeToken<T> = com.google.gson.reflect.TypeToken<T>
