package uni.UNI873B0BB

import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.string

// Function reference to the component's scroll-to-bottom helper, bound to the captured values.
class ScrollToBottomFn(public val scrollTargetId: Ref<string>, public val `$props`: GenPagesIndexCompsJZIndexMiddle) : (() -> Unit) {
	/**
	 * Each call forwards the captured ref and props to the shared helper.
	 */
	override fun invoke() {
		return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_scrollToBottom_fn`(scrollTargetId, `$props`)
	}
}
