package com.obtalin.ravenesslibrary.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Which web viewer requests are answered empty: substring rules, then the host and its parents.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBlockFilterTest {

    @Test
    public void shouldBlock() {
        AdBlockFilter filter = new AdBlockFilter();
        assertTrue(filter.shouldBlock("https://cdn.example.com/pagead/show.js"));
        assertTrue(filter.shouldBlock("https://widgets.outbrain.com/x.js"));
        // "ad." and "ads." block only as a whole label, not as the end of a word such as download
        assertTrue(filter.shouldBlock("https://ads.example.com/x.js"));
        assertTrue(filter.shouldBlock("https://cdn.ad.example.com/x.js"));
        assertFalse(filter.shouldBlock("https://download.example.com/upload.thread.html"));
        // a listed domain blocks itself and every host below it, but not its parents or look-alikes
        assertTrue(filter.shouldBlock("https://2mdn.net/v.mp4"));
        assertTrue(filter.shouldBlock("https://s0.cdn.2mdn.net/v.mp4"));
        assertFalse(filter.shouldBlock("https://nr-data.net/"));
        assertFalse(filter.shouldBlock("https://my2mdn.net/v.mp4"));
        assertFalse(filter.shouldBlock("https://www.example.com/watch?v=1"));
        // single-label and trailing-dot hosts are let through, as is an unparsable address
        assertFalse(filter.shouldBlock("http://localhost:8080/video"));
        assertFalse(filter.shouldBlock("https://s0.2mdn.net./v.mp4"));
        assertFalse(filter.shouldBlock("about:blank"));
    }
}
