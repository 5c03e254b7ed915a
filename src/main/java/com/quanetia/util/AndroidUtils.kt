/*
 * Top-level helpers for Android views and app resources: hiding and showing the soft keyboard,
 * reading manifest meta-data, copying to the clipboard, tidying line breaks in text, opening a
 * deep link, and converting dp and sp to pixels. Lookups that need no caller context get the
 * application from DeviceUtils.getApp(). The many dp helpers and receiver forms all end in
 * dipToPx, mostly through dpToPxRounded, so a change to the conversion there reaches every alias.
 * The text helpers log their input with Timber and use java.util.regex patterns.
 */
package com.quanetia.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Point
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import com.quanetia.cookielib.DeviceUtils
import timber.log.Timber
import java.util.Locale
import java.util.regex.Pattern

const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT

const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT

/**
 * getLocationOnScreen fills the array as x then y, giving the view's top-left corner in screen
 * coordinates.
 */
fun View.getScreenPosition(): Point {
    val location = IntArray(2)
    getLocationOnScreen(location)

    return Point(location[0], location[1])
}

/**
 * The decor view carries the window token, so hiding works no matter which child view holds focus.
 */
fun Activity.hideKeyboard() {
    window.decorView.hideSoftInput()
}

/**
 * Clears focus first, then asks the input method manager to hide the keyboard for this view's
 * window, and returns quietly if the service can't be cast. The HIDE_NOT_ALWAYS default leaves a
 * keyboard the user opened explicitly.
 */
fun View.hideSoftInput(flags: Int = InputMethodManager.HIDE_NOT_ALWAYS) {
    clearFocus()

    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return

    imm.hideSoftInputFromWindow(windowToken, flags)
}

/**
 * Requests focus before showing the keyboard, since the input method attaches to the focused view.
 */
fun View.showSoftInput2() {
    requestFocus()

    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    imm.showSoftInput(this, 0)
}

/**
 * Returns a string entry as is; otherwise reads an int with -1 as the missing marker and turns it
 * into text, so a key holding 42 yields "42". A stored int of exactly -1 counts as absent and
 * yields null, and any exception yields an empty string.
 */
fun getMetaDataString(metaKey: String?): String? {
    return try {
        val app = DeviceUtils.getApp()
        val appInfo: ApplicationInfo = app.applicationContext
            .packageManager.getApplicationInfo(
                app.applicationContext.packageName,
                PackageManager.GET_META_DATA
            )
        var value = appInfo.metaData.getString(metaKey)
        var intValue = -1
        if (value == null) {
            intValue = appInfo.metaData.getInt(metaKey, -1)
        }
        if (intValue != -1) {
            value = intValue.toString()
        }
        value
    } catch (e: Exception) {
        ""
    }
}

/**
 * Returns false for a null context or when the service lookup or setting the clip throws, and true
 * otherwise.
 */
fun copyToClipboard(context: Context?, text: CharSequence, label: String? = null): Boolean {
    if (context == null) return false
    return try {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(label, text)
        clipboardManager.setPrimaryClip(clipData)
        true
    } catch (e: Exception) {
        false
    }
}

/** The extension call form of [collapseBlankLines]. */
@JvmName("collapseBlankLinesOf")
fun CharSequence.collapseBlankLines(): String = collapseBlankLines(this)
/** The same, called on the context. */
fun Context?.copyToClipboard(text: CharSequence): Boolean = copyToClipboard(this, text)

/**
 * Collapses runs of three or more line breaks into one blank line; the end of the text is trimmed.
 */
fun collapseBlankLines(text: CharSequence): String {
    Timber.d(text.toString())
    val sb = StringBuilder()
    // Stays -1 for empty or all-whitespace text; the whole text is then trimmed as the body, so
    // the result is "".
    var firstNonSpaceIndex = -1
    for (i in text.indices) {
        if (!text[i].isWhitespace()) {
            firstNonSpaceIndex = i
            break
        }
    }
    var spaceAndLineBreaks: CharSequence = text
    // Leading whitespace is kept apart so that trimEnd doesn't touch it, though runs of three or
    // more breaks in it still shrink to two: "\n\n\n\nHi  " becomes "\n\nHi".
    if (firstNonSpaceIndex > 0) {

        val head: CharSequence = text.subSequence(0, firstNonSpaceIndex)
        spaceAndLineBreaks = text.subSequence(firstNonSpaceIndex, text.length)
        val newText = Pattern.compile("(\n){3,}").matcher(head).replaceAll("\n\n")
        sb.append(newText)
    }
    spaceAndLineBreaks = spaceAndLineBreaks.trimEnd()
    spaceAndLineBreaks = Pattern.compile("(\n){3,}").matcher(spaceAndLineBreaks).replaceAll("\n\n")
    // A break, then only spaces, then a break becomes two breaks, so "a\n  \nb" turns into
    // "a\n\nb"; tabs are not matched.
    spaceAndLineBreaks = Pattern.compile("\n +\n").matcher(spaceAndLineBreaks).replaceAll("\n\n")
    sb.append(spaceAndLineBreaks)

    return sb.toString()
}

