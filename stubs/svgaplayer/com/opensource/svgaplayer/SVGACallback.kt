// Stand-in for SVGAPlayer-Android's SVGACallback (com.opensource.svgaplayer), which Maven Central
// does not serve: what SVGAImageView tells of a running animation.
package com.opensource.svgaplayer

interface SVGACallback {
    /** The last loop ended. */
    fun onFinished()

    /** [frame] shows, [percentage] of the way through the loop. */
    fun onStep(frame: Int, percentage: Double)
}
