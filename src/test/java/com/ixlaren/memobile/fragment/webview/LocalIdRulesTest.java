package com.ixlaren.memobile.fragment.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * A web page never sees file paths: it gets local ids for the files the app prepared, and hands
 * them back to name the file again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalIdRulesTest {

    @Test
    public void localIdNamesTheFileAgainEvenAfterARestart() {
        String id = LocalIdCache.cache(new File("/sdcard/app/报告 2026.pdf"));
        assertNotEquals("报告 2026.pdf", id);
        assertEquals("报告 2026.pdf", LocalIdCache.getName(id));
        // the same name always gets the same id
        assertEquals(id, LocalIdCache.cache("报告 2026.pdf"));

        // an id from an earlier run, no longer cached, still decodes to its name
        String earlier = LocalIdCache.getLocalId("photo-1.jpg");
        assertEquals("photo-1.jpg", LocalIdCache.getName(earlier));

        assertNull(LocalIdCache.cache((String) null));
    }
}
