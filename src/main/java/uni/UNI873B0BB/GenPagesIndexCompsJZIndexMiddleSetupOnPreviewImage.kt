/*
 * Wraps an image-preview action as a function object: invoke hands the possibly null url to the
 * static setup$lambda$24$gen_onPreviewImage_fn and returns nothing.
 */
package uni.UNI873B0BB

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen_onPreviewImage_fn of setup.
internal class GenPagesIndexCompsJZIndexMiddleSetupOnPreviewImage: FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "gen_onPreviewImage_fn", "setup\$lambda\$24\$gen_onPreviewImage_fn(Ljava/lang/String;)V", 0), (String?) -> Any? {
    /**
     * A null url is not checked here; it reaches the target as is.
     */
    override fun invoke(url: String?) {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_onPreviewImage_fn`(url)
    }
    companion object {
        /**
         * This one instance holds no state and is shared by every caller as a static field.
         */
        @JvmField
        val INSTANCE = GenPagesIndexCompsJZIndexMiddleSetupOnPreviewImage()
    }
}