/**
 * Appends the code to a fixed, already URL-encoded deep-link prefix without encoding the code
 * itself. Returns false for a null or empty code, or when startActivity throws, as it does when no
 * app handles the link.
 */
fun Context.openQqQrCode(code: String?): Boolean {
    if (code.isNullOrEmpty()) {
        return false
    }
    val intent = Intent();
    intent.data = Uri.parse(
        ("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr" +
                "%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D") + code
    )
    return try {
        startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * Collapses consecutive line breaks, and lines holding only spaces, into single line breaks.
 */
fun collapseNewlines(text: String): String {
    Timber.d(text)
    // Every run of line breaks becomes one, so blank lines vanish entirely: "a\n\n\nb" becomes
    // "a\nb". The pattern runs on the trimmed text, not on the raw text.
    val collapsedText = Pattern.compile("\n+").matcher(text.trim().toString()).replaceAll("\n")
    // A line holding only spaces is left between single breaks by the first pass and removed here:
    // "a\n  \nb" becomes "a\nb".
    return Pattern.compile("\n +\n").matcher(collapsedText).replaceAll("\n")
}

/** [collapseNewlines] with the text as receiver. */
@JvmName("collapseNewlinesOf")
fun String.collapseNewlines(): String = collapseNewlines(this)

fun getAppResources(): Resources = DeviceUtils.getApp().resources

/**
 * Uses the application's display metrics; at density 2.0, 8 dp gives 16.0 px.
 */
fun dipToPx(dip: Float): Float {
    val displayMetrics = getAppResources().displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics)
}

/**
 * Converts DP to pixels
 */
fun dpToPx(dp: Float): Float = dipToPx(dp)

/**
 * Converts DP to pixels (truncated to int)
 */
fun dpToPxRounded(dp: Int): Int = dipToPx(dp.toFloat()).toInt()

/**
 * Truncates toward zero: at density 2.625, 3 dp is 7.875 px and becomes 7.
 */
fun dpToPx(dp: Int): Int = dpToPxRounded(dp)

/**
 * Converts DP to pixels for a specific resources instance
 */
fun Resources.dpToPx(dp: Float): Float {
    // Uses this Resources instance's own display metrics rather than the application's.
    return TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
}

/**
 * sp scales with the user's font size setting as well as with density, so the result can differ
 * from dipToPx for the same number.
 */
fun spToPx(sp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        getAppResources().displayMetrics
    )
}

/**
 * Converts DP to pixels (converted to int)
 */
fun Int.dpToPxInt(): Int = dpToPxRounded(this)

/**
 * Converts SP to pixels
 */
fun spToPxFloat(sp: Float): Float = spToPx(sp)

fun Context.showToast(value: String) {
    ToastUtils.showText(value)
}

/**
 * Calls the supplier once, right away, and shows its result through ToastUtils.
 */
fun showToastLazy(value: () -> String) {
    ToastUtils.showText(value())
}

/**
 * Check if current language is rtl
 */
fun isRtl(): Boolean {
    // Decides by the default locale, not by any view's layout direction.
    return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
}

/**
 * Resolves the color against the application context rather than an activity.
 */
fun getColor(@ColorRes colorRes: Int): Int {
    val context: Context = DeviceUtils.getApp()
    return ContextCompat.getColor(context, colorRes)
}

/**
 * getDimensionPixelOffset truncates the dimension to whole pixels.
 */
fun getPixelOffsetRes(@DimenRes pixelOffset: Int): Int {
    return getAppResources().getDimensionPixelOffset(pixelOffset)
}

/** This many dp in whole pixels. */
val Int.dpToPxRounded: Int
    get() = dpToPxRounded(this)

@JvmName("dpToPxRoundedOf")
fun Int.dpToPxRounded(): Int = dpToPxRounded(this)

// The receiver forms the code calls.

@JvmName("dipToPxOf")
fun Float.dipToPx(): Float = dipToPx(this)

/** This many dp in pixels. */
val Float.dipToPx: Float
    get() = dipToPx(this)

/**
 * At density 3.0, 10.dpPx is 30.
 */
val Int.dpPx: Int
    get() = dpToPxRounded(this)

fun dp2px(dp: Int): Int = dpToPxRounded(dp)

fun dp2pxF(dp: Float): Float = dipToPx(dp)

/**
 * Reading .dp on an Int yields pixels, not dp.
 */
val Int.dp: Int
    get() = dpToPxRounded(this)
