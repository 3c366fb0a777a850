// Stand-in for media3-ui's PlayerView: holds the player and a controller view, hidden at first.
package androidx.media3.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import G0.H_2

class PlayerControlView(context: Context) : FrameLayout(context) {
    /** Whether the controller is fully shown. */
    fun h() = visibility == View.VISIBLE
}

class PlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun interface ControllerVisibilityListener {
        fun onVisibilityChanged(visibility: Int)
    }

    var player: H_2? = null
    val r: PlayerControlView? = PlayerControlView(context).apply {
        id = com.example.unitv.R.id.exo_controller
        visibility = View.GONE
        this@PlayerView.addView(this)
    }
    private var visibilityListener: ControllerVisibilityListener? = null
    private val hideController = Runnable { setControllerVisibility(View.GONE) }

    fun setControllerVisibilityListener(listener: ControllerVisibilityListener?) { visibilityListener = listener }

    /** Whether the controller should stay shown: no player, or one that is not playing. */
    fun e(): Boolean = player?.let { !it.playWhenReady || it.playbackState != H_2.STATE_READY } ?: true

    /** Shows the controller, and hides it again after 5 s unless it is to stay. */
    fun f(showIndefinitely: Boolean) {
        setControllerVisibility(View.VISIBLE)
        removeCallbacks(hideController)
        if (!showIndefinitely) postDelayed(hideController, 5000)
    }

    private fun setControllerVisibility(visibility: Int) {
        val controller = r ?: return
        if (controller.visibility == visibility) return
        controller.visibility = visibility
        visibilityListener?.onVisibilityChanged(visibility)
    }
}
