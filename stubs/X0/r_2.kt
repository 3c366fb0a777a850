// Stand-in for media3's MediaItem.ClippingConfiguration.Builder: no clipping is set.
package X0

class r_2
