package com.bumptech.glide

import android.content.Context
import java.net.NetworkInterface

/** The app's device helper, which the minifier moved into this package. */
object d {
    /** The MAC of eth0 or wlan0, else of the first interface with one, as 12 hex digits; "" where none. */
    fun o(context: Context): String = try {
        NetworkInterface.getNetworkInterfaces().toList().sortedByDescending { listOf("wlan0", "eth0").indexOf(it.name) }
            .firstNotNullOfOrNull { it.hardwareAddress?.takeIf { mac -> mac.size == 6 } }
            ?.joinToString("") { "%02X".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }
}
