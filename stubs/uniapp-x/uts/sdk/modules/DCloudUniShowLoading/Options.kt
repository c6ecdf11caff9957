// Stand-in for the uni-app x loading module's options (not the real runtime).
package uts.sdk.modules.DCloudUniShowLoading

class ShowLoadingOptions(val title: String, val mask: Boolean? = false)
