/*
 * Checks the generated performance-metrics enum helpers and map-entry defaults. The number maps
 * return a constant only for a known number, and return null otherwise. The verifiers accept only
 * numbers in range. A list adapter converts numbers through a converter as the list is read. Each
 * entry default parses a wire-format ByteString into one key/value pair, and a field absent from
 * the bytes keeps its default, the empty string or 0L.
 */
package app.metrics;

import static org.junit.Assert.*;

import com.google.firebase.perf.v1.*;
import com.google.protobuf.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MetricsTest {
    @Test
    public void onlyKnownNumbersGiveValues() {
        assertEquals(ApplicationProcessState.BACKGROUND, new ApplicationProcessStateMap().findValueByNumber(2));
        assertNull(new SessionVerbosityMap().findValueByNumber(2));
        assertTrue(ApplicationProcessStateVerifier.INSTANCE.isInRange(3) && SessionVerbosityVerifier.INSTANCE.isInRange(0));
        assertFalse(ApplicationProcessStateVerifier.INSTANCE.isInRange(-1) || SessionVerbosityVerifier.INSTANCE.isInRange(2));
        // The converter turns 1 into GAUGES_AND_SYSTEM_EVENTS and the out-of-range 7 into
        // SESSION_VERBOSITY_NONE, so the list holds no null.
        assertEquals(List.of(SessionVerbosity.GAUGES_AND_SYSTEM_EVENTS, SessionVerbosity.SESSION_VERBOSITY_NONE),
                new Internal.ListAdapter<>(List.of(1, 7), new SessionVerbosityConverter()));
    }

    @Test
    public void entryDefaultsParseTheirTypes() throws Exception {
        // Each wire string is a tag byte, a length or varint, then any bytes. "\n" is field 1
        // length-delimited, "\22" is field 2 length-delimited and "\20" is field 2 as a varint. So
        // "\20\7" leaves the key empty and gives the value 7L.
        check(StringEntryDefaults.defaultEntry, "\n\1k", "k", "");
        check(StringEntryDefaultsAlt.defaultEntry, "\22\1v", "", "v");
        check(StringEntryDefaultsBeta.defaultEntry, "\n\1k\22\1v", "k", "v");
        check(StringLongEntryDefaults.defaultEntry, "\n\1k", "k", 0L);
        check(StringLongEntryDefaults.defaultEntry, "\20\7", "", 7L);
    }

    // wire: field 1 key, field 2 value
    private static void check(MapEntryLite entry, String wire, Object key, Object value) throws Exception {
        assertEquals(Map.entry(key, value), entry.parseEntry(ByteString.copyFromUtf8(wire), null));
    }
}
