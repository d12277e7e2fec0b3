/*
 * Collects unrelated static helpers: it builds channels and transcoder argument strings, checks
 * arguments, converts and inspects doubles, shifts and trims bitmaps, and wraps platform calls
 * that differ by API level. Most methods are independent and keep no state. The exceptions are the
 * emulator check, which caches its score in emulatorScore, and getButtonDrawable, which resolves a
 * reflective field once and keeps it in buttonDrawableField and buttonDrawableFieldResolved.
 * Because this is an object, that cached state is shared by every caller in the process.
 */
package app.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.opengl.GLES20
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.webkit.internal.WebViewFeatureInternal
import channels.BufferedChannel
import channels.ChannelDefaults
import channels.OverflowChannel
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.PlatformThreads
import concurrent.DelayedShutdownHook
import helpers.AppUtils
import imaging.PixelShifter
import storage.CollectFirstSuspending
import storage.StateUpdater
import widgetcompat.CompoundButtonApi23
import windowcompat.WindowApi30
import java.io.File
import java.lang.reflect.Field
import java.math.BigInteger
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

object CommonUtils {

    /**
     * Holds the reflectively looked-up field used by getButtonDrawable below API 23; it stays null
     * if the lookup failed, and is reset to null after an access failure.
     */
    var buttonDrawableField: Field? = null

    /**
     * Set once the lookup has been attempted, whether it worked or not, so the reflective lookup
     * runs at most once.
     */
    var buttonDrawableFieldResolved = false

    /**
     * A negative value means the score has not been computed yet; isEmulator stores its result
     * here and reuses it afterwards.
     */
    var emulatorScore = -1

