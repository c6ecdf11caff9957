/*
 * Wraps a pull-down handler as a zero-argument function object bound to one component instance;
 * invoke passes that instance to the static setup$lambda$24$gen_onPullDown_fn.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.vue.ComponentInternalInstance
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen_onPullDown_fn of setup, bound to the component instance.
internal class GenPagesIndexCompsJZIndexMiddleSetupOnPullDown: FunctionReferenceImpl, () -> Any? {
    /**
     * This is the component the handler acts on, fixed at construction, so each wrapper serves
     * only one component.
     */
    private val ins: ComponentInternalInstance
    override fun invoke() {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_onPullDown_fn`(this.ins)
    }
    /**
     * The arity is 0 because callers supply nothing and the instance is already bound.
     */
    constructor(ins: ComponentInternalInstance) : super(0, Intrinsics.Kotlin::class.java, "gen_onPullDown_fn", "setup\$lambda\$24\$gen_onPullDown_fn(Lio/dcloud/uniapp/vue/ComponentInternalInstance;)V", 0) {
        this.ins = ins
    }
}
