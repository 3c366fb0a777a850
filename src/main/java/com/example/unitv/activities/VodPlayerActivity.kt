/*
 * Plays one movie full-screen in landscape, building its stream URL from the server address and
 * credentials in "UnitVPrefs", and remembers where playback stopped. onCreate reads the id, name
 * and extension from the intent, rejects ids below 1 and wires the favourite star. onStart builds
 * or reuses the player, loads the single media item and starts it, seeking to any saved position.
 * onStop and onDestroy store the position in the "vod_resume" preferences. Enter and D-pad centre
 * presses are intercepted so the controller can be reached with a remote.
 */
package com.example.unitv.activities

import E0.m_2

import G0.H_2
import G0.q_2

import Q0.n_2

import X0.r_2

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageButton
import android.widget.Toast

import androidx.media3.ui.PlayerView

import com.example.unitv.utils.FavoritesManager

import com.google.common.collect.ImmutableList

import g.j_2

import java.util.Collections

import playback.ResumeSeekListener

import z0.A_2
import z0.C_2
import z0.D_2
import z0.u_2
import z0.v_2
import z0.x_2
import z0.y_2

class VodPlayerActivity : j_2() {

    private var player: H_2? = null
    private lateinit var playerView: PlayerView
    private lateinit var favoriteButton: ImageButton
    /**
     * -1 is the value when no id extra was passed. onCreate closes the activity for any value of
     * zero or below.
     */
    private var vodId  = -1
    private var vodName = "Filme"
    /**
     * Stored without a leading dot, because the URL adds the dot itself.
     */
    private var vodExtension = "mp4"
    private var isFavorite = false

    /**
     * Intercepts only key-down events for D-pad centre, Enter and numpad Enter, and only when
     * playerView.r is null or its h() returns false. In that case it calls f with e(), schedules
     * focus 120 ms later and consumes the key. Every other event goes to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val code = event.keyCode
        if ((code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER) &&
            event.action == KeyEvent.ACTION_DOWN) {
            val controller = playerView.r
            if (controller == null || !controller.h()) {
                playerView.f(playerView.e())
                playerView.postDelayed({ requestPlayerFocus() }, 120)
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )

        l()?.M()
        window.addFlags(
            android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        setContentView(com.example.unitv.R.layout.activity_vod_player)
        playerView = findViewById(com.example.unitv.R.id.vodPlayerView)
        playerView.keepScreenOn = true
        playerView.isFocusable = true
        playerView.isFocusableInTouchMode = true
        favoriteButton = findViewById(com.example.unitv.R.id.vodFavButton)
        // Scales the star to 115% while it has focus and back to 100% when focus leaves, so the
        // selection shows on a remote-driven screen.
        favoriteButton.onFocusChangeListener = android.view.View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) { view.scaleX = 1.15f; view.scaleY = 1.15f } else { view.scaleX = 1.0f; view.scaleY = 1.0f }
        }

        // Each time the controller becomes visible, requestPlayerFocus runs 120 ms later, after
        // the current layout and event work has been queued.
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            if (visibility == android.view.View.VISIBLE) playerView.postDelayed({ requestPlayerFocus() }, 120)
        })

        vodName = intent.getStringExtra("extra_vod_name") ?: "Filme"
        vodId   = intent.getIntExtra("extra_vod_id", -1)
        // removePrefix makes ".mkv" and "mkv" give the same URL suffix. A missing extra becomes
        // "mp4".
        vodExtension = (intent.getStringExtra("extra_vod_ext") ?: "mp4").removePrefix(".")

        // finish() inside onCreate skips onStart and onStop and goes straight to onDestroy. There
        // the null player makes saveResumePosition return at once.
        if (vodId <= 0) {
            Toast.makeText(this, "ID de vídeo inválido.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Favourites are stored as strings, so the id is matched as its decimal text.
        isFavorite = FavoritesManager.getFavorites(this).contains(vodId.toString())
        favoriteButton.setImageResource(
            if (isFavorite) android.R.drawable.btn_star_big_on
            else android.R.drawable.btn_star_big_off
        )
        // The toggle changes the flag, the stored favourites and the icon.
        favoriteButton.setOnClickListener {
            isFavorite = !isFavorite
            FavoritesManager.setFavorite(this, vodId.toString(), isFavorite)
            favoriteButton.setImageResource(
                if (isFavorite) android.R.drawable.btn_star_big_on
                else android.R.drawable.btn_star_big_off
            )
        }
    }

    /**
     * The position is saved before the player is detached and released, because saveResumePosition
     * reads it from the player.
     */
    override fun onDestroy() {
        saveResumePosition()
        playerView.player = null
        player?.M()
        player = null
        super.onDestroy()
    }

