// Stand-in for Glide: the calls that show the splash logo. b_2 is Glide, m_2 a RequestManager, j_2 a RequestBuilder.
package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.widget.ImageView

class b_2 private constructor() {
    val m = RequestManagerRetriever(this)

    companion object {
        private val glide = b_2()
        fun a(context: Context) = glide
    }
}

class RequestManagerRetriever(private val glide: b_2) {
    fun c(activity: Activity) = m_2(glide, activity)
}

class RequestOptions

class m_2(val e: b_2, val j: Context) {
    companion object {
        val t = RequestOptions()
    }
}

class j_2<T>(glide: b_2, manager: m_2, resourceClass: Class<T>, context: Context) {
    private var resourceId = 0

    fun a(options: RequestOptions) = this

    /** The app's build folded its splash logo into this load. */
    fun D() = apply { resourceId = com.example.unitv.R.drawable.logo }

    fun B(view: ImageView) = view.setImageResource(resourceId)
}
