/*
 * Exercises the CommonUtils helpers, one area per test. The areas are seam-carving shifts of a
 * bitmap, channel capacity and overflow rules, exact BigInteger-to-double conversion, double
 * checks and argument checks. The rest cover a suspending migration runner, a delayed shutdown
 * hook run in a child JVM, emulator scoring, ffmpeg command builders, view and window helpers, and
 * reflection and Uri helpers. Setting emulatorScore to -1 makes isEmulator compute its score
 * again, so the emulator test resets it before each call and at the end.
 */
package app.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.datastore.core.DataMigration
import app.util.CommonUtils as C
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import maa.contentawarescale.seamcarving.mememaker.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import storage.StateUpdater
import java.io.File
import java.math.BigInteger
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

private typealias IAE = IllegalArgumentException
private typealias NPE = NullPointerException

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    /**
     * Reified T lets a caller write fails<IAE> { ... } and get the thrown exception back with its
     * exact type for further checks.
     */
    private inline fun <reified T : Throwable> fails(noinline f: () -> Unit): T = assertThrows(T::class.java, f)

    // Picture: red last row and column, grey where x < w/2 or y < h/2, else detail (blue 0).
    private fun isDetail(c: Int) = Color.alpha(c) == 255 && Color.blue(c) < 0x40

    @Test
    fun shiftBitmap() {
        // A wide 100 x 60 picture is carved with full true, and a square 60 x 60 one with full
        // false.
        for ((w, h, full) in listOf(Triple(100, 60, true), Triple(60, 60, false))) {
            // Pixel index it maps to x = it % w and y = it / w. Detail pixels vary red and green
            // with position so the area has edges, while blue stays 0 for isDetail.
            val px = IntArray(w * h) { val x = it % w; val y = it / w
                if (x == w - 1 || y == h - 1) Color.RED else if (x < w / 2 || y < h / 2) Color.GRAY else Color.rgb(x * 37 % 256, y * 91 % 256, 0) }
            val bitmap = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
            // By the two checks below, direction 1 carves rows, 2 carves columns and 3 carves
            // both.
            for (direction in 1..3) {
                val out = C.shiftBitmap(bitmap, 40, direction, full)
                // The output keeps the input's size, and the red bottom-right corner stays where
                // it was.
                assertEquals(listOf(w, h), listOf(out.width, out.height))
                assertEquals(Color.RED, out.getPixel(w - 1, h - 1))
                // Carved columns bring detail left of the middle, carved rows above it.
                assertEquals(direction != 1, isDetail(out.getPixel(w * 3 / 10, h * 2 / 3)))
                assertEquals(direction != 2, isDetail(out.getPixel(w * 7 / 10, h / 3)))
            }
        }
    }

    /**
     * Sends 0 up to n - 1 with trySend, which never suspends. It then drains with tryReceive until
     * it fails, giving what the channel kept, in order.
     */
    private fun kept(capacity: Int, overflow: Int, mask: Int, n: Int) = C.createChannel(capacity, overflow, mask)
        .run { repeat(n) { trySend(it) }; generateSequence { tryReceive().getOrNull() }.toList() }

    @Test
    fun createChannel() {
        // Capacity -2 holds 64 elements when overflow is 1, which refuses sends once the buffer is
        // full.
        assertEquals(List(64) { it }, kept(-2, 1, 0, 65))
        // With mask 2 the overflow argument 3 is ignored, so the same 64 are kept as with overflow
        // 1.
        assertEquals(List(64) { it }, kept(-2, 3, 2, 65))
        // With an overflow that drops, capacity -2 keeps a single element. Overflow 2 drops the
        // oldest and leaves the last sent, 2; overflow 3 drops the newest and leaves the first, 0.
        assertEquals(listOf(2), kept(-2, 2, 0, 3))
        assertEquals(listOf(0), kept(-2, 3, 0, 3))
        // Capacity -1 keeps only the latest element.
        assertEquals(listOf(2), kept(-1, 1, 0, 3))
        // Capacity 0 with refusing overflow buffers nothing, so with no receiver every trySend
        // fails. With overflow 2 it keeps the latest instead.
        assertEquals(listOf<Int>(), kept(0, 1, 0, 3))
        assertEquals(listOf(2), kept(0, 2, 0, 3))
        // Int.MAX_VALUE makes the channel unbounded, so all 99 are kept even with overflow 3.
        assertEquals(List(99) { it }, kept(Int.MAX_VALUE, 3, 0, 99))
        // A fixed capacity of 5 keeps 0 to 4 when full sends are refused, and 2 to 6 when the
        // oldest are dropped.
        assertEquals(List(5) { it }, kept(5, 1, 0, 7))
        assertEquals(List(5) { it + 2 }, kept(5, 2, 0, 7))
        // Capacity -1 combined with a dropping overflow is rejected.
        fails<IAE> { C.createChannel(-1, 2, 0) }
    }

    @Test
    fun numbers() {
        val one = BigInteger.ONE
        // h is 2^53, above which consecutive doubles differ by 2, so h + 1 lies exactly halfway
        // between two doubles.
        val h = one shl 53
        // Small, 2^63, ties to even (down, up), past a tie, past the double range, negative.
        for (v in listOf(one + one, one shl 63, (h + one) shl 11, (h + one + one + one) shl 11,
                ((h + one) shl 11) + one, one shl 1024, -(one shl 1024), -(one shl 80))) {
            assertEquals(v.toDouble(), C.bigIntegerToDouble(v), 0.0)
        }
        // The significand includes the implicit leading bit, so 1.0 gives 2^52 and -1.5 gives 3 *
        // 2^51 with the sign dropped. The smallest subnormal has no implicit bit, so its raw
        // fraction 1 comes back shifted left once, as 2.
        assertEquals(listOf(1L shl 52, 3L shl 51, 2L), listOf(1.0, -1.5, Double.MIN_VALUE).map(C::getDoubleSignificand))
        fails<IAE> { C.getDoubleSignificand(Double.POSITIVE_INFINITY) }
        assertEquals(listOf(true, false), listOf(Double.MAX_VALUE, Double.NaN).map(C::isFiniteDouble))
        // Negative values clamp to 0.0 and positive ones pass unchanged, while NaN is rejected.
        assertEquals(listOf(0.0, 2.5), listOf(-2.0, 2.5).map(C::clampNonNegative))
        fails<IAE> { C.clampNonNegative(Double.NaN) }
    }

    @Test
    fun checks() {
        assertEquals("null key in entry: null=v", fails<NPE> { C.checkEntryNotNull(null, "v") }.message)
        fails<NPE> { C.checkEntryNotNull("k", null) }
        assertEquals("s cannot be negative but was: -1", fails<IAE> { C.checkNotNegative(-1, "s") }.message)
        fails<IAE> { C.checkPositive(0, "n") }
        fails<IAE> { C.checkDistanceNotNegative(-1) }
        fails<IllegalStateException> { C.checkIteratorState(false) }
        // Valid arguments pass every check without throwing.
        C.run { checkEntryNotNull("k", "v"); checkNotNegative(0, "s"); checkPositive(1, "n"); checkIteratorState(true) }
        val array = arrayOf<String?>("a", "b", "c", "d")
        // clearArray nulls indexes from 1 up to but not including 3.
        C.clearArray(array, 1, 3)
        assertEquals(listOf("a", null, null, "d"), array.toList())
        // The end index is not clamped: 5 past a length of 4 throws.
        fails<ArrayIndexOutOfBoundsException> { C.clearArray(array, 3, 5) }
        val state = Bundle().apply { putBundle("s", Bundle()); putString("t", "x") }
        assertSame(state.getBundle("s"), C.requireBundle(state, "s"))
        // A key whose value is a String, not a Bundle, is rejected.
        fails<IAE> { C.requireBundle(state, "t") }
    }

    /**
     * should answers shouldMigrate and op transforms the Int data. cleanUp records that it ran
     * before throwing failure, when one is given.
     */
    class Migration(val should: Boolean, val op: (Int) -> Int, val failure: Exception? = null) : DataMigration<Any?> {
        var cleaned = false
        override suspend fun shouldMigrate(currentData: Any?) = should
        override suspend fun migrate(currentData: Any?): Any? = op(currentData as Int)
        override suspend fun cleanUp() { cleaned = true; failure?.let { throw it } }
    }

    @Test
    fun runAllSuspending() {
        val (first, second) = List(2) { Exception() }
        val migrations = listOf(Migration(true, { it + 1 }, first), Migration(false, { it * 100 }),
            Migration(true, { it * 10 }, second), Migration(true, { it + 2 }))
        var data: Any? = 0
        val updater = object : StateUpdater {
            // update passes the current data through transform and keeps the result, so data holds
            // the value after each migration.
            override suspend fun update(transform: suspend (Any?) -> Any?) = transform(data).also { data = it }
        }
        var result: Result<Unit>? = null
        // The suspend functions shown here never suspend, so the block is expected to complete
        // within startCoroutine; result!! below relies on that.
        suspend { C.runAllSuspending(migrations, updater) }
            .startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        // Data goes 0 + 1 = 1, skips the * 100 step whose shouldMigrate is false, then becomes 1 *
        // 10 = 10 and 10 + 2 = 12. So migrations run in list order on the updated value.
        assertEquals(12, data)
        // Only migrations that ran are cleaned up, and a throwing cleanUp does not stop the later
        // ones.
        assertEquals(listOf(true, false, true, true), migrations.map { it.cleaned })
        // The first cleanup failure becomes the coroutine's failure, and the later one is attached
        // to it as suppressed.
        assertSame(first, result!!.exceptionOrNull())
        assertEquals(listOf(second), first.suppressed.toList())
    }

    @Test
    fun shutdownHook() {
        // Runs this class's main in a separate JVM with the same java command and classpath,
        // because the hook only runs when a JVM exits.
        val java = ProcessHandle.current().info().command().get()
        val child = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), javaClass.name).start()
        // readText blocks until the child closes its output. "done" appears only if the hook kept
        // the JVM alive until the 300 ms task finished.
        assertEquals("done", child.inputStream.bufferedReader().readText())
    }

    companion object {
        // Child JVM: its worker is a daemon, so the task ends only if the hook waits.
        @JvmStatic
        fun main(args: Array<String>) {
            val service = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }
            service.execute { Thread.sleep(300); print("done") }
            // main returns at once, so the JVM begins exiting while the task still sleeps; the 5
            // second limit exceeds the task's 300 ms.
            C.addDelayedShutdownHook(service, 5, TimeUnit.SECONDS)
        }
    }

    @Test
    fun isEmulator() {
        ShadowBuild.setProduct("sdk_x86")
        ShadowBuild.setManufacturer("Genymotion")
        ShadowBuild.setBrand("generic")
        // Resetting the score makes isEmulator recompute it from the Build values set above.
        // Product, manufacturer and brand alone are judged not an emulator.
        C.emulatorScore = -1
        assertFalse(C.isEmulator())
        ShadowBuild.setDevice("generic_x86")
        C.emulatorScore = -1
        // Adding the generic_x86 device tips the result to emulator.
        assertTrue(C.isEmulator())
        C.emulatorScore = -1
    }

    /**
     * Prints, for each stream, its codec and decoded frame count as one CSV line without a section
     * prefix, for example "mpeg4,30".
     */
    private fun probe(path: String) = FFprobeKit.executeWithArguments(arrayOf("-v", "error", "-count_frames",
        "-show_entries", "stream=codec_name,nb_read_frames", "-of", "csv=p=0", path)).output

    @Test
    fun ffmpegCommands() {
        // The directory name holds a space, so these commands only work if they quote their paths.
        val dir = java.nio.file.Files.createTempDirectory("clips ").toFile()
        val src = File(dir, "in.mp4").path
        // The source is 1 s of a 64 x 48 test pattern at 10 fps with a sine tone, encoded as mpeg4
        // video and aac audio.
        FFmpegKit.execute("-y -f lavfi -i testsrc=size=64x48:rate=10:duration=1 -f lavfi -i sine=duration=1" +
            " -c:v mpeg4 -c:a aac \"$src\"")
        val mpeg4 = File(dir, "mpeg4.mp4").path
        FFmpegKit.execute(C.buildMpeg4Command(src, mpeg4))
        // 30 frames from a 1 s source means the built command outputs 30 fps, and the audio stays
        // aac.
        assertTrue(probe(mpeg4).startsWith("mpeg4,30\naac,"))
        val vibrato = File(dir, "vibrato.mp4")
        FFmpegKit.execute(C.buildVibratoCommand(src, src, 0.5f, vibrato))
        // The vibrato output keeps the source's 10 frames and an aac audio stream.
        assertTrue(probe(vibrato.path).startsWith("mpeg4,10\naac,"))
        dir.deleteRecursively()
    }

    @Test
    fun viewHelpers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val text = TextView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(text) })
        // Only checks that walking from the text view through its parents finishes without
        // throwing.
        C.walkToViewParent(EditorInfo(), BaseInputConnection(text, false), text)
        for (fits in listOf(false, true)) {
            C.setFullscreen(activity.window, fits)
            // The fits flag passed to setFullscreen becomes the window's decorFitsSystemWindows
            // value.
            assertEquals(fits, activity.window.decorFitsSystemWindows())
        }
        val drawable = ColorDrawable()
        // getButtonDrawable returns the very drawable set on the CheckBox.
        assertSame(drawable, C.getButtonDrawable(CheckBox(activity).apply { buttonDrawable = drawable }))
        assertNotNull(C.getDrawableFromResId(activity, R.drawable.bg_btn_ratio))
    }

    @Test
    fun fieldsUrisAndFeatures() {
        val point = Point(1, 2)
        // setFieldValue writes the public field x by reflection.
        C.setFieldValue(Point::class.java.getField("x"), point, 5)
        assertEquals(5, point.x)
        C.setFieldValue(Integer::class.java.getDeclaredField("value"), 7, 8)
        // Only a content Uri under the media authority counts. Another content authority, a file
        // Uri with a media host, and null all do not.
        assertEquals(listOf(true, false, false, false), listOf("content://media/external/images/media/1",
            "content://com.example.files/1", "file://media/1", null).map { C.isMediaStoreUri(it?.let(Uri::parse)) })
        // A known feature name is reported as enabled, while an unknown one throws with the name
        // in its message.
        assertTrue(C.hasEnabledFeature("VISUAL_STATE_CALLBACK"))
        assertEquals("Unknown feature NONE", fails<RuntimeException> { C.hasEnabledFeature("NONE") }.message)
    }
}
