/*
 * Checks core SDK rules, each test building its own objects. ModulesBuilder flattens a tree of
 * spawning modules, and every module's contribution lands in one injected set. A listener binding
 * registers @Observes methods on objects the injector builds or injects, and EventManager delivers
 * fired events by type until an object is unregistered. The last three tests call CodecFactory,
 * TransportRequestOptions and the settings builder directly and compare their outputs with fixed
 * values.
 */
package com.ixlaren;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.TypeLiteral;
import com.ixlaren.common.codec.CodecFactory;
import com.ixlaren.common.inject.AnnotationsMatcher;
import com.ixlaren.common.inject.Listener;
import com.ixlaren.common.inject.ModulesBuilder;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.common.inject.multibindings.Multibinder;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.event.EventManager;
import com.ixlaren.event.EventModule;
import com.ixlaren.event.Observes;
import com.ixlaren.event.ObservesTypeListener;
import com.ixlaren.event.eventListener.factory.EventListenerThreadingDecorator;
import com.ixlaren.settings.JimSettings;
import com.ixlaren.settings.Settings;
import com.ixlaren.transport.TransportRequestOptions;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the SDK's start-up and wire path rest on: module spawning, set bindings, observers,
 * the channel codec, encryption choice and settings conversion.
 */
public class SdkCoreRulesTest {

    /**
     * Value each EntryModule adds to the injected Set<Entry>; its name shows which modules were
     * configured.
     */
    static class Entry {
        final String name;

        Entry(String name) {
            this.name = name;
        }
    }

    /**
     * Contributes one Entry and also spawns child modules, so a nested tree shows whether
     * ModulesBuilder reaches every level.
     */
    static class EntryModule extends AbstractModule implements SpawnModules {
        private final String name;
        private final Module[] spawned;

        EntryModule(String name, Module... spawned) {
            this.name = name;
            this.spawned = spawned;
        }

        @Override
        protected void configure() {
            // Each module adds to one set binding rather than binding Entry itself, so four
            // modules can contribute to the same Set<Entry>.
            Multibinder.newSetBinder(binder(), Entry.class).addBinding().toInstance(new Entry(name));
        }

        @Override
        public Iterable<? extends Module> spawnModules() {
            // With no children the varargs array is empty and an empty list is returned, which
            // ends the spawning.
            return Arrays.asList(spawned);
        }
    }

    @Listener
    static class Recorder {
        final List<String> seen = new ArrayList<String>();

        /**
         * Takes String events only, so the Integer fired in the test never reaches it.
         */
        public void on(@Observes String event) {
            seen.add(event);
        }
    }

    @Test
    public void spawnedModulesJoinAndSetBindingCollectsEveryModule() {
        ModulesBuilder modules = new ModulesBuilder();
        // a spawns b, which spawns c, and d stands alone: four modules once spawning is followed,
        // which matches the size check.
        modules.add(new EntryModule("a", new EntryModule("b", new EntryModule("c"))), new EntryModule("d"));
        assertEquals(4, modules.size());
        assertTrue(modules.contains(EntryModule.class));
        Injector injector = modules.createInjector();
        // The anonymous TypeLiteral keeps the generic type Set<Entry>, which a plain Class cannot
        // express.
        Set<Entry> entries = injector.getInstance(com.google.inject.Key.get(new TypeLiteral<Set<Entry>>() {
        }));
        List<String> names = new ArrayList<String>();
        for (Entry entry : entries) {
            names.add(entry.name);
        }
        // Set iteration order isn't fixed, so the names are sorted before comparing.
        Collections.sort(names);
        assertEquals(Arrays.asList("a", "b", "c", "d"), names);
    }

    @Test
    public void listenerObservesEventsAfterInjection() {
        Injector injector = new ModulesBuilder().add(new EventModule(), new AbstractModule() {
            @Override
            protected void configure() {
                // getProvider lets the listener reach EventManager later, because the injector
                // doesn't exist yet during configure.
                bindListener(new AnnotationsMatcher<Listener>(Listener.class),
                        new ObservesTypeListener(getProvider(EventManager.class), new EventListenerThreadingDecorator()));
            }
        }).createInjector();
        Recorder recorder = injector.getInstance(Recorder.class);
        Recorder members = new Recorder();
        // Covers an object made with new, which is registered only through injectMembers.
        injector.injectMembers(members);
        EventManager eventManager = injector.getInstance(EventManager.class);
        eventManager.fire("hello");
        eventManager.fire(Integer.valueOf(1));
        assertEquals(Collections.singletonList("hello"), recorder.seen);
        assertEquals(Collections.singletonList("hello"), members.seen);
        // From here only the member-injected recorder keeps receiving, so the counts become 1 and
        // 2.
        eventManager.unregisterObservers(recorder);
        eventManager.fire("again");
        assertEquals(1, recorder.seen.size());
        assertEquals(2, members.seen.size());
    }

    @Test
    public void channelCodecIsPlainWithoutKeyAndAesBase64WithKey() {
        String json = "{\"id\":\"a1\",\"action\":\"request\",\"type\":\"login\",\"data\":{\"txt\":\"你好\"}}";
        // A null or empty key returns the text unchanged.
        assertEquals(json, CodecFactory.defaultCodec().encrypt(json, null));
        assertEquals(json, CodecFactory.defaultCodec().encrypt(json, ""));
        // A 16-character key turns encryption on; the result is one line that no longer parses as
        // JSON and decrypts back to the input.
        String cipher = CodecFactory.defaultCodec().encrypt(json, "0123456789abcdef");
        assertFalse(cipher.contains("\n"));
        assertFalse(GsonUtils.isJson(cipher));
        assertEquals(json, CodecFactory.defaultCodec().decrypt(cipher, "0123456789abcdef"));
        assertTrue(GsonUtils.isJson(json));
    }

    @Test
    public void requestsAreEncryptedOnlyWhenTheChannelHasAKey() {
        // The argument says whether the channel has a key; withEncrypt(false) overrides a key, and
        // withEncrypt(true) can't force encryption without one.
        assertFalse(TransportRequestOptions.options().encrypt(false));
        assertTrue(TransportRequestOptions.options().encrypt(true));
        assertFalse(TransportRequestOptions.options().withEncrypt(false).encrypt(true));
        assertFalse(TransportRequestOptions.options().withEncrypt(true).encrypt(false));
    }

    @Test
    public void settingsConvertStoredValues() {
        // Values go in as strings or a list, and each getter converts on read.
        Settings settings = JimSettings.settingsBuilder()
                .put("port", "18080")
                .put("secure", "true")
                .put("timeout", "15s")
                .putArray("ban", Arrays.asList("logout", "unbind"))
                .build();
        assertEquals(18080, settings.getInt("port", 1));
        assertEquals(7, settings.getInt("missing", 7));
        assertTrue(settings.getBoolean("secure", false));
        // "15s" parses to 15 seconds, so millis() gives 15000.
        assertEquals(TimeUnit.SECONDS.toMillis(15), settings.getAsTime("timeout", null).millis());
        assertEquals(TimeValue.timeValueSeconds(3), settings.getAsTime("missing", TimeValue.timeValueSeconds(3)));
        assertTrue(settings.getProperty("ban") instanceof List);
        assertEquals("unbind", settings.getStringArray("ban")[1]);
        // On a list entry getString joins the items with commas, while getStringArray keeps them
        // separate.
        assertEquals("logout,unbind", settings.getString("ban"));
    }
}
