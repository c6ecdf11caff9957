// Stand-in for the uni-app x image preview module's options (not the real runtime).
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.UTSArray

class PreviewImageOptions(val current: Any? = null, val urls: UTSArray<String>)
