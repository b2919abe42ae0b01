package com.ixlaren.memobile.activity.log_produce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.utils.MiracleSimplePathStrategy;
import com.ixlaren.memobile.utils.mmps.MMFileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The authority the log sharing names leads (through the extractor class name it derives) to a
 * strategy that hands out the app's files as content uris the provider reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class LogShareUriTest {

    @Test
    public void logFileGoesOutAsAContentUriOfTheAuthority() throws IOException {
        // The strategies are kept per process; this test's application has its own folders.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(MMFileProvider.class, "STRATEGIES")).clear();
        File zip = new File(StartFlow.app().getFilesDir(), "logs/Androidlog.zip");
        zip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        Uri uri = MMFileProvider.getUriForFile(MiracleSimplePathStrategy.AUTHORITY, zip);
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixlaren.ztjmemobile.mmutilitylayer.simple", uri.getAuthority());
        try (java.io.InputStream in = StartFlow.app().getContentResolver().openInputStream(uri)) {
            assertEquals('P', in.read());
        }
        // An authority no extractor registers shares nothing.
        assertNull(MMFileProvider.getUriForFile("com.example.unknown.simple", zip));
    }
}
