/*
 * Wraps a ChatMessage-to-Boolean check as a reusable function object: invoke hands the message
 * unchanged to the static setup$lambda$24$gen__answered_fn on GenPagesIndexCompsJZIndexMiddle and
 * returns its result.
 */
package uni.UNI873B0BB

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen__answered_fn of setup.
internal class GenPagesIndexCompsJZIndexMiddleSetupAnswered: FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "gen__answered_fn", "setup\$lambda\$24\$gen__answered_fn(Luni/UNI873B0BB/ChatMessage;)Z", 0), (ChatMessage) -> Any? {
    override fun invoke(m: ChatMessage): Boolean {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen__answered_fn`(m)
    }
    companion object {
        /**
         * This one instance holds no state, so it can be shared everywhere; JvmField exposes it as
         * a plain static field.
         */
        @JvmField
        val INSTANCE = GenPagesIndexCompsJZIndexMiddleSetupAnswered()
    }
}
