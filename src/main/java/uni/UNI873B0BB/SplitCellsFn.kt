package uni.UNI873B0BB

import io.dcloud.uts.UTSArray
import io.dcloud.uts.string

// Function reference to the component's table-cell splitting helper.
object SplitCellsFn : ((string) -> UTSArray<string>) {
	/**
	 * Holds no state, so one object instance serves every caller.
	 */
	override fun invoke(line: string): UTSArray<string> {
		return GenPagesIndexCompsJZIndexMiddle.`setup$lambda$24$gen_splitCells_fn`(line)
	}
}
