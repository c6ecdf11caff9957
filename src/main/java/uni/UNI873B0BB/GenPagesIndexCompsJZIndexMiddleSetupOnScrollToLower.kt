/*
 * Wraps a scroll-to-lower handler as a zero-argument function object bound to one component
 * instance; invoke passes that instance to the static setup$lambda$24$gen_onScrollToLower_fn.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.vue.ComponentInternalInstance
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen_onScrollToLower_fn of setup, bound to the component instance.
internal class GenPagesIndexCompsJZIndexMiddleSetupOnScrollToLower: FunctionReferenceImpl, () -> Any? {
    /**
     * This is the component the handler acts on, fixed at construction, so a separate wrapper is
     * needed for each component.
     */
    private val ins: ComponentInternalInstance
    override fun invoke() {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_onScrollToLower_fn`(this.ins)
    }
    /**
     * The arity is 0 because callers supply nothing and the instance is already bound.
     */
    constructor(ins: ComponentInternalInstance) : super(0, Intrinsics.Kotlin::class.java, "gen_onScrollToLower_fn", "setup\$lambda\$24\$gen_onScrollToLower_fn(Lio/dcloud/uniapp/vue/ComponentInternalInstance;)V", 0) {
        this.ins = ins
    }
}
