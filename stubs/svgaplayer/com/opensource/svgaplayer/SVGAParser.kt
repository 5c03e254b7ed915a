// Stand-in for SVGAPlayer-Android's SVGAParser (com.opensource.svgaplayer), which Maven Central does
// not serve. Reads the zip form of an .svga file: frame count and rate from movie.spec, and the
// first PNG as the picture shown; other forms give one still frame without a picture.
package com.opensource.svgaplayer

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

class SVGAParser(context: Context) {

    private val context = context.applicationContext
    private val main = Handler(Looper.getMainLooper())

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    /** Parses the asset [name] off the main thread and reports on it. */
    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        thread(name = "SVGAParser") {
            val entity = try {
                context.assets.open(name).use { decode(it) }
            } catch (e: Exception) {
                null
            }
            main.post { if (entity != null) callback?.onComplete(entity) else callback?.onError() }
        }
    }

    private fun decode(input: InputStream): SVGAVideoEntity {
        val buffered = BufferedInputStream(input)
        buffered.mark(4)
        val isZip = buffered.read() == 'P'.code && buffered.read() == 'K'.code
        buffered.reset()
        if (!isZip) return SVGAVideoEntity(1, 20, null)
        var frames = 1
        var fps = 20
        var image: android.graphics.Bitmap? = null
        ZipInputStream(buffered).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                when {
                    entry.name == "movie.spec" -> {
                        val movie = JSONObject(zip.readBytes().decodeToString()).optJSONObject("movie")
                        frames = movie?.optInt("frames", frames) ?: frames
                        fps = movie?.optInt("fps", fps) ?: fps
                    }
                    image == null && entry.name.endsWith(".png") -> image = BitmapFactory.decodeStream(zip)
                }
            }
        }
        return SVGAVideoEntity(frames.coerceAtLeast(1), fps.coerceAtLeast(1), image)
    }
}
