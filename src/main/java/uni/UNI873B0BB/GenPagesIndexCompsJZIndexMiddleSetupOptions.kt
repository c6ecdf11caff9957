/*
 * Wraps a ChatMessage-to-array accessor as a reusable function object: invoke hands the message to
 * the static setup$lambda$24$gen__options_fn and returns its untyped UTSArray.
 */
package uni.UNI873B0BB

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen__options_fn of setup.
internal class GenPagesIndexCompsJZIndexMiddleSetupOptions: FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "gen__options_fn", "setup\$lambda\$24\$gen__options_fn(Luni/UNI873B0BB/ChatMessage;)Lio/dcloud/uts/UTSArray;", 0), (ChatMessage) -> Any? {
    override fun invoke(m: ChatMessage): UTSArray<Any> {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen__options_fn`(m)
    }
    companion object {
        /**
         * This one instance holds no state and is shared by every caller as a static field.
         */
        @JvmField
        val INSTANCE = GenPagesIndexCompsJZIndexMiddleSetupOptions()
    }
}
