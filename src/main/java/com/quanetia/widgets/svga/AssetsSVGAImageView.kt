package com.quanetia.widgets.svga

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quanetia.xindao.feature.image.loadImage

/**
 * Plays .svga animations from the app's assets (or a picture loaded another way).
 */
open class AssetsSVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FixSVGAImageView(context, attrs, defStyleAttr) {

    /** The frame layout's style resource has no use here; the inner player takes [defStyleAttr]. */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            this(context, attrs, defStyleAttr)

    private val parser by lazy { SVGAParser(context) }

    /** The asset being played; a parse that finishes after another call is dropped. */
    private var playing: String? = null

    /** True while the file to play is being read. */
    private var loading = false

    fun isLoading() = loading

    /** Told 1 once the file read plays, -1 when it can't be read. */
    private var result: ((Int) -> Unit)? = null

    /** Plays the asset [name]; the same name again while it plays does nothing. */
    fun startAnimation(name: String) {
        if (name == playing && svgaView.isAnimating) {
            result?.invoke(1)
            return
        }
        playing = name
        loading = true
        val told = result
        parser.decodeFromAssets(name, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (playing != name) return
                loading = false
                svgaView.setVideoItem(videoItem)
                svgaView.startAnimation()
                told?.invoke(1)
            }

            override fun onError() {
                if (playing == name) loading = false
                told?.invoke(-1)
            }
        })
    }

    /** Starts (or resumes) what the inner player holds. */
    fun startAnimation() = svgaView.startAnimation()

    private var endListener: Runnable? = null
    private var stepListener: ((Pair<Int, Double>) -> Unit)? = null

    init {
        svgaView.callback = object : SVGACallback {
            override fun onFinished() {
                endListener?.run()
            }

            override fun onStep(frame: Int, percentage: Double) {
                stepListener?.invoke(frame to percentage)
            }
        }
    }

    /** Runs [listener] when an animation has played to its end. */
    fun setSvgaEndListener(listener: Runnable?) {
        endListener = listener
    }

    /** Gives [listener] each frame shown with how far through the loop it is. */
    fun setSvgaStepListener(listener: ((Pair<Int, Double>) -> Unit)?) {
        stepListener = listener
    }

    /** How many times an animation plays; 0 loops it. */
    var loops: Int
        get() = svgaView.loops
        set(value) {
            svgaView.loops = value
        }

    /** Plays the asset [name] once. */
    fun play(name: String) {
        svgaView.loops = 1
        startAnimation(name)
    }

    /** Plays the .svga asset [name]; nothing given stops what plays. */
    fun playAsset(name: String?) = loadUrl(name)

    fun playAssets(name: String?) = loadUrl(name)

    fun loadAsset(name: String?) = loadUrl(name)

    fun loadAssets(name: String?) = loadUrl(name)

    fun setSvgaAsset(name: String?) = loadUrl(name)

    fun setAssetName(name: String?) = loadUrl(name)

    fun playSvga(name: String?) = loadUrl(name)

    fun playPag(name: String?) = loadUrl(name)

    fun stopAnim() = stopAnimation(false)

    fun startAnim() = startAnimation()

    fun stopAnimation(clear: Boolean = true) {
        playing = null
        loading = false
        svgaView.stopAnimation(clear)
    }

    val isPlaying get() = svgaView.isAnimating

    fun setImageResource(res: Int) {
        stopAnimation(true)
        svgaView.setImageResource(res)
    }

    /** Plays the .svga asset [url]; nothing given stops what plays. */
    fun loadUrl(url: String?) = loadUrl(url, null)

    /** [loadUrl], telling [callback] 1 once it plays and -1 when it can't be read. */
    fun loadUrl(url: String?, callback: ((Int) -> Unit)?) {
        result = callback
        if (url.isNullOrEmpty()) stopAnimation(true) else startAnimation(url)
    }

    fun loadSvga(url: String?, callback: ((Int) -> Unit)?) = loadUrl(url, callback)

    /** Stops any animation and lets [load] put a picture into the inner image view. */
    fun loadFallback(load: ImageView.() -> Unit) {
        stopAnimation(false)
        svgaView.load()
    }

    fun loadImageUrl(load: ImageView.() -> Unit) = loadFallback(load)

    /** Shows the picture [cover] until the .svga at [url] plays over it. */
    fun loadDynamic(url: String?, cover: String?) {
        loadFallback { loadImage(cover) }
        loadUrl(url)
    }

    /** How the inner player fits a picture. */
    var scaleType: ImageView.ScaleType
        get() = svgaView.scaleType
        set(value) {
            svgaView.scaleType = value
        }
}

/** Plays the .svga at [url]; nothing given stops what plays. */
fun AssetsSVGAImageView.loadSvga(url: String?) = loadUrl(url)

/** Plays the .svga at [url], then tells [onLoaded] 0 when it plays, -1 when there was nothing to play. */
fun AssetsSVGAImageView.loadSvgaUrl(url: String?, onLoaded: (Int) -> Unit) {
    loadUrl(url)
    onLoaded(if (url.isNullOrEmpty()) -1 else 0)
}

/** Whether the view shows anything: an animation playing or a picture. */
fun AssetsSVGAImageView.isShowing() = isPlaying || svgaView.drawable != null
