/*
 * Tests how the file provider finds a path strategy from an authority and maps files to content
 * uris. A known authority yields its own strategy class, and an unknown one yields the shared
 * default, which gives no uri. The strategy maps a file under the app's files directory to a
 * content uri and back to its canonical file. It returns null for files outside its roots and for
 * uris that climb out with encoded parent steps.
 */
package com.ixlaren.memobile.utils.mmps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;

import com.ixlaren.memobile.utils.MiracleSimplePathStrategy;
import com.ixlaren.memobile.utils.mmps.interfaces.IMMPathStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The file provider the logs are shared through: the app's authority finds its path strategy
 * from the authority's name, and a file's uri leads back to the same file only.
 */
@RunWith(RobolectricTestRunner.class)
public class MMFileProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAppAuthorityFindsItsStrategyAndAFileGoesThereAndBack() throws Exception {
        IMMPathStrategy strategy = MMFileProvider.getPathStrategy(context, MiracleSimplePathStrategy.AUTHORITY);
        assertEquals(MiracleSimplePathStrategy.class, strategy.getClass());

        // The name holds a space, so the round trip also covers encoding and decoding it in the
        // uri path.
        File log = new File(context.getFilesDir(), "logs/log 2024.zip");
        log.getParentFile().mkdirs();
        new FileOutputStream(log).close();
        Uri uri = MMFileProvider.getUriForFile(context, MiracleSimplePathStrategy.AUTHORITY, log);
        assertNotNull(uri);
        assertEquals("content", uri.getScheme());
        assertEquals(MiracleSimplePathStrategy.AUTHORITY, uri.getAuthority());
        // Compared with the canonical file, since the strategy resolves the uri to a canonical
        // path.
        assertEquals(log.getCanonicalFile(), strategy.getFileForUri(uri));
    }

    @Test
    public void unknownAuthoritiesAndEscapingUrisGiveNothing() {
        assertSame(IMMPathStrategy.DEFAULT, MMFileProvider.getPathStrategy(context, "com.example.none.simple"));
        assertNull(MMFileProvider.getUriForFile(context, "com.example.none.simple", new File(context.getFilesDir(), "a")));

        IMMPathStrategy strategy = MMFileProvider.getPathStrategy(context, MiracleSimplePathStrategy.AUTHORITY);
        // A file outside the strategy's roots gets no uri.
        assertNull(strategy.getUriForFile(new File("/proc/version")));
        // The percent-encoded parent steps decode to a path outside the root, and the strategy
        // returns null for it.
        Uri escaping = Uri.parse("content://" + MiracleSimplePathStrategy.AUTHORITY + "/files/..%2F..%2Fetc%2Fpasswd");
        assertNull(strategy.getFileForUri(escaping));
    }
}
