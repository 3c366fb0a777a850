package com.example.unitv

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.media3.ui.PlayerView
import com.example.unitv.activities.VodPlayerActivity
import com.example.unitv.utils.FavoritesManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VodPlayerActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Builds without creating the activity, so each test chooses how far to move its lifecycle; id
     * 42 matches the vod_42 keys and the favourite "42" used below.
     */
    private fun open(id: Int = 42) = Robolectric.buildActivity(VodPlayerActivity::class.java,
        Intent(app, VodPlayerActivity::class.java).putExtra("extra_vod_id", id)
            .putExtra("extra_vod_name", "Filme X").putExtra("extra_vod_ext", ".mp4"))

    private fun VodPlayerActivity.playerView() = findViewById<PlayerView>(R.id.vodPlayerView)

    @Test
    fun invalidIdShowsToastAndCloses() {
        // Id 0 is rejected during create, before any later lifecycle step.
        assertTrue(open(0).create().get().isFinishing)
        assertEquals("ID de vídeo inválido.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun validIdPlaysTheMovieUrlFullScreenInLandscape() {
        // The doubled trailing slash of baseUrl must not appear in the URL checked below: base,
        // /movie/, u/p/ and 42.mp4.
        app.getSharedPreferences("UnitVPrefs", 0).edit().putString("baseUrl", "http://127.0.0.1:8080//")
            .putString("username", "u").putString("password", "p").commit()
        val activity = open().setup().get()
        val item = activity.playerView().player!!.c()!!
        assertEquals("http://127.0.0.1:8080/movie/u/p/42.mp4", item.localConfiguration!!.uri.toString())
        assertEquals("Filme X", item.mediaMetadata.title)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun starShowsAStoredFavouriteAndAClickFlipsAndStoresIt() {
        // The stored favourite makes the star start on; two clicks then remove and re-add "42".
        app.getSharedPreferences("UnitVPrefs", 0).edit().putStringSet("favorites", setOf("42")).commit()
        val star = open().setup().get().findViewById<ImageButton>(R.id.vodFavButton)
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(star.drawable).createdFromResId)
        star.performClick()
        assertEquals(android.R.drawable.btn_star_big_off, shadowOf(star.drawable).createdFromResId)
        assertEquals(setOf<String>(), FavoritesManager.getFavorites(app))
        star.performClick()
        assertEquals(setOf("42"), FavoritesManager.getFavorites(app))
    }

    @Test
    fun storedPositionIsSoughtOnceReadyAndStoppingSavesIt() {
        val resume = app.getSharedPreferences("vod_resume", 0)
        resume.edit().putLong("vod_42", 30000).commit()
        val controller = open().create().start()
        val player = controller.get().playerView().player!!
        // The position stays 0 until the looper runs the player's posted ready step, when the
        // activity seeks to the stored 30000.
        assertEquals(0, player.x())
        looper.idle()
        assertEquals(30000, player.x())

        player.duration = 100000
        player.seekTo(50000)
        controller.resume().pause().stop()
        assertEquals(listOf(50000L, 100000L), listOf(resume.getLong("vod_42", -1), resume.getLong("vod_dur_42", -1)))
        controller.restart().resume()
        looper.idle()
        assertEquals(50000, player.x())
        // At 96000 of 100000, closing stores 0 for both the position and the duration.
        player.seekTo(96000)
        controller.pause().stop().destroy()
        assertEquals(listOf(0L, 0L), listOf(resume.getLong("vod_42", -1), resume.getLong("vod_dur_42", -1)))
    }

    @Test
    fun confirmKeyShowsHiddenControlsAndShownControlsGetFocus() {
        val activity = open().setup().get()
        val controls = activity.findViewById<View>(R.id.exo_controller)
        // f(false) shows the controls with a 5 s hide; 120 ms later they hold focus.
        activity.playerView().f(false)
        looper.idleFor(Duration.ofMillis(120))
        assertTrue(controls.isFocused)
        // This covers the 5 s hide, so the controls are hidden before the key press.
        looper.idleFor(Duration.ofMillis(5000))
        val press = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        // While the controls are hidden, the confirm key is consumed and shows them; focus follows
        // after exactly 120 ms, and the same key is not consumed once they are shown.
        assertTrue(activity.dispatchKeyEvent(press))
        assertTrue(controls.isShown)
        looper.idleFor(Duration.ofMillis(119))
        assertFalse(controls.isFocused)
        looper.idleFor(Duration.ofMillis(1))
        assertTrue(controls.isFocused)
        assertFalse(activity.dispatchKeyEvent(press))
    }
}