    // Bit 2 of defaultsMask means onBufferOverflow was left at its default (1).
    fun createChannel(capacity: Int, onBufferOverflow: Int, defaultsMask: Int): BufferedChannel {
        // When the mask bit is set, the passed overflow value is ignored. For example,
        // createChannel(-2, 3, 2) uses overflow 1 and returns
        // BufferedChannel(ChannelDefaults.defaultCapacity).
        val overflow = if ((defaultsMask and 2) != 0) 1 else onBufferOverflow
        return when (capacity) {
            -2 -> if (overflow == 1) {
                BufferedChannel(ChannelDefaults.defaultCapacity)
            } else {
                OverflowChannel(1, overflow)
            }
            -1 -> {
                // Capacity -1 is the conflated case named in the error message. It only accepts
                // the default overflow, and it always maps to a one-slot OverflowChannel with
                // overflow 2.
                if (overflow != 1) {
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                }
                OverflowChannel(1, 2)
            }
            0 -> if (overflow == 1) BufferedChannel(0) else OverflowChannel(1, overflow)
            // With Int.MAX_VALUE the overflow value is ignored, because the buffer is unbounded.
            Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE)
            else -> if (overflow == 1) BufferedChannel(capacity) else OverflowChannel(capacity, overflow)
        }
    }

    fun clampNonNegative(d: Double): Double {
        // NaN is rejected with IllegalArgumentException. Every other value, including negative
        // infinity, is raised to at least 0.0, so -5.0 gives 0.0 and 2.5 stays 2.5.
        Preconditions.checkArgument(!d.isNaN())
        return java.lang.Math.max(d, 0.0)
    }

    // Runs the update, then every collected action; the first failure is rethrown
    // with any later ones attached as suppressed.
    suspend fun runAllSuspending(list: List<Any?>, updater: StateUpdater) {
        val actions = ArrayList<suspend () -> Unit>()
        // The updater fills actions through the callback object. If update itself throws, the
        // exception propagates and no action runs.
        updater.update(CollectFirstSuspending(list, actions, null))
        var lastThrowable: Throwable? = null
        // Actions run in the order they were collected, and a failing action does not stop the
        // later ones. An empty list finishes without throwing.
        for (next in actions) {
            try {
                next()
            } catch (t: Throwable) {
                if (lastThrowable == null) {
                    lastThrowable = t
                } else {
                    lastThrowable.addSuppressed(t)
                }
            }
        }
        if (lastThrowable != null) {
            throw lastThrowable
        }
    }

    fun addDelayedShutdownHook(
        service: ExecutorService,
        terminationTimeout: Long,
        timeUnit: TimeUnit
    ) {
        Preconditions.checkNotNull(service)
        Preconditions.checkNotNull(timeUnit)
        // The thread name includes the service's toString so the hook can be identified. A new
        // thread is made on every call, so repeated calls register separate hooks.
        val newThread = PlatformThreads.newThread(
            "DelayedShutdownHook-for-$service",
            DelayedShutdownHook(service, terminationTimeout, timeUnit)
        )
        // The JVM starts this thread only at shutdown. Registering while shutdown is already in
        // progress throws IllegalStateException.
        Runtime.getRuntime().addShutdownHook(newThread)
    }

    fun bigIntegerToDouble(bigInteger: BigInteger): Double {
        val abs = bigInteger.abs()
        val bitLength = abs.bitLength()
        val exponent = bitLength - 1
        // Below 2^63 the value fits a long, so the long-to-double conversion rounds it directly.
        if (exponent < 63) {
            return bigInteger.toLong().toDouble()
        }
        // An exponent above 1023 is beyond the double range, so the result is signed infinity.
        if (exponent > 1023) {
            return Double.POSITIVE_INFINITY * bigInteger.signum()
        }
        // Keeps the top 54 bits: 53 significand bits plus one rounding bit. For 2^63 the bit
        // length is 64, so the shift is 10 and longValue is 2^53.
        val shift = bitLength - 54
        val longValue = abs.shiftRight(shift).toLong()
        var longBits =
            (longValue shr 1) and 4503599627370495L
        // Rounds half to even. It rounds up when the dropped bit is 1 and either the kept value is
        // odd or some lower bit is set, which lowestSetBit below the shift shows.
        if ((longValue and 1L) != 0L && ((longBits and 1L) != 0L || abs.lowestSetBit < shift)) {
            longBits++
        }
        return java.lang.Double
            .longBitsToDouble(((((bitLength + 1022).toLong()) shl 52) + longBits) or (0x8000000000000000UL.toLong() and bigInteger
                .signum()
                .toLong()))
    }

    fun checkEntryNotNull(key: Any?, value: Any?) {
        // The key is checked first, so when both are null the key message is thrown.
        if (key == null) {
            throw NullPointerException("null key in entry: null=$value")
        } else if (value == null) {
            throw NullPointerException("null value in entry: $key=null")
        }
    }

    fun checkNotNegative(i: Int, str: String) {
        // Zero passes; only values below zero throw.
        if (i < 0) {
            throw IllegalArgumentException(str + " cannot be negative but was: " + i)
        }
    }

    fun checkDistanceNotNegative(distance: Long) {
        if (distance < 0) {
            throw IllegalArgumentException("distance cannot be negative but was: $distance")
        }
    }

    fun checkPositive(i: Int, str: String) {
        // Unlike checkNotNegative, zero is rejected here.
        if (i <= 0) {
            throw IllegalArgumentException("$str must be positive but was: $i")
        }
    }

    fun checkIteratorState(z: Boolean) {
        // Throws IllegalStateException when z is false.
        Preconditions.checkState(z, "no calls to next() since the last call to remove()")
    }

    fun isEmulator(): Boolean {
        // The score is computed on the first call only; later calls compare the cached value.
        if (emulatorScore < 0) {
            var score = 0
            val product = Build.PRODUCT
            val manufacturer = Build.MANUFACTURER
            val brand = Build.BRAND
            val device = Build.DEVICE
            val model = Build.MODEL
            val hardware = Build.HARDWARE
            val fingerprint = Build.FINGERPRINT
            // Each of the seven Build-field groups adds at most 1 point, however many of its
            // substrings match.
            if (product
                    .contains("sdk") || product.contains("Andy") || product.contains("ttVM_Hdragon") || product.contains(
                    "google_sdk"
                ) || product.contains("Droid4X") || product.contains("nox") || product.contains("sdk_x86") || product.contains(
                    "sdk_google"
                ) || product.contains("vbox86p")
            ) {
                score++
            }
            if ((("unknown" == manufacturer) || ("Genymotion" == manufacturer)) || (manufacturer.contains(
                    "Andy"
                )) || (manufacturer.contains("MIT")) || (manufacturer.contains("nox")) || (manufacturer.contains(
                    "TiantianVM"
                ))
            ) {
                score++
            }
            if ((("generic" == brand) || ("generic_x86" == brand)) || ("TTVM" == brand) || (brand.contains(
                    "Andy"
                ))
            ) {
                score++
            }
            if (device.contains("generic") || (device.contains("generic_x86")) || (device.contains(
                    "Andy"
                )) || (device.contains("ttVM_Hdragon")) || (device.contains("Droid4X")) || (device.contains(
                    "nox"
                )) || (device.contains("generic_x86_64")) || (device.contains(
                    "vbox86p"
                ))
            ) {
                score++
            }
            if ((("google_sdk" == model) || ("sdk" == model)) || (model.contains("Droid4X")) || (model.contains(
                    "TiantianVM"
                )) || (model.contains("Andy")) || ("Android SDK built for x86_64" == model) || ("Android SDK built for x86" == model)
            ) {
                score++
            }
            if ((("vbox86" == hardware) || ("goldfish" == hardware)) || (hardware.contains("nox")) || (hardware.contains(
                    "ttVM_x86"
                ))
            ) {
                score++
            }
            if ((fingerprint.contains("generic/sdk/generic")) || (fingerprint.contains("generic_x86/sdk_x86/generic_x86")) || (fingerprint.contains(
                    "Andy"
                )) || (fingerprint.contains("ttVM_Hdragon")) || (fingerprint.contains(
                    "generic_x86_64"
                )) || (fingerprint.contains("generic/google_sdk/generic")) || (fingerprint
                    .contains("vbox86p")) || (fingerprint.contains("generic/vbox86p/vbox86p"))
            ) {
                score++
            }
            try {
                // This reads the current GL renderer string; the null check covers the case where
                // no string is returned. Either strong signal here or below adds 10, enough on its
                // own to pass the threshold.
                val glGetString = GLES20.glGetString(GLES20.GL_RENDERER)
                if (glGetString != null && (glGetString.contains("Bluestacks") || glGetString.contains("Translator"))) {
                    score += 10
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // Looks for a shared-folder path on external storage; a failing storage call is
                // caught and only printed.
                if (File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder").exists()) {
                    score += 10
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            emulatorScore = score
            // Above 3 means at least four Build groups matched, or a strong signal was found.
            return score > 3
        }
        return emulatorScore > 3
    }

    fun buildMpeg4Command(srcPath: String, dstPath: String) : String {
        // Paths are wrapped in double quotes so paths with spaces stay one argument. The output is
        // overwritten, frames are set to 30 per second, video is re-encoded at quality scale 5,
        // and audio is copied unchanged.
        return "-y -i \"$srcPath\" -r 30" +
                " -c:v mpeg4 -qscale:v 5" +
                " -c:a copy \"$dstPath\""
    }

    fun buildVibratoCommand(
        srcVideoPath: String,
        srcAudioPath: String,
        videoOffsetInSec: Float,
        outFile: File
    ): String {
        val srcVideoPathStr = "\"${srcVideoPath}\""
        val srcAudioPathStr = "\"${srcAudioPath}\""
        val outFileStr = "\"${outFile.absolutePath}\""
        // The -itsoffset option applies to the input that follows it, the audio file, so
        // videoOffsetInSec shifts the audio timestamps. The audio then passes the vibrato filter
        // and is converted to the s16p sample format under the label used by the map below.
        return "-y" +
                " -i $srcVideoPathStr" +   //[0:v:0]
                " -itsoffset $videoOffsetInSec" +
                " -i $srcAudioPathStr" +   //[1:a]
                " -filter_complex \"[1:a]" +
                "vibrato" +
                "=f=10.0" +   // vibrato frequency in Hz
                ":d=0.5" +    // vibrato depth
                "," +
                "aformat" +
                "=s16p" +
                "[distorted]" +
                "\"" +
                // take video from input 0 and the filtered audio, copy the video, encode the audio as AAC
                "  -map 0:v:0 -map \"[distorted]\" -c:v copy -c:a aac $outFileStr"
    }

    // Shifts the pixels by the given percentage (direction 3: both ways, 1: vertically only,
    // otherwise horizontally only), trims empty edges and scales back to the original size.
    fun shiftBitmap(bitmap: Bitmap, percent: Int, direction: Int, fullColor: Boolean): Bitmap {
        // Only direction 1 turns horizontal off, so any value other than 1 or 3 means horizontal
        // only.
        val horizontal = direction != 1
        val vertical = direction == 3 || direction == 1
        val width = bitmap.width
        val height = bitmap.height
        val size = width * height
        var pixels = IntArray(size)
        val output = IntArray(size)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        Arrays.fill(output, 0)
        // Integer arithmetic truncates: width 200 with percent 10 gives a 20-pixel shift, and
        // percent 0 gives none.
        val horizontalShift = if (horizontal) percent * width / 100 else 0
        val verticalShift: Int
        val keptRows: Int
        if (vertical) {
            verticalShift = percent * height / 100
            // With height 100 and percent 10, verticalShift is 10 and keptRows is 90.
            keptRows = height - verticalShift
        } else {
            keptRows = height
            verticalShift = 0
        }
        // Only the horizontal-only case makes its shifter here; the vertical branch replaces it,
        // so shifter is always set before use.
        var shifter = if (horizontal && !vertical) PixelShifter(width, height, width, 2, width, horizontalShift) else null
        if (vertical) {
            if (horizontal) {
                // In the both-ways case the horizontal pass runs first and its result becomes the
                // input of the vertical pass.
                PixelShifter(width, height, width, 2, width, horizontalShift).shift(pixels, output)
                pixels = output
            }
            shifter = PixelShifter(width, height, width, 1, height, verticalShift)
        }
        shifter!!.shift(pixels, output)
        if (vertical && horizontal) {
            // In the both-ways case the rows from keptRows to the bottom are cleared, so with
            // keptRows 90 and height 100 rows 90 to 99 become 0.
            for (index in keptRows * width until size) {
                output[index] = 0
            }
        }
        var result = Bitmap.createBitmap(
            output,
            width,
            height,
            if (fullColor) Bitmap.Config.ARGB_8888 else Bitmap.Config.ARGB_4444
        )
        try {
            val resultHeight = result.height
            val resultWidth = result.width
            var minRow = resultHeight
            var rowMargin = minRow
            var minColumn = resultWidth
            var columnMargin = minColumn
            for (row in 0 until resultHeight) {
                for (column in 0 until resultWidth) {
                    // Only pixels whose whole ARGB value is 0 count as empty. The bounds track the
                    // first row and column with content and the distance from the last one to the
                    // far edge.
                    if (result.getPixel(column, row) != 0) {
                        if (row < minRow) {
                            minRow = row
                        }
                        val fromEnd = resultHeight - row
                        if (fromEnd < rowMargin) {
                            rowMargin = fromEnd
                        }
                        if (column < minColumn) {
                            minColumn = column
                        }
                        val fromRight = resultWidth - column
                        if (fromRight < columnMargin) {
                            columnMargin = fromRight
                        }
                    }
                }
            }
            // The crop size works out to last minus first plus one. For a 4x3 bitmap whose only
            // content is at column 1, row 1, minColumn 1 and columnMargin 3 give width 4-1-3+1 =
            // 1, and the height is likewise 1.
            result = Bitmap.createBitmap(
                result,
                minColumn,
                minRow,
                resultWidth - minColumn - columnMargin + 1,
                resultHeight - minRow - rowMargin + 1
            )
        } catch (e: Exception) {
            try {
                // An all-empty bitmap leaves the bounds at their start values, which makes the
                // crop arguments invalid. That lands here, and if this fallback also fails the
                // untrimmed bitmap is kept.
                result = AppUtils.trimTransparentEdges(result)
            } catch (e2: Exception) {
                // keep the untrimmed bitmap
            }
        }
        // The trimmed content is scaled back to the input's width and height.
        return AppUtils.scale(result, width, height)
    }

    fun walkToViewParent(outAttrs: EditorInfo, ic: InputConnection?, view: TextView) {
        ic?.let {
            if (outAttrs.hintText == null) {
                var node = view.parent
                while (node is View) {
                    node = (node as View).parent
                }
            }
        }
    }

    fun <T> clearArray(os: Array<T?>, from: Int, to: Int) {
        // from is inclusive and to exclusive; from >= to clears nothing, and indices out of range
        // throw.
        for (i in from until to) {
            os[i] = null
        }
    }

    fun setFullscreen(window: Window, fullscreen: Boolean) {
        // On API 30 and up, the flag is passed straight through as the decor-fits value. On older
        // versions, true clears the three layout flags and false sets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowApi30.setDecorFitsSystemWindows(window, fullscreen)
        } else {
            val decorView = window.decorView
            // 0x700: layout-stable, layout-hide-navigation and layout-fullscreen flags
            decorView.systemUiVisibility = if (fullscreen) {
                decorView.systemUiVisibility and 0x700.inv()
            } else {
                decorView.systemUiVisibility or 0x700
            }
        }
    }

    fun getButtonDrawable(compoundButton: CompoundButton): Drawable? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the platform getter is used and the cached reflection state is never
            // touched.
            return CompoundButtonApi23.getButtonDrawable(compoundButton)
        } else if (!buttonDrawableFieldResolved) {
            try {
                val buttonDrawableField = CompoundButton::class.java.getDeclaredField("mButtonDrawable")
                CommonUtils.buttonDrawableField = buttonDrawableField
                buttonDrawableField.isAccessible = true
            } catch (e: NoSuchFieldException) {
                // Failed to retrieve mButtonDrawable field
                Log.i("CompoundButtonCompat", "Failed to retrieve mButtonDrawable field", e)
            }
            // The flag is set even when the lookup failed, so a missing field is not looked up
            // again on every call.
            buttonDrawableFieldResolved = true
        }
        if (buttonDrawableField != null) {
            try {
                return buttonDrawableField!![compoundButton] as Drawable?
            } catch (e: IllegalAccessException) {
                // Failed to get button drawable via reflection
                Log.i("CompoundButtonCompat", "Failed to get button drawable via reflection", e)
                // After an access failure the field is dropped, so later calls return null without
                // trying reflection again.
                buttonDrawableField = null
            }
        }
        return null
    }

    fun getDrawableFromResId(context: Context, drawableId: Int): Drawable? {
        // Delegates to the AppCompat resource manager singleton, which can return null when no
        // drawable is found.
        return ResourceManagerInternal.get().getDrawable(context, drawableId)
    }

    fun setFieldValue(field: Field, thisRef: Any, value:Any?) {
        try {
            // Only IllegalAccessException is swallowed; a value of the wrong type still throws
            // IllegalArgumentException.
            field.set(thisRef, value)
        } catch (e: IllegalAccessException) {
            // ignored: the field keeps its previous value
        }
    }

    fun requireBundle(savedStateHandle: Bundle, key: String): Bundle {
        // Bundle.getBundle returns null both for a missing key and for a value of another type, so
        // both cases throw here.
        return savedStateHandle.getBundle(key)
            ?: throw IllegalArgumentException(
                "No valid saved state was found for the key '" + key + "'. " +
                        "It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if " +
                        "the saved state was modified unexpectedly."
            )
    }

    fun getDoubleSignificand(d: Double): Long {
        // NaN and infinities are rejected, since getExponent reports 1024 for them.
        Preconditions.checkArgument(isFiniteDouble(d), "not a normal value")
        val exponent = java.lang.Math.getExponent(d)
        // Masks the 52 stored fraction bits.
        val rawDoubleToLongBits = java.lang.Double.doubleToRawLongBits(d) and 4503599627370495L
        // Subnormals and zero report exponent -1023 and have no implicit bit, so the fraction is
        // shifted left once. Normal values get the implicit 2^52 bit instead, so 1.0 yields 2^52.
        return if (exponent == -1023) {
            rawDoubleToLongBits shl 1
        } else rawDoubleToLongBits or 4503599627370496L
    }

    fun isFiniteDouble(d: Double): Boolean {
        // getExponent returns 1024 only for NaN and infinities, so every finite value, including
        // subnormals, passes.
        return java.lang.Math.getExponent(d) <= 1023
    }

    /**
     * Null, a non-content scheme, or any other authority yields false.
     */
    fun isMediaStoreUri(contentUri: Uri?) =
        contentUri != null &&
                ContentResolver.SCHEME_CONTENT == contentUri.scheme &&
                MediaStore.AUTHORITY == contentUri.authority

    fun hasEnabledFeature(featureName: String): Boolean {
        // Several internal features can share one public name, so every match is collected.
        val features = Collections.unmodifiableSet(WebViewFeatureInternal.values().toSet())
        val matching = HashSet<WebViewFeatureInternal>()
        for (feature in features) {
            if (feature.publicFeatureName == featureName) {
                matching.add(feature)
            }
        }
        if (matching.isEmpty()) {
            // A name with no matching feature throws instead of returning false.
            throw RuntimeException("Unknown feature $featureName")
        }
        for (registered in matching) {
            // A single matching feature supported by either the framework or the WebView is enough
            // for true.
            if (registered.isSupportedByFramework() || registered.isSupportedByWebView()) {
                return true
            }
        }
        return false
    }
}