    /**
     * The immersive flags are applied again on every return to the foreground, so the system bars
     * stay hidden after a pause.
     */
    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
    }

    override fun onStart() {
        super.onStart()

        val dataSourceFactory = m_2(0)
        dataSourceFactory.e = 30000
        dataSourceFactory.j = 30000
        dataSourceFactory.k = true

        val mediaSourceFactory = n_2(this)
        mediaSourceFactory.b = dataSourceFactory
        // Point the delegate loader at the new data source factory and drop the factories it cached
        val delegateLoader = mediaSourceFactory.a
        // Identity check: the two caches are cleared only when a different factory instance is
        // assigned, so an unchanged factory keeps what it built.
        if (dataSourceFactory !== delegateLoader.e) {
            delegateLoader.e = dataSourceFactory
            delegateLoader.b.clear()
            delegateLoader.d.clear()
        }

        // The player is built only once. On a later onStart the existing player is reused, and the
        // media source factory created above is not passed to it.
        if (player == null) {
            val builder = q_2(this)
            builder.b(mediaSourceFactory)
            player = builder.a()
        }

        playerView.player = player

        val sharedPreferences = getSharedPreferences("UnitVPrefs", MODE_PRIVATE)
        // trimEnd followed by appending "/" leaves exactly one trailing slash; a value ending in
        // "//" keeps a single one. A missing value yields just "/".
        val baseUrl  = (sharedPreferences.getString("baseUrl", "") ?: "").trimEnd('/') + "/"
        val username = sharedPreferences.getString("username", "") ?: ""
        val password = sharedPreferences.getString("password", "") ?: ""

        // For example, id 42 with extension mkv gives the base URL followed by
        // movie/<username>/<password>/42.mkv.
        val contentUrl = "${baseUrl}movie/$username/$password/$vodId.$vodExtension"

        val clippingBuilder = r_2()
        val emptyHeaders = ImmutableList.of<Any>()
        val liveBuilder = v_2()
        val requestMetadata = y_2.a
        val uri = Uri.parse(contentUrl)
        val mediaId = vodId.toString()
        val metadataBuilder = C_2()
        metadataBuilder.a = vodName
        val metadata = D_2(metadataBuilder)
        val localConfiguration = if (uri != null) {
            x_2(uri, null, null, Collections.EMPTY_LIST, emptyHeaders, -9223372036854775807L)
        } else {
            null
        }
        // The media id is the decimal vod id, so saveResumePosition can parse it back to an Int.
        val mediaItem = A_2(mediaId, u_2(clippingBuilder), localConfiguration, z0.w_2(liveBuilder), metadata, requestMetadata)

        // Posição de retomada
        val resumePos = getSharedPreferences("vod_resume", MODE_PRIVATE)
            .getLong("vod_$vodId", 0L)

        val currentPlayer = player
        if (currentPlayer != null) {
            currentPlayer.R(ImmutableList.of(mediaItem))
            currentPlayer.L()
            // A stored 0 means start from the beginning, so the seek listener is added only for a
            // positive saved position.
            if (resumePos > 0L) currentPlayer.t.a(ResumeSeekListener(currentPlayer, resumePos))
            currentPlayer.U(true)
        }
    }

    /**
     * Saves first, while the player still holds the current position, then calls U(false) and lets
     * the screen turn off. The player itself is kept for the next onStart.
     */
    override fun onStop() {
        super.onStop()
        saveResumePosition()
        player?.U(false)
        playerView.keepScreenOn = false
    }

    /**
     * Prefers the view with id exo_controller, making it focusable before asking for focus. If
     * that view is missing or the lookup throws, the PlayerView takes focus instead.
     */
    private fun requestPlayerFocus() {
        try {
            val controller = playerView.findViewById<android.view.View>(com.example.unitv.R.id.exo_controller)
            if (controller != null) {
                controller.isFocusable = true
                controller.isFocusableInTouchMode = true
                controller.requestFocus()
            } else {
                playerView.requestFocus()
            }
        } catch (e: Exception) { playerView.requestFocus() }
    }

    private fun saveResumePosition() {
        // Returns without saving when there is no player, no current item, or its id is not
        // numeric.
        val mediaId = player?.c()?.a ?: return
        val vodId = mediaId.toIntOrNull() ?: return
        val pos = player!!.x()
        val dur = player!!.C()
        // Positions past 95% of the duration are stored as 0 so a finished movie restarts. With a
        // duration of 6000, a position of 5800 exceeds 5700 and saves 0, while 3000 is kept.
        val saved = if (pos > 0 && dur > 0 && pos > dur * 0.95) 0L else pos
        // The duration is stored only alongside a positive position and a positive duration.
        // Otherwise it is 0.
        val savedDur = if (saved > 0 && dur > 0) dur else 0L
        // The keys match the "vod_<id>" key that onStart reads. apply() writes in the background
        // without blocking the caller.
        getSharedPreferences("vod_resume", MODE_PRIVATE)
            .edit().putLong("vod_$vodId", saved).putLong("vod_dur_$vodId", savedDur).apply()
    }
}
