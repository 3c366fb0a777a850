// Stand-in for Glide's GifDrawable: only its class is handed to the request builder.
package g2

abstract class b_2 : android.graphics.drawable.Drawable()
