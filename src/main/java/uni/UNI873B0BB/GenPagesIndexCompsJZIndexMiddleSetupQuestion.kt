/*
 * Wraps a ChatMessage-to-String accessor as a reusable function object: invoke hands the message
 * to the static setup$lambda$24$gen__question_fn and returns its result.
 */
package uni.UNI873B0BB

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen__question_fn of setup.
internal class GenPagesIndexCompsJZIndexMiddleSetupQuestion: FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "gen__question_fn", "setup\$lambda\$24\$gen__question_fn(Luni/UNI873B0BB/ChatMessage;)Ljava/lang/String;", 0), (ChatMessage) -> Any? {
    /**
     * The declared return type is nullable, so callers must handle a null result.
     */
    override fun invoke(m: ChatMessage): String? {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen__question_fn`(m)
    }
    companion object {
        @JvmField
        val INSTANCE = GenPagesIndexCompsJZIndexMiddleSetupQuestion()
    }
}
