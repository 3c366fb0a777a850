// Stand-in for media3's ExoPlayer, a device: it decodes nothing, but keeps its items, gets ready, plays
// on with the clock, seeks and logs.
package G0

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import Q0.n_2
import java.util.concurrent.CopyOnWriteArraySet
import z0.A_2

/** ExoPlayer.Builder. */
class q_2(context: Context) {
    fun b(factory: n_2) = this

    fun a() = H_2()
}

class H_2 {

    fun interface Listener {
        fun onPlaybackStateChanged(playbackState: Int)
    }

    class ListenerSet : CopyOnWriteArraySet<Listener>() {
        fun a(listener: Listener) = add(listener)
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val TIME_UNSET = -9223372036854775807L
        private const val TAG = "ExoPlayer"
    }

    val t = ListenerSet()
    var playbackState = STATE_IDLE
        private set
    var playWhenReady = false
        private set
    /**
     * Settable here and TIME_UNSET until set, whereas ExoPlayer takes the duration from the loaded
     * media.
     */
    var duration = TIME_UNSET
    private var items = listOf<A_2>()
    private var positionMs = 0L
    private var playingSince = -1L

    /** setMediaItems: the position goes back to the start. */
    fun R(items: List<A_2>) = update {
        this.items = items
        positionMs = 0
    }

    /** prepare: buffering, then ready once the main looper gets to it. */
    fun L() {
        items.forEach { Log.i(TAG, "play ${it.localConfiguration?.uri} \"${it.mediaMetadata.title}\"") }
        setState(STATE_BUFFERING)
        // Turns ready on the next main-looper turn without loading anything, unlike ExoPlayer,
        // which is ready only once media has loaded.
        Handler(Looper.getMainLooper()).post { if (playbackState == STATE_BUFFERING) setState(STATE_READY) }
    }

    fun U(playWhenReady: Boolean) = update { this.playWhenReady = playWhenReady }

    fun seekTo(positionMs: Long) = update {
        Log.i(TAG, "seek to $positionMs ms")
        this.positionMs = positionMs
    }

    fun M() {
        Log.i(TAG, "release at ${x()} ms")
        update { playbackState = STATE_IDLE }
        t.clear()
    }

    fun c(): A_2? = items.firstOrNull()

    fun x(): Long = if (playingSince < 0) positionMs else positionMs + SystemClock.elapsedRealtime() - playingSince

    fun C() = duration

    private fun setState(state: Int) {
        update { playbackState = state }
        t.forEach { it.onPlaybackStateChanged(state) }
    }

    private fun update(change: () -> Unit) {
        positionMs = x()
        playingSince = -1
        change()
        playingSince = if (playbackState == STATE_READY && playWhenReady) SystemClock.elapsedRealtime() else -1
    }
}
