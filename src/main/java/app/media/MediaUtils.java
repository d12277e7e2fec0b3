/*
 * Static helpers shared by media and text UI code. They cover TextView typography on older API
 * levels, RecyclerView scrollbar math, and parsing path-data strings into PathDataNode arrays and
 * Paths. They also probe media files for audio, metadata and single frames, trying FFprobe or
 * FFmpeg alongside MediaMetadataRetriever. The only shared state is the pair of static dispatcher
 * fields, each built once under the class lock by its getter. The class also declares two abstract
 * result hooks for subclasses.
 */
package app.media;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.icu.text.DecimalFormatSymbols;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.PrecomputedTextCompat;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.google.common.base.Preconditions;
import com.google.common.collect.SortedMultiset;
import com.google.common.collect.Ordering;

import concurrent.ExecutorUtils;

import helpers.AppUtils;

import dispatch.Dispatcher;

import app.util.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import requestmanager.MetadataCallback;

import text.Strings;

import video.MetaData;
import video.VideoUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class MediaUtils {

    /**
     * From API 23 the single-argument overload is used; older levels only offer the form that also
     * takes a Context, so the view's own context is passed.
     */
    public static void setTextAppearanceCompat(TextView textView, int textAppearanceResId) {
        if (Build.VERSION.SDK_INT >= 23) {
            textView.setTextAppearance(textAppearanceResId);
        } else {
            textView.setTextAppearance(textView.getContext(), textAppearanceResId);
        }
    }

    /**
     * Returns a new array of newLength holding the leading elements, padded with zeros or
     * truncated: {1,2,3} with 5 gives {1,2,3,0,0}, and with 2 gives {1,2}. parsePathData relies on
     * this to trim its oversized number buffer down to the count actually parsed.
     */
    public static float[] copyOfFloats(float[] original, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        int length = original.length;
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Copying only the shorter of the two lengths keeps System.arraycopy inside both arrays.
        int min = Math.min(newLength, length);
        float[] result = new float[newLength];
        System.arraycopy(original, 0, result, 0, min);
        return result;
    }

    /**
     * Gives the scrollbar thumb size in the same units as computeScrollOffset and
     * computeScrollRange. It is 0 when there are no children or items, or when either edge child
     * is null. Without smooth scrolling it counts the items spanned, so positions 3 and 7 give 5.
     * Otherwise it is the pixel span from the start child's decorated start to the end child's
     * decorated end, capped at the total space.
     */
    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }
        return Math.min(orientation.getTotalSpace(), orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild));
    }

    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        // The edge children may arrive in either order, so min and max are taken before counting
        // items.
        int min = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int max = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        // In a normal layout the items before the viewport are the lowest visible position. In a
        // reversed layout they are the items after the highest one: 20 items with max 15 gives 4.
        int itemsBefore = reverseLayout ? Math.max(0, (state.getItemCount() - max) - 1) : Math.max(0, min);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        // Smooth mode turns the item count into pixels by the average visible item size. For
        // example, 4 items before and 300 px across 3 visible items gives 400, plus how far the
        // start child sits from getStartAfterPadding().
        return Math.round((itemsBefore * (Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1)))) + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
    }

    /**
     * Without smooth scrolling the range is simply the item count. In smooth mode it estimates the
     * total content length as the average visible item size times the item count: 300 px over 3
     * items with 50 items gives 5000. The cast truncates any fraction.
     */
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        return (int) ((orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1)) * state.getItemCount());
    }

    /**
     * Checks that the height is not negative. From API 28 the platform call handles it. Before
     * that, the top padding is set so the first baseline lands the requested distance below the
     * top.
     */
    public static void setFirstBaselineToTopHeight(TextView view, int firstBaselineToTopHeight) {
        checkNonNegative(firstBaselineToTopHeight);
        if (Build.VERSION.SDK_INT >= 28) {
            view.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
            return;
        }
        Paint.FontMetricsInt originalFontMetrics = view.getPaint().getFontMetricsInt();
        // With font padding included the line starts at the font's top, otherwise at its ascent;
        // both are negative values measured up from the baseline.
        int originalTop = view.getIncludeFontPadding() ? originalFontMetrics.top : originalFontMetrics.ascent;
        // Padding changes only when the request exceeds the font's own extent. For example, 40
        // with a top of -30 sets padding 10, while a request of 20 leaves the padding untouched.
        if (firstBaselineToTopHeight > Math.abs(originalTop)) {
            view.setPadding(view.getPaddingLeft(), firstBaselineToTopHeight + originalTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Sets bottom padding so the last baseline sits the requested distance above the bottom.
     * Descent values are positive, so 20 with a descent of 8 gives padding 12. When the request
     * does not exceed the font's own descent, the padding is left as it is.
     */
    public static void setLastBaselineToBottomHeight(TextView view, int lastBaselineToBottomHeight) {
        checkNonNegative(lastBaselineToBottomHeight);
        Paint.FontMetricsInt originalFontMetrics = view.getPaint().getFontMetricsInt();
        int originalDescent = view.getIncludeFontPadding() ? originalFontMetrics.bottom : originalFontMetrics.descent;
        if (lastBaselineToBottomHeight > Math.abs(originalDescent)) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), lastBaselineToBottomHeight - originalDescent);
        }
    }

    /**
     * getFontMetricsInt(null) returns the font's natural line spacing. The difference from it is
     * added as extra spacing with multiplier 1, so a request of 24 over a font height of 19 adds
     * 5. A request below the font height gives negative extra spacing, and an equal one changes
     * nothing.
     */
    public static void setLineHeightCompat(TextView view, int lineHeight) {
        checkNonNegative(lineHeight);
        int fontHeight = view.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontHeight) {
            view.setLineSpacing(lineHeight - fontHeight, 1.0f);
        }
    }

    /**
     * Builds the main-thread dispatcher on first call under the class lock, wrapping a Handler on
     * the main looper, and returns the same stored instance afterwards.
     */
    public static Dispatcher getMainThreadDispatcher(){
        synchronized (MediaUtils.class) {
            if (mainThreadExecutor == null) {
                Handler handler = new Handler(Looper.getMainLooper());
                ExecutorDispatcher dispatcher = new ExecutorDispatcher(0);
                dispatcher.executor = handler;
                mainThreadExecutor = dispatcher;
            }
        }
        return mainThreadExecutor;
    }

    /**
     * Built lazily under the same class lock as the main-thread dispatcher. It wraps a fixed pool
     * of five threads, and the same instance is reused on every later call.
     */
    public static Dispatcher getBackgroundDispatcher(){
        synchronized (MediaUtils.class) {
            if (backgroundExecutor == null) {
                ExecutorService service = Executors.newFixedThreadPool(5);
                ExecutorDispatcher dispatcher = new ExecutorDispatcher(1);
                dispatcher.executor = service;
                backgroundExecutor = dispatcher;
            }
        }
        return backgroundExecutor;
    }

    /**
     * Each element goes through PathDataNode's copy constructor, so the returned array holds new
     * node objects rather than the caller's references.
     */
    public static PathDataNode[] deepCopyPathData(PathDataNode[] pathData) {
        PathDataNode[] copy = new PathDataNode[pathData.length];
        for (int index = 0; index < pathData.length; index++) {
            copy[index] = new PathDataNode(pathData[index]);
        }
        return copy;
    }

    /**
     * Two node arrays can be interpolated only when they have the same length and, at every index,
     * the same command type and parameter count. A null array on either side gives false, and two
     * empty arrays give true.
     */
    public static boolean canMorph(PathDataNode[] nodesFrom, PathDataNode[] nodesTo) {
        if (nodesFrom == null || nodesTo == null) {
            return false;
        }
        if (nodesFrom.length != nodesTo.length) {
            return false;
        }
        for (int index = 0; index < nodesFrom.length; index++) {
            PathDataNode from = nodesFrom[index];
            PathDataNode to = nodesTo[index];
            if (from.type != to.type || from.params.length != to.params.length) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a fill fraction from 0 to 1 onto two stops that meet at the midpoint. At or below 0.5
     * the first stop falls from 1 to 0 and the second stays 0; above it the first is 0 and the
     * second rises. For example, 0.25 gives {0.5, 0} and 0.75 gives {0, 0.5}. The array needs at
     * least two slots.
     */
    public static void fillTwoStops(float[] stops, float targetFill) {
        if (targetFill <= 0.5f) {
            stops[0] = 1.0f - (2.0f * targetFill);
            stops[1] = 0.0f;
            return;
        }
        stops[0] = 0.0f;
        stops[1] = (2.0f * targetFill) - 1.0f;
    }

    /**
     * Splits the string at command letters, and each segment's letter plus the numbers that follow
     * become one node. Because end starts at 1, the first character is taken as the opening
     * command instead of a boundary. An empty string yields an empty array.
     */
    public static PathDataNode[] parsePathData(String str) {
        ArrayList<PathDataNode> nodes = new ArrayList<>();
        int end = 1;
        int start = 0;
        for (; end < str.length(); end++) {
            // Advance to the next command letter; 'e' and 'E' belong to exponents.
            for (; end < str.length(); end++) {
                char current = str.charAt(end);
                // A product of the two differences that is at most zero means the character lies
                // between the two letters inclusive, so this tests for an upper- or lower-case
                // letter.
                if (((current - 'Z') * (current - 'A') <= 0 || (current - 'z') * (current - 'a') <= 0)
                        && current != 'e' && current != 'E') {
                    break;
                }
            }
            // The segment runs from one command letter up to, not including, the next; trimming
            // drops surrounding spaces.
            String segment = str.substring(start, end).trim();
            if (!segment.isEmpty()) {
                float[] values;
                // The close command z or Z takes no numbers, so it gets an empty parameter array.
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // Every number needs at least one character, so the segment length bounds
                        // the count; position 1 skips the command letter.
                        float[] results = new float[segment.length()];
                        int length = segment.length();
                        int startPosition = 1;
                        int count = 0;
                        while (startPosition < length) {
                            int endPosition = startPosition;
                            boolean exponential = false;
                            boolean secondDot = false;
                            boolean foundSeparator = false;
                            boolean endWithNegOrDot = false;
                            for (; endPosition < segment.length(); endPosition++) {
                                char current = segment.charAt(endPosition);
                                if (current == ' ') {
                                    exponential = false;
                                    foundSeparator = true;
                                } else if (current == 'E' || current == 'e') {
                                    exponential = true;
                                } else {
                                    switch (current) {
                                        case ',':
                                            foundSeparator = true;
                                            break;
                                        case '-':
                                            // A minus sign starts a new number unless it follows an exponent.
                                            if (endPosition != startPosition && !exponential) {
                                                foundSeparator = true;
                                                endWithNegOrDot = true;
                                            }
                                            break;
                                        // A second dot ends the current number and starts the next
                                        // one, so "0.5.5" reads as 0.5 and .5.
                                        case '.':
                                            if (!secondDot) {
                                                secondDot = true;
                                            } else {
                                                foundSeparator = true;
                                                endWithNegOrDot = true;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    exponential = false;
                                }
                                if (foundSeparator) {
                                    break;
                                }
                            }
                            // An empty token is skipped, so doubled separators as in "1,,2" still
                            // give only 1 and 2.
                            if (startPosition < endPosition) {
                                results[count] = Float.parseFloat(segment.substring(startPosition, endPosition));
                                count++;
                            }
                            // A token that ended at '-' or at a second '.' resumes on that
                            // character because it begins the next number, while a space or comma
                            // is stepped over. For example, "M10-5" yields 10 and then -5.
                            startPosition = endWithNegOrDot ? endPosition : endPosition + 1;
                        }
                        values = copyOfFloats(results, count);
                    } catch (NumberFormatException e) {
                        // A malformed number is rethrown with the offending segment in the
                        // message, for example "error in parsing "M1x"".
                        throw new RuntimeException(Strings.concat("error in parsing \"", segment, "\""), e);
                    }
                } else {
                    values = new float[0];
                }
                nodes.add(new PathDataNode(segment.charAt(0), values));
            }
            // The next segment starts at the letter just found; the outer loop's increment then
            // moves the search past it.
            start = end;
        }
        // When the string ends in a lone command letter, such as the Z in "M1 2Z", the loop exits
        // before handling it, leaving end one past start, so it is added here with no parameters.
        if (end - start == 1 && start < str.length()) {
            nodes.add(new PathDataNode(str.charAt(start), new float[0]));
        }
        return nodes.toArray(new PathDataNode[0]);
    }

    /**
     * Parsing runs before the try, so its errors propagate unchanged. Only failures while
     * replaying the nodes into the new Path are wrapped with the whole input string.
     */
    public static Path createPath(String str) {
        Path path = new Path();
        PathDataNode[] nodes = parsePathData(str);
        try {
            PathDataNode.nodesToPath(nodes, path);
            return path;
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing ".concat(str), e);
        }
    }

    /**
     * Creates the instance through the class's no-argument constructor and casts it to ViewModel.
     * Missing, abstract or inaccessible constructors are wrapped with the class name. An
     * InvocationTargetException is rethrown unchecked as it is, not unwrapped to its cause.
     */
    public static ViewModel newInstanceOf(Class cls) {
        try {
            Object instance = cls.getDeclaredConstructor().newInstance();
            Intrinsics.checkNotNull(instance);
            return (ViewModel) instance;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot create an instance of " + cls, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + cls, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + cls, e);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Only on API 26 and above is a wrapper replaced by the callback it holds; any other callback
     * comes back unchanged. This undoes wrapActionModeCallback.
     */
    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        if ((callback instanceof ActionModeCallbackWrapper) && Build.VERSION.SDK_INT >= 26) {
            return ((ActionModeCallbackWrapper) callback).wrappedCallback;
        }
        return callback;
    }

    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        // Wrapping happens only on API 26 and 27 for a non-null callback. An existing wrapper is
        // returned as it is, so repeated calls never nest wrappers.
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 27 || (callback instanceof ActionModeCallbackWrapper) || callback == null) {
            return callback;
        }
        return new ActionModeCallbackWrapper(callback, textView);
    }

    /**
     * A throwable is never added to itself, since Throwable.addSuppressed rejects
     * self-suppression. When the stored SDK version is known and below 19, a reflected
     * addSuppressed method is used instead; if that method is null, the exception is dropped. A
     * null version takes the direct call.
     */
    public static void addSuppressedCompat(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            Integer version = ReflectSdkVersion.sdkVersion;
            if (version != null && version.intValue() < 19) {
                Method method = ReflectThrowable.addSuppressed;
                if (method != null) {
                    try {
                        method.invoke(throwable, exception);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw sneakyThrow(e);
                    }
                }
                return;
            }
            throwable.addSuppressed(exception);
        }
    }

    /**
     * Closes the resource in the way that best keeps the primary error. With no earlier cause, a
     * close failure propagates, and an IOException is rethrown unchecked. With a cause, any close
     * failure is attached to it as suppressed and not thrown. A null closeable does nothing.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable != null) {
            if (cause == null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return;
            }
            try {
                closeable.close();
            } catch (Throwable closeException) {
                addSuppressedCompat(cause, closeException);
            }
        }
    }

    /**
     * Creates the coroutine from the block with its receiver and completion, intercepts it so its
     * dispatcher applies, and starts it by resuming with Unit. If starting throws, the completion
     * is first resumed with that failure before the rethrow.
     */
    public static void startCoroutine(Function2 block, AbstractCoroutine receiver, AbstractCoroutine completion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE, null);
        } catch (Throwable th) {
            completion.resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }

    /**
     * Returns true only for a SortedSet or SortedMultiset whose comparator equals the given one. A
     * SortedSet with a null comparator counts as natural ordering, and any other iterable gives
     * false.
     */
    public static boolean hasSameComparator(Iterable iterable, Comparator comparator) {
        Preconditions.checkNotNull(comparator);
        Preconditions.checkNotNull(iterable);
        Comparator iterableComparator;
        if (iterable instanceof SortedSet) {
            iterableComparator = ((SortedSet) iterable).comparator();
            if (iterableComparator == null) {
                iterableComparator = Ordering.natural();
            }
        } else {
            if (!(iterable instanceof SortedMultiset)) {
                return false;
            }
            iterableComparator = ((SortedMultiset) iterable).comparator();
        }
        return comparator.equals(iterableComparator);
    }

    public static boolean hasAudioStream(String path) {
        // Asks ffprobe to print only the index of each audio stream as bare CSV, so the output is
        // empty when the file has no audio.
        AbstractSession session = FFprobeKit.executeWithArguments(new String[] {
                "-v", "error", "-select_streams", "a", "-show_entries", "stream=index", "-of", "csv=p=0", path});
        // A successful probe decides the answer by itself: blank output means false. Only a failed
        // return code falls through to the retriever check below.
        if (ReturnCode.isSuccess(session.getReturnCode())) {
            // Any non-whitespace output lists at least one audio stream.
            String output = session.getOutput().trim();
            int length = output.length();
            boolean blank = true;
            int index = 0;
            while (index < length) {
                int codePoint = output.codePointAt(index);
                if (!Character.isWhitespace(codePoint)) {
                    blank = false;
                    break;
                }
                index += Character.charCount(codePoint);
            }
            return !blank;
        }
        // The fallback reads the retriever's has-audio flag, and only the exact value "yes"
        // counts; a null value gives false.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            boolean hasAudio;
            // Whether reading succeeds or throws, the retriever is released. A failure during
            // release on the error path is attached to the original error as suppressed.
            try {
                retriever.setDataSource(path);
                hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            } catch (Throwable e) {
                try {
                    if (retriever instanceof AutoCloseable) {
                        ((AutoCloseable) retriever).close();
                    } else if (retriever instanceof ExecutorService) {
                        ExecutorUtils.shutdownExecutor((ExecutorService) retriever);
                    } else {
                        retriever.release();
                    }
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
            if (retriever instanceof AutoCloseable) {
                ((AutoCloseable) retriever).close();
            } else if (retriever instanceof ExecutorService) {
                ExecutorUtils.shutdownExecutor((ExecutorService) retriever);
            } else {
                retriever.release();
            }
            return hasAudio;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Reads width, height, duration and rotation from the file and fills the result fields through
     * callBack.metaData. callBack.fallback() runs instead when width, height or duration is
     * missing, when duration, width, height or frame rate is not positive, or when anything
     * throws. The metaData handed to the callback is what the method returns.
     */
    public static MetaData extractVideoMetadata(String str) {
        MetaData metaData = new MetaData();
        MetadataCallback callBack = new MetadataCallback(6, metaData, str);
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(str);
                String widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String durationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (widthValue != null && heightValue != null && durationValue != null) {
                    // A non-numeric width or height throws here; after the retriever is released,
                    // the outer catch routes that into fallback.
                    int width = Integer.parseInt(widthValue);
                    int height = Integer.parseInt(heightValue);
                    long durationMs = AppUtils.parseDurationMs(durationValue);
                    // Rotation stays 0 when the key is missing or its value does not parse.
                    int rotation = 0;
                    if (rotationValue != null) {
                        try {
                            rotation = Integer.parseInt(rotationValue);
                        } catch (Exception ignored) {
                        }
                    }
                    if (durationMs <= 0L || width == 0 || height == 0) {
                        callBack.fallback();
                    } else {
                        float frameRate = VideoUtils.frameRate(str); // Frame rate in fps
                        if (frameRate <= 0.0f) {
                            callBack.fallback();
                        } else {
                            // For example, 10000 ms at 30 fps gives 300; the fraction is
                            // truncated.
                            long frameCount = (long) ((durationMs * frameRate) / 1000.0f); // Estimated frame count

                            MetaData result = callBack.metaData;
                            result.durationMs = durationMs;
                            // At 90 or 270 degrees the stored frame is sideways, so width and
                            // height are swapped. A 1920x1080 frame at 90 is recorded as
                            // 1080x1920.
                            if (rotation != 270 && rotation != 90) {
                                result.width = width;
                                result.height = height;
                            } else {
                                result.width = height;
                                result.height = width;
                            }
                            result.path = str;
                            result.frameRate = frameRate;
                            result.frameCount = frameCount;
                            Log.e("MADAREA", "==> : OnDataReady DONE BY METADATA ONLY");
                        }
                    }
                } else {
                    callBack.fallback();
                }
            } catch (Throwable th) {
                try {
                    if (retriever instanceof AutoCloseable) {
                        ((AutoCloseable) retriever).close();
                    } else if (retriever instanceof ExecutorService) {
                        ExecutorUtils.shutdownExecutor((ExecutorService) retriever);
                    } else {
                        retriever.release();
                    }
                } catch (Throwable suppressed) {
                    th.addSuppressed(suppressed);
                }
                throw th;
            }
            if (retriever instanceof AutoCloseable) {
                ((AutoCloseable) retriever).close();
            } else if (retriever instanceof ExecutorService) {
                ExecutorUtils.shutdownExecutor((ExecutorService) retriever);
            } else {
                retriever.release();
            }
        } catch (Exception e) {
            callBack.fallback();
        }
        return metaData;
    }


    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkArgument(boolean expression, String msg) {
        if (!expression) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Builds a preference data-store delegate for the given name and corruption handler, using no
     * migrations. Its scope runs on the IO dispatcher with a SupervisorJob, so one failed child
     * does not cancel its siblings.
     */
    public static PreferenceDataStoreSingletonDelegate newNamedScope(String name, ReplaceFileCorruptionHandler handler) {
        NoMigrations migrations = NoMigrations.INSTANCE;
        CoroutineContext context = Dispatchers.getIO();
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
        // Adds the job to the context while keeping the continuation interceptor last.
        if ((Object) job != empty) {
            // Any Job already in the context is removed first, so the new SupervisorJob replaces
            // it rather than sitting beside it.
            CoroutineContext remaining = context.minusKey(job.getKey());
            if (remaining == empty) {
                context = job;
            } else {
                ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
                ContinuationInterceptor interceptor = (ContinuationInterceptor) remaining.get(interceptorKey);
                if (interceptor == null) {
                    context = new CombinedContext(remaining, job);
                } else {
                    // With the IO dispatcher as the only other element, left is empty and the
                    // result is CombinedContext(job, dispatcher).
                    CoroutineContext left = remaining.minusKey(interceptorKey);
                    if (left == empty) {
                        context = new CombinedContext(job, interceptor);
                    } else {
                        context = new CombinedContext(new CombinedContext(left, job), interceptor);
                    }
                }
            }
        }
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(context);
        // The name is checked only after the scope is built, just before the delegate is created.
        Intrinsics.checkNotNullParameter(name, "name");
        return new PreferenceDataStoreSingletonDelegate(name, handler, migrations, scope);
    }

    /**
     * Throws an IllegalArgumentException without a message for any negative value; the typography
     * helpers above call it first.
     */
    public static void checkNonNegative(int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * From API 28 the view's own metrics params are used directly. Below that, a copy of its paint
     * is combined with a break strategy, a hyphenation frequency and a text-direction heuristic
     * worked out from the view's settings.
     */
    public static PrecomputedTextCompat.Params createTextLayoutParams(AppCompatTextView textView) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            return new PrecomputedTextCompat.Params(textView.getTextMetricsParams());
        }
        TextPaint paint = new TextPaint(textView.getPaint());
        boolean rtl = false;
        int breakStrategy;
        int hyphenationFrequency;
        if (sdk >= 23) {
            breakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
            hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL;
        } else {
            breakStrategy = Layout.BREAK_STRATEGY_SIMPLE;
            hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE;
        }
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        // On API 23 and above the view's own break strategy and hyphenation frequency replace the
        // defaults chosen above.
        if (sdk >= 23) {
            breakStrategy = textView.getBreakStrategy();
            hyphenationFrequency = textView.getHyphenationFrequency();
        }

        // Password text always uses left-to-right direction, whatever the view's direction
        // settings.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else if (sdk >= 28 && (textView.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            byte directionality = Character.getDirectionality(DecimalFormatSymbols.getInstance(textView.getTextLocale()).getDigitStrings()[0].codePointAt(0));
            heuristic = directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ? TextDirectionHeuristics.LTR
                    : TextDirectionHeuristics.RTL;
        } else {
            // Layout direction matters only for the default branch of the switch below.
            if (textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                rtl = true;
            }
            switch (textView.getTextDirection()) {
                case View.TEXT_DIRECTION_ANY_RTL:
                    heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case View.TEXT_DIRECTION_LTR:
                    heuristic = TextDirectionHeuristics.LTR;
                    break;
                case View.TEXT_DIRECTION_RTL:
                    heuristic = TextDirectionHeuristics.RTL;
                    break;
                case View.TEXT_DIRECTION_LOCALE:
                    heuristic = TextDirectionHeuristics.LOCALE;
                    break;
                // First-strong LTR keeps the initial FIRSTSTRONG_LTR heuristic.
                case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                    heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                // Any other direction value follows the layout: an RTL layout gives
                // FIRSTSTRONG_RTL, and otherwise FIRSTSTRONG_LTR stays.
                default:
                    if (rtl) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }

        return new PrecomputedTextCompat.Params.Builder(paint).setTextDirection(heuristic).setBreakStrategy(breakStrategy)
                .setHyphenationFrequency(hyphenationFrequency).build();
    }

    /**
     * The writer must first write an int marker. A 0 means null; any other value means the creator
     * reads the object from the data that follows.
     */
    public static Object readNullableParcelable(Parcel source, Parcelable.Creator creator) {
        if (source.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(source);
    }

    /**
     * Public static holders for the two dispatchers; the getters fill them on first use under the
     * class lock.
     */
    public static ExecutorDispatcher mainThreadExecutor;
    public static ExecutorDispatcher backgroundExecutor;

    /**
     * On API 28 and above the frame is decoded directly by index. Below that, FFmpeg seeks to
     * frameIndex / frameRate seconds, so frame 90 at 30 fps is 3.0 s, and writes one image into
     * the cache directory, which is decoded and then deleted. Any other outcome or exception uses
     * getFrameAtTime in microseconds, here 3,000,000, with OPTION_CLOSEST.
     */
    public static Bitmap getVideoFrame(Context context, String path, int frameIndex, MediaMetadataRetriever retriever, float frameRate) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                return retriever.getFrameAtIndex(frameIndex);
            }
            File cacheDir = context.getCacheDir();
            // The output name is fixed, and -y lets FFmpeg overwrite an image left by an earlier
            // call.
            File outputFile = new File(cacheDir, "frame.bmp");
            String outputPath = outputFile.getAbsolutePath();
            float timeInSeconds = frameIndex / frameRate;
            AbstractSession session = FFmpegKit.executeWithArguments(new String[] {
                    "-y", "-ss", String.valueOf(timeInSeconds), "-i", path,
                    "-vframes", "1", "-f", "image2", "-q:v", "4", outputPath});
            if (ReturnCode.isSuccess(session.getReturnCode())) {
                Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
                FileUtils.delete(outputFile);
                return bitmap;
            } else if (ReturnCode.isCancel(session.getReturnCode())) {
                return retriever.getFrameAtTime((long) ((frameIndex * 1000000L) / frameRate), MediaMetadataRetriever.OPTION_CLOSEST);
            } else {
                return retriever.getFrameAtTime((long) ((frameIndex * 1000000L) / frameRate), MediaMetadataRetriever.OPTION_CLOSEST);
            }
        } catch (Exception exception) {
            return retriever.getFrameAtTime((long) ((frameIndex * 1000000L) / frameRate), MediaMetadataRetriever.OPTION_CLOSEST);
        }
    }

    /**
     * Abstract hook a subclass implements to receive a failure.
     */
    public abstract void onException(Exception exception);

    /**
     * Abstract hook a subclass implements to receive a result.
     */
    public abstract void onResult(Object result);

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through undeclared.
        // The RuntimeException return type lets callers write throw sneakyThrow(e) so that the
        // compiler treats the branch as ended.
        throw (T) thrown;
    }
}
