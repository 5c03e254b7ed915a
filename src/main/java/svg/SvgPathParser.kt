/*
 * Builds an Android Path from SVG-style path text: fillPath splits the text into command letters
 * and number groups, and applyCommand turns each group into at most one Path call while tracking
 * the current point and subpath start. The first result is cached and reused.
 */
package svg

import android.graphics.Path
import java.util.StringTokenizer
import pool.PathPoint

class SvgPathParser(originValue: String) {

    /**
     * Commas become spaces so the numbers split on a single space delimiter; "1,2" reads like "1
     * 2".
     */
    private val pathData = if (originValue.contains(",")) {
        originValue.replace(",", " ")
    } else {
        originValue
    }

    private var cachedPath: Path? = null

    /**
     * Current point of the path being built, carried from one command to the next.
     */
    private var lastPoint = PathPoint(0f, 0f, 0f)

    /**
     * Start of the current subpath; Z returns the current point here.
     */
    private var subpathStart = PathPoint(0f, 0f, 0f)

    /**
     * Reads up to six numbers from args and then applies them once for the given command, dropping
     * any numbers past the sixth. Repeated pairs such as "L 1 2 3 4" therefore draw only to (1,
     * 2).
     */
    private fun applyCommand(finalPath: Path, method: String, args: StringTokenizer) {
        var f0 = 0f
        var f1 = 0f
        var f2 = 0f
        var f3 = 0f
        var f4 = 0f
        var f5 = 0f
        var i = 0
        // A token that fails to parse ends the reading; the numbers read so far are kept and the
        // rest stay 0.
        try {
            while (args.hasMoreTokens()) {
                val token = args.nextToken()
                if (token.isEmpty()) continue
                if (i == 0) f0 = token.toFloat()
                if (i == 1) f1 = token.toFloat()
                if (i == 2) f2 = token.toFloat()
                if (i == 3) f3 = token.toFloat()
                if (i == 4) f4 = token.toFloat()
                if (i == 5) f5 = token.toFloat()
                i++
            }
        } catch (e: Exception) {
        }
        if (method == "M") {
            finalPath.moveTo(f0, f1)
            lastPoint = PathPoint(f0, f1, 0f)
            subpathStart = lastPoint
        } else if (method == "m") {
            finalPath.rMoveTo(f0, f1)
            // Relative moves add to the tracked point: from (10, 5), "m 3 4" gives (13, 9).
            lastPoint = PathPoint(lastPoint.x + f0, lastPoint.y + f1, 0f)
            subpathStart = lastPoint
        }
        if (method == "L") {
            finalPath.lineTo(f0, f1)
            lastPoint = PathPoint(f0, f1, 0f)
        } else if (method == "l") {
            finalPath.rLineTo(f0, f1)
            lastPoint = PathPoint(lastPoint.x + f0, lastPoint.y + f1, 0f)
        }
        if (method == "C") { // 贝塞尔曲线
            finalPath.cubicTo(f0, f1, f2, f3, f4, f5)
            lastPoint = PathPoint(f4, f5, 0f)
        } else if (method == "c") {
            finalPath.rCubicTo(f0, f1, f2, f3, f4, f5)
            lastPoint = PathPoint(lastPoint.x + f4, lastPoint.y + f5, 0f)
        }
        if (method == "Q") {
            finalPath.quadTo(f0, f1, f2, f3)
            lastPoint = PathPoint(f2, f3, 0f)
        } else if (method == "q") {
            finalPath.rQuadTo(f0, f1, f2, f3)
            lastPoint = PathPoint(lastPoint.x + f2, lastPoint.y + f3, 0f)
        }
        // H and V supply only one coordinate, so they take the other one from the tracked point.
        if (method == "H") {
            finalPath.lineTo(f0, lastPoint.y)
            lastPoint = PathPoint(f0, lastPoint.y, 0f)
        } else if (method == "h") {
            finalPath.rLineTo(f0, 0f)
            lastPoint = PathPoint(lastPoint.x + f0, lastPoint.y, 0f)
        }
        if (method == "V") {
            finalPath.lineTo(lastPoint.x, f0)
            lastPoint = PathPoint(lastPoint.x, f0, 0f)
        } else if (method == "v") {
            finalPath.rLineTo(0f, f0)
            lastPoint = PathPoint(lastPoint.x, lastPoint.y + f0, 0f)
        }
        // Closing returns the current point to the last M or m target, so later relative commands
        // start from there.
        if (method == "Z") {
            finalPath.close()
            lastPoint = subpathStart
        } else if (method == "z") {
            finalPath.close()
            lastPoint = subpathStart
        }
    }

    fun fillPath(toPath: Path) {
        cachedPath?.also {
            toPath.set(it)
            return
        }
        val finalPath = Path()
        var preMethod = ""
        // With delimiters returned, each command letter comes back as its own token, and the
        // numbers between two letters come back as one token.
        val stringTokenizer = StringTokenizer(pathData, "MLHVCSQTRAZmlhvcsqtraz", true)
        while (stringTokenizer.hasMoreTokens()) {
            val method = stringTokenizer.nextToken()
            if (method.isEmpty()) continue
            if (ForbiddenWords.methods().contains(method)) {
                preMethod = method
                // Z takes no numbers, so it is applied at once; other letters wait for the number
                // token that follows them.
                if (method == "Z" || method == "z") {
                    applyCommand(finalPath, method, StringTokenizer("", ""))
                }
                continue
            }
            // Number tokens go to the last command seen; before any command, preMethod is empty
            // and nothing is drawn.
            applyCommand(finalPath, preMethod, StringTokenizer(method, " "))
        }
        cachedPath = finalPath
        toPath.set(finalPath)
    }
}
