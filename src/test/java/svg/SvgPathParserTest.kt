package svg

import android.graphics.Path
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// A plain application: the app's own would start its modules (ARouter's static state among them) and leave
// them to the next test's App, whose navigations without a context would then start screens from this one.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SvgPathParserTest {

    private fun bounds(data: String): RectF {
        val path = Path()
        SvgPathParser(data).fillPath(path)
        return RectF().also { path.computeBounds(it, true) }
    }

    @Test
    fun readsAbsoluteAndRelativeCommandsWithCommasOrSpaces() {
        assertEquals(RectF(10f, 20f, 30f, 60f), bounds("M10,20 L30 60Z"))
        assertEquals(RectF(10f, 20f, 15f, 45f), bounds("M10 20l5 25z"))
        assertEquals(RectF(0f, 0f, 40f, 40f), bounds("M0 0C0 40 40 40 40 0"))
    }

    @Test
    fun absoluteHorizontalAndVerticalLinesKeepTheOtherCoordinate() {
        // From (10, 20), H30 stays at y 20 and V40 at x 30.
        assertEquals(RectF(10f, 20f, 30f, 40f), bounds("M10 20H30V40"))
    }

    @Test
    fun unreadableNumbersStopTheArgumentsButKeepTheRead() {
        // "x" ends reading: the line goes to (8, 0).
        assertEquals(RectF(0f, 0f, 8f, 4f), bounds("M0 4L8 x"))
    }
}
