package com.example.unitv.utils

import android.content.Context
import java.net.NetworkInterface

/** What the app reads of the device. */
object DeviceUtils {
    /** The MAC of eth0 or wlan0, else of the first interface with one, as 12 hex digits; "" where none. */
    fun getMacAddress(context: Context): String = try {
        NetworkInterface.getNetworkInterfaces().toList().sortedByDescending { listOf("wlan0", "eth0").indexOf(it.name) }
            .firstNotNullOfOrNull { it.hardwareAddress?.takeIf { mac -> mac.size == 6 } }
            ?.joinToString("") { "%02X".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }
}
