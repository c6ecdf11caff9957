/*
 * Wraps an option-selection handler as a two-argument function object bound to one component
 * instance. invoke passes the instance, then the index, then the text to the static
 * setup$lambda$24$gen_onSelectOption_fn.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.vue.ComponentInternalInstance
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Callable reference to the local function gen_onSelectOption_fn of setup, bound to the component instance.
internal class GenPagesIndexCompsJZIndexMiddleSetupOnSelectOption: FunctionReferenceImpl, (Number, String) -> Any? {
    /**
     * This is the component the selection applies to, fixed at construction.
     */
    private val ins: ComponentInternalInstance
    override fun invoke(index: Number, text: String) {
        return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_onSelectOption_fn`(this.ins, index, text)
    }
    /**
     * The arity of 2 counts index and text only; the bound instance comes first in the target's
     * parameters.
     */
    constructor(ins: ComponentInternalInstance) : super(2, Intrinsics.Kotlin::class.java, "gen_onSelectOption_fn", "setup\$lambda\$24\$gen_onSelectOption_fn(Lio/dcloud/uniapp/vue/ComponentInternalInstance;Ljava/lang/Number;Ljava/lang/String;)V", 0) {
        this.ins = ins
    }
}
