/*
 * Pins down, with small literal inputs, how StringExtractor keeps a position between calls and
 * what it returns. It also checks where the extractor leaves that position when a marker is
 * missing. It checks how StringUtils.replaceBetween removes or replaces marked spans, and how
 * DateUtils.convertDate reads a GMT time and picks one of two output patterns by locale. One test
 * changes the default time zone, and restoreZone puts it back after every test.
 */
package com.obtalin.ravenesslibrary.core;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The text rules the page readers rest on: StringExtractor's positions and failures,
 * StringUtils.replaceBetween and DateUtils.convertDate.
 */
@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {
    /**
     * This is captured when the test object is built, before any test changes the zone, so later
     * tests run in the original zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void extractorMovesPastEachMatchAndAnEmptyEndSkipsToTheStart() throws Exception {
        StringExtractor se = new StringExtractor();
        String page = "a[b]c[d]eXf";
        assertEquals("b", se.extract(page, "[", "]"));
        // In "a[b]c[d]eXf" the first "]" is at index 3, so posStart 4 lies just past it, and the
        // next search starts after the first match.
        assertEquals(4, se.posStart);
        assertEquals("d", se.extract(page, "[", "]", se.posStart));
        assertEquals(8, se.posStart);
        assertEquals("", se.extract(page, "X", "", se.posStart));
        // "X" is at index 9. With an empty end marker the result is "" and the position lands just
        // past "X", at 10.
        assertEquals(10, se.posStart);
        // an end before the start does not count
        assertEquals("", se.extract("a]b", "[", "]"));
    }

    @Test
    public void restrictBoundsTheEndAndAnAbsentRestrictFails() throws Exception {
        StringExtractor se = new StringExtractor();
        String page = "x[a]y|[b]";
        assertEquals("a", se.extractBetween(page, "[", "]", 0, "|"));
        se.lastResult = "stale";
        // From index 4 the next "[" is at 6, beyond the "|" at 5. The restricted search finds
        // nothing, returns "", clears lastResult and leaves posStart at 4.
        assertEquals("", se.extractBetween(page, "[", "]", se.posStart, "|"));
        assertEquals(4, se.posStart);
        assertEquals("", se.lastResult);
        // "#" does not occur at all, so the search fails even from index 0.
        assertEquals("", se.extractBetween(page, "[", "]", 0, "#"));
    }

    @Test
    public void failureThrowsOnlyWithThrowOnErrorAndRewinds() {
        StringExtractor se = new StringExtractor();
        se.throwOnError = true;
        se.setPosition(7);
        try {
            se.extract("a[b]c", "<", ">", 2);
            fail("no exception");
        } catch (Exception e) {
            assertEquals("Erreur recherche : < / >", e.getMessage());
        }
        // The failed search from 2 sets the position to that start, not back to the 7 set earlier.
        // The message names both markers.
        assertEquals(2, se.posStart);
        assertEquals("", se.lastResult);
    }

    @Test
    public void replaceBetweenCutsSpansWithOrWithoutRepeat() {
        assertEquals("ace", StringUtils.replaceBetween("a<b>c<d>e", "<", ">"));
        // With repeat false, only the first span is replaced, here with "".
        assertEquals("ac<d>e", StringUtils.replaceBetween("a<b>c<d>e", "<", ">", false, ""));
        assertEquals("a,c,e", StringUtils.replaceBetween("a<b>c<d>e", "<", ">", true, ","));
        // A ">" that comes before the "<" does not form a span, so the text is unchanged.
        assertEquals("a>b<c", StringUtils.replaceBetween("a>b<c", "<", ">"));
    }

    @Test
    public void convertDateReadsGmtAndPicksTheDeviceStyle() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        String in = "yyyy.MM.dd (HH:mm) z";
        RuntimeEnvironment.setQualifiers("fr-rFR");
        // 16:00 GMT is 18:00 in Paris in May, which is UTC+2. A French device gets the first
        // output pattern and a German device the second. An input that does not match the input
        // pattern gives "".
        assertEquals("19/05 18:00", DateUtils.convertDate(RuntimeEnvironment.getApplication(),
                "2024.05.19 (16:00) GMT", in, "dd/MM HH:mm", "MM-dd HH:mm"));
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertEquals("05-19 18:00", DateUtils.convertDate(RuntimeEnvironment.getApplication(),
                "2024.05.19 (16:00) GMT", in, "dd/MM HH:mm", "MM-dd HH:mm"));
        assertEquals("", DateUtils.convertDate(RuntimeEnvironment.getApplication(),
                "19 May", in, "dd/MM HH:mm", "MM-dd HH:mm"));
    }
}
