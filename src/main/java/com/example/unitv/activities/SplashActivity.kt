/*
 * Shows a full-screen splash with a logo and a status line, empties the shared in-memory content
 * caches, clears the sync flag, and keeps the Base64 form of the device's MAC address string. Then
 * it closes itself. onCreate runs every step in order. statusText must be bound before setStatus
 * is first used. The activity finishes 1200 ms after the coroutine posts the delayed call.
 */
package com.example.unitv.activities

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.b_2
import com.bumptech.glide.m_2
import com.example.unitv.utils.ContentCache
import com.example.unitv.utils.DeviceHelper
import com.example.unitv.utils.DeviceUtils
import com.example.unitv.utils.StreamCache
import com.example.unitv.utils.SyncState

import g.j_2

import kotlinx.coroutines.launch

class SplashActivity : j_2() {

    private lateinit var prefs: SharedPreferences
    private lateinit var deviceHelper: DeviceHelper
    private lateinit var statusText: TextView
    /**
     * Filled in onCreate from the trimmed MAC string, encoded as UTF-8 bytes.
     */
    private lateinit var encodedMac: String

    companion object {
        /**
         * Returns true when the lower-cased manufacturer or the model matches a fixed prefix, or
         * when the UI mode type is TELEVISION. Any exception yields false.
         */
        private fun isTvDevice(activity: SplashActivity): Boolean {
            val manufacturer = android.os.Build.MANUFACTURER.lowercase()
            return try {
                val isAmazonOrFireTV = manufacturer.startsWith("amazon") || android.os.Build.MODEL.startsWith("AFT")
                // The mask keeps only the device-type bits of uiMode, so the night-mode bits
                // stored in the same int do not affect the comparison.
                val uiMode = activity.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_TYPE_MASK
                isAmazonOrFireTV || uiMode == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Posts finish() to the main looper with a 1200 ms delay, so the splash stays on screen
         * that long whichever thread calls this.
         */
        private fun scheduleNextScreen(activity: SplashActivity) {
            Handler(Looper.getMainLooper()).postDelayed({
                activity.finish()
            }, 1200)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        l()?.M()
        window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(com.example.unitv.R.layout.activity_splash)
        val logo = findViewById<ImageView>(com.example.unitv.R.id.splashLogo)
        val requestManager = b_2.a(this).m.c(this)
        com.bumptech.glide.j_2(requestManager.e, requestManager, g2.b_2::class.java, requestManager.j)
            .a(m_2.t)
            .D()
            .B(logo)

        // Bound before the first setStatus call, because reading an unset lateinit field throws.
        statusText = findViewById(com.example.unitv.R.id.splash_status_text)
        setStatus("Iniciando Aplicativo...")

        // Every cached list, the selection and the stream entries are emptied so nothing from an
        // earlier session is reused. An exception here is swallowed and startup continues.
        try {
            ContentCache.liveCategories = emptyList()
            ContentCache.liveStreams = emptyList()
            ContentCache.vodCategories = emptyList()
            ContentCache.vodStreams = emptyList()
            ContentCache.seriesStreams = emptyList()
            ContentCache.seriesCategories = emptyList()
            ContentCache.currentSelection = null
            StreamCache.entries.clear()
        } catch (e: Exception) {
        }

        try {
            // Each launch starts with sync marked as not done. A failure here is also ignored.
            SyncState.completed = false
        } catch (e: Exception) {
        }

        prefs = getSharedPreferences("UnitVPrefs", MODE_PRIVATE)

        deviceHelper = DeviceHelper(this)

        setStatus("Identificando Seu dispositivo...")
        val deviceMacHex12 = DeviceUtils.getMacAddress(this).trim()

        // NO_WRAP keeps the result on one line with no trailing newline. For example, a 12-byte
        // string becomes 16 Base64 characters.
        encodedMac = Base64.encodeToString(deviceMacHex12.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

        lifecycleScope.launch {
            scheduleNextScreen(this@SplashActivity)
        }
    }

    /**
     * Writes directly on the main thread and otherwise hops there with runOnUiThread, because
     * views may only be changed from the UI thread.
     */
    private fun setStatus(msg: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) statusText.text = msg
        else runOnUiThread { statusText.text = msg }
    }

}
