/*
 * Checks the ext-config parser from both its inputs: JSON text as the server sends it, and a map
 * as a web page's call supplies it. Each of the three app kinds is read from its own top-level
 * key, so only the fields whose keys are present are set and the rest stay null. Text that is not
 * JSON and a null map both give a config with every kind null, not an exception. The map path also
 * shows a number read from a string and defaults for keys left out.
 */
package com.ixlaren.memobile.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlaren.memobile.plugins.bean.EmbedAppExtConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * How an app's ext config decides which kind of app it is (internal, external APK, plugin), from
 * the server's JSON text and from a parsed map (a web page's call).
 */
@RunWith(RobolectricTestRunner.class)
public class EmbedAppExtConfigTest {

    @Test
    public void jsonTextGivesEachAppKind() {
        // An internal app is named by a plain string under its key; the fail message is read from
        // a key beside it.
        EmbedAppExtConfig internal = EmbedAppExtConfig.parseExConfig("{\"internalApp\":\"oamail\",\"failMessage\":\"no mail\"}");
        assertNotNull(internal.internalApp);
        assertEquals("oamail", internal.internalApp.getInternalApp());
        // params missing from the text still come as an empty map
        assertTrue(internal.internalApp.getInternalAppParams().isEmpty());
        assertEquals("no mail", internal.failMessage);
        assertNull(internal.externalApp);

        EmbedAppExtConfig external = EmbedAppExtConfig.parseExConfig("{\"externalAppAndroid\":{\"packageName\":\"com.example.x\","
                + "\"className\":\"com.example.x.Main\",\"downloadUrl\":{\"url\":\"http://h/d.apk\",\"request\":2}},"
                + "\"externalParam\":{\"user\":\"${userId}\"}}");
        assertEquals("com.example.x", external.externalApp.getPackageName());
        assertEquals("com.example.x.Main", external.externalApp.getClassName());
        // The request count sits in an object nested inside the external app's object, two levels
        // below the root.
        assertEquals(2, external.externalApp.getDownloadUrl().getRequest());
        assertEquals("${userId}", external.externalParam.get("user"));

        EmbedAppExtConfig plugin = EmbedAppExtConfig.parseExConfig("{\"androidPlugin\":{\"alias\":\"MMail\",\"versionCode\":3}}");
        assertEquals("MMail", plugin.pluginApp.getAlias());

        // Unparseable text yields a config object rather than throwing.
        EmbedAppExtConfig broken = EmbedAppExtConfig.parseExConfig("not json");
        assertNull(broken.internalApp);
        assertNull(broken.externalApp);
        assertNull(broken.pluginApp);
    }

    @Test
    public void parsedMapReadsNestedPathsAndDefaults() {
        Map<String, Object> download = new HashMap<>();
        download.put("url", "http://h/app");
        // The request arrives as the string "3.0" and is read back as the integer 3.
        download.put("request", "3.0");
        download.put("result", "downloadUrl");
        Map<String, Object> external = new HashMap<>();
        external.put("packageName", "com.example.y");
        external.put("downloadUrl", download);
        Map<String, Object> root = new HashMap<>();
        root.put("externalAppAndroid", external);
        root.put("androidPlugin", new HashMap<>());

        EmbedAppExtConfig config = EmbedAppExtConfig.parseExConfig(root);
        assertEquals("com.example.y", config.externalApp.getPackageName());
        // A key left out of the map gives null, not an empty string.
        assertNull(config.externalApp.getClassName());
        assertEquals(3, config.externalApp.getDownloadUrl().getRequest());
        assertEquals("downloadUrl", config.externalApp.getDownloadUrl().getResult());
        // the key alone makes a plugin app, its version falling back to 0
        assertEquals(0, config.pluginApp.getVersionCode());
        assertNull(config.internalApp);

        // The cast selects the map overload; a null map still yields a config object.
        EmbedAppExtConfig empty = EmbedAppExtConfig.parseExConfig((Map) null);
        assertNull(empty.externalApp);
        assertNull(empty.pluginApp);
    }
}
