/*
 * Exercises MediaUtils' static helpers under Robolectric, one test per group: text view
 * compatibility, RecyclerView scrollbar maths, vector path data, dispatchers, small parcel and
 * check helpers, coroutine and preferences store plumbing, and video probing with FFmpegKit.
 * Several tests change Build.VERSION.SDK_INT through reflection to reach the branches for older
 * platforms. Video tests write real files into the cache folder and combine them with values set
 * on the shadow MediaMetadataRetriever.
 */
package app.media;

import static android.text.TextDirectionHeuristics.*;
import static app.media.MediaUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.*;

import android.content.Context;
import android.graphics.*;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.*;
import android.text.method.PasswordTransformationMethod;
import android.view.*;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.datastore.preferences.core.*;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.*;
import androidx.recyclerview.widget.RecyclerView.*;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.google.common.collect.*;
import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import kotlin.Unit;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlinx.coroutines.*;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test and puts SDK_INT back to 35, because tests lower it with sdk() and the
     * next test must not inherit that level.
     */
    @After
    public void sdk35() {
        sdk(35);
    }

    /**
     * ReflectionHelpers overwrites the static SDK_INT field, so code that reads it at run time
     * takes the branch for the given level.
     */
    private static void sdk(int version) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", version);
    }

    @Test
    public void textViewCompat() {
        var view = new AppCompatTextView(context);
        setTextAppearanceCompat(view, android.R.style.TextAppearance_Large);
        // TextAppearance_Large must give a 22 px text size at the test's screen density.
        assertEquals(22f, view.getTextSize(), 0f);
        var metrics = view.getPaint().getFontMetricsInt();
        setFirstBaselineToTopHeight(view, 40);
        setLastBaselineToBottomHeight(view, 40);
        // metrics.top is negative, so the top padding is 40 minus the font's top extent, which
        // puts the first baseline 40 px below the top; the bottom padding likewise puts the last
        // baseline 40 px above the bottom.
        assertEquals(40 + metrics.top, view.getPaddingTop());
        assertEquals(40 - metrics.bottom, view.getPaddingBottom());
        setLineHeightCompat(view, 50);
        // A line height of 50 is reached through extra spacing, which is 50 minus the font's own
        // line height as given by getFontMetricsInt(null).
        assertEquals(50 - view.getPaint().getFontMetricsInt(null), view.getLineSpacingExtra(), 0f);
        assertThrows(IllegalArgumentException.class, () -> setLineHeightCompat(view, -1));

        view.setBreakStrategy(2);
        assertEquals(2, createTextLayoutParams(view).getBreakStrategy());
        // A proxy whose methods all return null; only its identity matters in the checks that
        // follow.
        var callback = (ActionMode.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ActionMode.Callback.class}, (p, m, a) -> null);
        // At the starting SDK level the callback comes back unchanged. At 26 it is wrapped, a
        // wrapper is not wrapped a second time, and unwrapping gives back the original.
        assertSame(callback, wrapActionModeCallback(callback, view));
        sdk(26);
        var wrapped = wrapActionModeCallback(callback, view);
        assertNotSame(callback, wrapped);
        assertSame(wrapped, wrapActionModeCallback(wrapped, view));
        assertSame(callback, unwrapActionModeCallback(wrapped));

        // API 27: the parameters come from the view (with RTL support on).
        context.getApplicationInfo().flags |= 1 << 22;
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        Object[] expected = {FIRSTSTRONG_RTL, ANYRTL_LTR, LTR, RTL, LOCALE, FIRSTSTRONG_LTR, FIRSTSTRONG_RTL};
        // On an RTL view, each text direction value from 1 to 7 must give the heuristic at the
        // same position in expected.
        for (int direction = 1; direction <= 7; direction++) {
            view.setTextDirection(direction);
            assertSame(expected[direction - 1], createTextLayoutParams(view).getTextDirection());
        }
        // A password transformation overrides the text direction, so the text is laid out LTR.
        view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        assertSame(LTR, createTextLayoutParams(view).getTextDirection());
    }

    @Test
    public void scrollbarExtentOffsetAndRange() {
        var list = new RecyclerView(context);
        var m = new LinearLayoutManager(context);
        list.setLayoutManager(m);
        list.setAdapter(new Adapter<ViewHolder>() {
            public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(context);
                item.setMinimumHeight(100);
                return new ViewHolder(item) {};
            }

            public void onBindViewHolder(ViewHolder holder, int position) {}

            public int getItemCount() {
                // 20 items of 100 px each make 2000 px of content.
                return 20;
            }
        });
        m.scrollToPositionWithOffset(4, -50);
        // 1 << 30 is the EXACTLY measure mode, so the list is measured at exactly 100 by 300 px.
        list.measure(1 << 30 | 100, 1 << 30 | 300);
        list.layout(0, 0, 100, 300);
        // Items 4 to 7 of 20 show, at -50 to 350 px.
        State s = ReflectionHelpers.getField(list, "mState");
        var h = OrientationHelper.createVerticalHelper(m);
        View a = m.getChildAt(0), b = m.getChildAt(3);
        // Traced: the extent is 4 items (4 to 7), or in smooth mode the 400 px they span, capped
        // at the 300 px shown. The offset is the first position, 4, or 20 - 7 - 1 = 12 when
        // reversed. The smooth offset is 4 items at 400 / 4 = 100 px each plus the 50 px scrolled
        // off, 450, or 12 * 100 + 50 = 1250 when reversed. The range is 20 items, or 20 * 100 =
        // 2000 px in smooth mode.
        assertArrayEquals(new int[]{4, 300, 4, 12, 450, 1250, 20, 2000}, new int[]{
                computeScrollExtent(s, h, a, b, m, false), computeScrollExtent(s, h, a, b, m, true),
                computeScrollOffset(s, h, a, b, m, false, false), computeScrollOffset(s, h, a, b, m, false, true),
                computeScrollOffset(s, h, a, b, m, true, false), computeScrollOffset(s, h, a, b, m, true, true),
                computeScrollRange(s, h, a, b, m, false), computeScrollRange(s, h, a, b, m, true)});
    }

    @Test
    public void pathData() {
        // Numbers are split at commas, spaces, a minus sign and a second decimal point, so "L30-5"
        // gives 30 and -5 and "h0.5.5" gives 0.5 twice, while "1e-3" keeps its exponent.
        var nodes = parsePathData("M10,20 L30-5 l1e-3, 2h0.5.5z");
        var text = "";
        for (PathDataNode node : nodes) {
            text += node.type + Arrays.toString(node.params);
        }
        assertEquals("M[10.0, 20.0]L[30.0, -5.0]l[0.001, 2.0]h[0.5, 0.5]z[]", text);
        // A character the parser cannot read makes it fail, with the whole path quoted in the
        // message.
        assertEquals("error in parsing \"M1#\"", assertThrows(RuntimeException.class, () -> parsePathData("M1#")).getMessage());
        RectF bounds = new RectF();
        // The bounds cover every point the path visits: (0,0), (10,0), and (10,20) after the
        // relative line.
        createPath("M0,0L10,0l0,20z").computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 10, 20), bounds);
        // An M command with a single number is rejected when a path is built.
        assertThrows(RuntimeException.class, () -> createPath("M1"));

        // The copy has its own params arrays, so changing the copy leaves the original value at
        // 10.
        var copy = deepCopyPathData(nodes);
        copy[0].params[0] = 99;
        assertEquals(10f, nodes[0].params[0], 0f);
        // Two paths can morph only if both exist and have the same commands with the same number
        // of values each. The last path differs only in its h command, which has one value instead
        // of two.
        assertTrue(canMorph(nodes, copy));
        assertFalse(canMorph(nodes, null));
        assertFalse(canMorph(nodes, parsePathData("M1,2L3,4l5,6h7z")));
        // copyOfFloats pads with zeros up to the requested length.
        assertArrayEquals(new float[]{1, 2, 0}, copyOfFloats(new float[]{1, 2}, 3), 0f);
        float[] stops = new float[2];
        fillTwoStops(stops, 0.25f);
        assertArrayEquals(new float[]{0.5f, 0}, stops, 0f);
        fillTwoStops(stops, 0.75f);
        assertArrayEquals(new float[]{0, 0.5f}, stops, 0f);
    }

    @Test
    public void dispatchersRunWorkOnTheirThreads() throws Exception {
        // Each getter returns one shared dispatcher rather than a new one on every call.
        assertSame(getMainThreadDispatcher(), getMainThreadDispatcher());
        assertSame(getBackgroundDispatcher(), getBackgroundDispatcher());
        var background = new FutureTask<>(Thread::currentThread);
        var onMain = new FutureTask<>(Thread::currentThread);
        getBackgroundDispatcher().execute(background);
        getMainThreadDispatcher().execute(onMain);
        Thread main = Looper.getMainLooper().getThread();
        // The background dispatcher runs work on another thread within 10 s. The main dispatcher
        // queues its work, which runs only when the test idles the main looper.
        assertNotSame(main, background.get(10, TimeUnit.SECONDS));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(main, onMain.get());
    }

    /**
     * Public, static and with a default constructor, so newInstanceOf can create it; the abstract
     * ViewModel class itself cannot be created, and the test expects an exception for it.
     */
    public static class Model extends ViewModel {
    }

    @Test
    public void parcelComparatorCloseCreateCheck() throws Exception {
        var parcel = Parcel.obtain();
        // 0 marks a null parcelable; 1 marks a present one and is followed by the Uri itself.
        parcel.writeInt(0);
        parcel.writeInt(1);
        Uri.writeToParcel(parcel, Uri.EMPTY);
        parcel.setDataPosition(0);
        assertNull(readNullableParcelable(parcel, Uri.CREATOR));
        assertEquals(Uri.EMPTY, readNullableParcelable(parcel, Uri.CREATOR));

        Ordering<Comparable> natural = Ordering.natural();
        // An empty TreeSet, which has no comparator, counts as using natural ordering, and a
        // multiset built with the reversed ordering matches that ordering. A list has no
        // comparator, so it never matches.
        assertTrue(hasSameComparator(new TreeSet<>(), natural));
        assertTrue(hasSameComparator(TreeMultiset.create(natural.reverse()), natural.reverse()));
        assertFalse(hasSameComparator(new ArrayList<>(), natural));

        Closeable failing = () -> {
            throw new IOException();
        };
        // Without a pending exception, the close failure is thrown; with one, the failure is added
        // to it as a suppressed exception.
        assertThrows(IOException.class, () -> closeFinally(failing, null));
        Exception cause = new Exception();
        closeFinally(failing, cause);
        // Adding a throwable to itself must not throw, and the close failure stays the first
        // suppressed exception.
        addSuppressedCompat(cause, cause);
        assertEquals(IOException.class, cause.getSuppressed()[0].getClass());

        assertTrue(newInstanceOf(Model.class) instanceof Model);
        assertThrows(RuntimeException.class, () -> newInstanceOf(ViewModel.class));

        // checkNotNull throws NullPointerException with the given message, and checkArgument
        // throws IllegalArgumentException when the condition is false.
        assertEquals("m", assertThrows(NullPointerException.class, () -> checkNotNull(null, "m")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> checkArgument(false, "a"));
    }

    @Test
    public void coroutineAndPreferencesStore() throws Exception {
        Object[] result = new Object[1];
        // A coroutine that stores the value it completes with; the unconfined dispatcher runs it
        // on the calling thread.
        var completion = new AbstractCoroutine<Object>(Dispatchers.getUnconfined(), true, true) {
            protected void onCompleted(Object value) {
                result[0] = value;
            }
        };
        // The block gets completion as both receiver and continuation and returns without
        // suspending, so result is set before startCoroutine returns.
        startCoroutine((receiver, continuation) -> receiver == completion ? "done" : null, completion, completion);
        assertEquals("done", result[0]);

        // newNamedScope gives a property delegate; getValue, called with a property reference on
        // Context, gives the store named "settings" for that context.
        var store = newNamedScope("settings", null)
                .getValue(context, new PropertyReference1Impl(Context.class, "s", "", 0));
        var key = PreferencesKeys.stringKey("name");
        // runBlocking waits until the edit has been written, so the first Preferences read from
        // the store's data afterwards already holds the value.
        BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, c) -> PreferencesKt.edit(store, (p, inner) -> {
            ((MutablePreferences) p).set(key, "value");
            return Unit.INSTANCE;
        }, c));
        Preferences read = BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, c) -> FlowKt.first(store.getData(), c));
        assertEquals("value", read.get(key));
    }

    private String video(String name, String audio) {
        String path = new File(context.getCacheDir(), name).getPath();
        // Generates a 1 s, 64 by 48 px, 10 fps test pattern. The audio part, when given, adds a
        // sine input and ends with a space so the arguments stay separate, and -y overwrites any
        // earlier file.
        FFmpegKit.execute("-y -f lavfi -i testsrc=size=64x48:rate=10 " + audio + "-t 1 " + path);
        return path;
    }

    @Test
    public void videoHelpers() {
        String silent = video("silent.mp4", ""), sound = video("sound.mp4", "-f lavfi -i sine ");
        assertFalse(hasAudioStream(silent));
        assertTrue(hasAudioStream(sound));

        // Values set on the shadow retriever for the sound file make extractVideoMetadata report a
        // turned video, with width and height swapped and 20 frames.
        addMetadata(sound, 18, "64");
        addMetadata(sound, 19, "48");
        addMetadata(sound, 9, "2000");
        addMetadata(sound, 24, "90");
        var turned = extractVideoMetadata(sound);
        assertEquals("48 64 20", turned.width + " " + turned.height + " " + turned.frameCount);
        // The silent file has no shadow values, so its metadata comes from probing the file
        // itself: 1 s at 10 fps gives 1000 ms and 10 frames.
        var probed = extractVideoMetadata(silent);
        assertEquals("64 48 1000 10", probed.width + " " + probed.height + " " + probed.durationMs + " " + probed.frameCount);

        // getFrameAtIndex is not shadowed and throws: getFrameAtTime gives the frame.
        var retriever = new MediaMetadataRetriever();
        retriever.setDataSource(silent);
        // Frame index 5 at 10 fps falls at 0.5 s, the 500,000 µs at which the red bitmap is
        // registered.
        addFrame(silent, 500_000L, Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888));
        assertEquals(Color.RED, getVideoFrame(context, silent, 5, retriever, 10f).getPixel(0, 0));
        // At API 27 the frame comes back 64 px wide, the video's own width, instead of the
        // one-pixel bitmap set on the retriever.
        sdk(27);
        assertEquals(64, getVideoFrame(context, silent, 5, retriever, 10f).getWidth());
    }
}
