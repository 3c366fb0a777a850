// Stand-in for AppCompatActivity: an Activity whose Lifecycle is created and destroyed with it, for lifecycleScope.
package g

import android.app.ActionBar
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

open class j_2 : Activity(), LifecycleOwner {

    private val observers = mutableListOf<LifecycleObserver>()
    private var state = Lifecycle.State.INITIALIZED

    override val lifecycle: Lifecycle = object : Lifecycle() {
        override val currentState get() = state
        override fun addObserver(observer: LifecycleObserver) { observers += observer }
        override fun removeObserver(observer: LifecycleObserver) { observers -= observer }
    }

    private fun move(event: Lifecycle.Event) {
        state = event.targetState
        observers.toList().forEach { (it as? LifecycleEventObserver)?.onStateChanged(this, event) }
    }

    /** The support action bar: the window's own here, null where the theme has none. */
    fun l(): ActionBar? = actionBar

    fun ActionBar.M() = hide()

    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); move(Lifecycle.Event.ON_CREATE) }
    override fun onDestroy() { move(Lifecycle.Event.ON_DESTROY); super.onDestroy() }
}
