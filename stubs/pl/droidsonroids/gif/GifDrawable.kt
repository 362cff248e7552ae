// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable (whose native decoder is not available here):
// reads the GIF's size and frame delays from the resource, draws no pixels, and plays its loops on the main thread's
// clock, telling the listeners at the end of each loop; loopCount 0 loops forever.
package pl.droidsonroids.gif

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class GifDrawable(res: Resources, id: Int) : Drawable() {
    private val bytes = res.openRawResource(id).use { it.readBytes() }
    private val width = u16(6)
    private val height = u16(8)
    private val loopMillis = maxOf(frameDelaysCs() * 10L, 10L)
    private val listeners = CopyOnWriteArrayList<AnimationListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var loopNumber = 0

    var loopCount = 0

    init {
        handler.postDelayed(::onLoopEnd, loopMillis)
    }

    fun addAnimationListener(listener: AnimationListener) {
        listeners.add(listener)
    }

    private fun onLoopEnd() {
        listeners.forEach { it.onAnimationCompleted(loopNumber) }
        loopNumber++
        if (loopCount == 0 || loopNumber < loopCount) handler.postDelayed(::onLoopEnd, loopMillis)
    }

    private fun u8(at: Int) = bytes[at].toInt() and 0xff

    private fun u16(at: Int) = u8(at) or (u8(at + 1) shl 8)

    /** The sum of the frames' delays (hundredths of a second), walking the GIF's blocks. */
    private fun frameDelaysCs(): Int {
        var at = 13 + if (u8(10) and 0x80 != 0) 3 * (2 shl (u8(10) and 7)) else 0
        var sum = 0
        fun skipSubBlocks() { while (u8(at) != 0) at += u8(at) + 1; at++ }
        while (at < bytes.size) {
            when (u8(at)) {
                0x21 -> {
                    if (u8(at + 1) == 0xf9) sum += u16(at + 4)
                    at += 2
                    skipSubBlocks()
                }
                0x2c -> {
                    val flags = u8(at + 9)
                    at += 10 + if (flags and 0x80 != 0) 3 * (2 shl (flags and 7)) else 0
                    at++
                    skipSubBlocks()
                }
                else -> return sum
            }
        }
        return sum
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun draw(canvas: Canvas) {}

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
