// Stand-in for media3's DefaultMediaSourceFactory: its data source factory and its delegate's caches.
package Q0

import android.content.Context
import E0.m_2

class n_2(context: Context) {

    class DelegateFactoryLoader {
        var e: m_2? = null
        val b = HashMap<Int, Any>()
        val d = HashMap<Int, Any>()
    }

    var b: m_2? = null
    val a = DelegateFactoryLoader()
}
