/*
 * Launches SplashActivity under Robolectric after filling the session singletons with sample
 * values. The test then checks what creating the activity does: it hides the action bar, shows the
 * logo and status text, empties the caches, resets the sync flag and keeps the Base64 form of the
 * device MAC. Finally it checks that the activity finishes itself after exactly 1200 ms of
 * main-looper time.
 */
package com.example.unitv

import android.os.Looper
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import com.example.unitv.activities.SplashActivity
import com.example.unitv.utils.ContentCache
import com.example.unitv.utils.DeviceUtils
import com.example.unitv.utils.StreamCache
import com.example.unitv.utils.SyncState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launchEmptiesTheCachesKeepsTheDeviceIdAndClosesAfterOnePointTwoSeconds() {
        // The caches are process-wide objects, so these values can come back empty only if
        // onCreate clears them.
        ContentCache.vodStreams = listOf("movie")
        ContentCache.currentSelection = "movie"
        StreamCache.entries.add("stream")
        SyncState.completed = true

        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()

        assertFalse(activity.actionBar!!.isShowing)
        assertEquals(R.drawable.logo, shadowOf(activity.findViewById<ImageView>(R.id.splashLogo).drawable).createdFromResId)
        assertEquals("Identificando Seu dispositivo...", activity.findViewById<TextView>(R.id.splash_status_text).text.toString())
        assertEquals(listOf(null, true, false), listOf(ContentCache.currentSelection, ContentCache.vodStreams.isEmpty(), SyncState.completed))
        assertTrue(StreamCache.entries.isEmpty())
        // encodedMac is private, so it is read by reflection, and this string must match the
        // activity's field name.
        val encodedMac = SplashActivity::class.java.getDeclaredField("encodedMac").apply { isAccessible = true }.get(activity)
        assertEquals(Base64.encodeToString(DeviceUtils.getMacAddress(activity).toByteArray(), Base64.NO_WRAP), encodedMac)

        // Advancing 1199 ms and then 1 ms more pins the close to a delay of exactly 1200 ms after
        // create.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1199))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(activity.isFinishing)
    }
}
