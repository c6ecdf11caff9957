/*
 * Wraps a ChatMessage-to-String lookup as a reusable function object: invoke hands the message to
 * the static setup$lambda$24$gen__answeredOption_fn on GenPagesIndexCompsJZIndexMiddle and returns
 * the string it produces.
 */
package uni.UNI873B0BB

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen__answeredOption_fn of setup.
internal class GenPagesIndexCompsJZIndexMiddleSetupAnsweredOption: FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "gen__answeredOption_fn", "setup\$lambda\$24\$gen__answeredOption_fn(Luni/UNI873B0BB/ChatMessage;)Ljava/lang/String;", 0), (ChatMessage) -> Any? {
    override fun invoke(m: ChatMessage): String {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen__answeredOption_fn`(m)
    }
    companion object {
        /**
         * This one instance holds no state and is shared by every caller as a static field.
         */
        @JvmField
        val INSTANCE = GenPagesIndexCompsJZIndexMiddleSetupAnsweredOption()
    }
}
