// Stand-ins for media3's MediaItem and its parts, holding what the stand-in player reads.
package z0

import android.net.Uri
import X0.r_2

/** ClippingProperties. */
class u_2(builder: r_2)

/** LiveConfiguration.Builder. */
class v_2

/** LiveConfiguration. */
class w_2(builder: v_2)

/** RequestMetadata. */
class y_2 {
    companion object {
        val a = y_2()
    }
}

/** MediaMetadata.Builder: `a` is the title. */
class C_2 {
    var a: CharSequence? = null
}

/** MediaMetadata. */
class D_2(builder: C_2) {
    val title = builder.a
}

/** LocalConfiguration. */
class x_2(val uri: Uri, mimeType: String?, drmConfiguration: Any?, streamKeys: List<*>, subtitleConfigurations: List<*>, imageDurationMs: Long)

/** MediaItem: `a` is the media id. */
class A_2(val a: String, clippingProperties: u_2, val localConfiguration: x_2?, liveConfiguration: w_2, val mediaMetadata: D_2, requestMetadata: y_2)
