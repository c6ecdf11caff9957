// Stand-in for the uni-app x native runtime types (not the real runtime).
package io.dcloud.uniapp.runtime

/** The native app handle the host creates and hands to main(app). */
open class UniNativeApp

class UniInputEventDetail(val value: String)
class UniInputEvent(val type: String, val detail: UniInputEventDetail)
