package playback

import G0.H_2

/** Seeks the player to positionMs once it is ready, then stops listening. */
class ResumeSeekListener(private val player: H_2, private val positionMs: Long) : H_2.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState != H_2.STATE_READY) return
        player.t.remove(this)
        player.seekTo(positionMs)
    }
}
