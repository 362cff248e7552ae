// Stand-in for android-gif-drawable's pl.droidsonroids.gif.AnimationListener: told when a GifDrawable finishes a loop.
package pl.droidsonroids.gif

fun interface AnimationListener {
    fun onAnimationCompleted(loopNumber: Int)
}
