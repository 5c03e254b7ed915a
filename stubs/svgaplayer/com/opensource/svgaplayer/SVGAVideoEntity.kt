// Stand-in for SVGAPlayer-Android's SVGAVideoEntity (com.opensource.svgaplayer), which Maven Central
// does not serve: a parsed animation reduced to its frame count, frame rate and first image.
package com.opensource.svgaplayer

import android.graphics.Bitmap

class SVGAVideoEntity(val frames: Int, val fps: Int, val image: Bitmap?)
