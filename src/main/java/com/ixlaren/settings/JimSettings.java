/*
 * Holds configuration as raw objects in a concurrent map and converts only when read: typed
 * getters turn stored numbers, text, arrays or collections into the requested type, and class
 * settings become classes or instances through the settings' class loader. The nested Builder
 * gathers entries in insertion order and build copies them into a new instance. Instances stay
 * modifiable through put, putAll and remove, and every put path turns a null value into a removal.
 * deviceInfo and sslContext live outside the map in volatile fields with their own accessors.
 */
package com.ixlaren.settings;

import com.ixlaren.common.unit.ByteSizeValue;
import com.ixlaren.common.unit.SizeValue;
import com.ixlaren.common.unit.TimeValue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings的默认实现,值以对象形式保存,读取时按需转换类型
 */
public class JimSettings implements ModifiableSettings {

    /**
     * ConcurrentHashMap accepts no null keys or values, which is why put and putAll turn a null
     * value into a removal.
     */
    private final Map<String, Object> settings;

    private final ClassLoader classLoader;

    /**
     * This and sslContext are volatile so a value swapped through its setter is seen by other
     * threads without locking.
     */
    private volatile DeviceInfo deviceInfo;

    private volatile InputStream sslContext;

    protected JimSettings(Map<String, Object> settings, ClassLoader classLoader, DeviceInfo deviceInfo) {
        // Copies the caller's map, so later changes to it, such as further Builder puts, don't
        // reach this instance; a null value in that map would make the copy throw
        // NullPointerException.
        this.settings = new ConcurrentHashMap<String, Object>(settings);
        this.classLoader = classLoader;
        // Guarantees a non-null device info at construction; driveInfo(DeviceInfo) has no such
        // fallback and stores null as given.
        this.deviceInfo = deviceInfo != null ? deviceInfo : new DefaultDeviceInfo();
    }

    public static Builder settingsBuilder() {
        return new Builder();
    }

    @Override
    public ModifiableSettings put(String key, Object value) {
        // Null means delete, since the concurrent map can't store it.
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
        return this;
    }

    @Override
    public ModifiableSettings putAll(Map<String, Object> values) {
        // Entries go through put one at a time, so nulls delete their keys and readers may see a
        // partly applied map.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
        return this;
    }

    @Override
    public ModifiableSettings remove(String key) {
        settings.remove(key);
        return this;
    }

    private String stringValue(String key) {
        Object value = settings.get(key);
        if (value == null) {
            return null;
        }
        // String[] and collections join with bare commas, so a list [a, b] reads as 'a,b', which
        // getStringArray splits back; null elements print as 'null'. Anything else uses
        // String.valueOf.
        if (value instanceof String[]) {
            return join(java.util.Arrays.asList((String[]) value));
        }
        if (value instanceof Collection) {
            return join((Collection<?>) value);
        }
        return String.valueOf(value);
    }

    private static String join(Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object o : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(o);
        }
        return sb.toString();
    }

    @Override
    public String getString(String key) {
        return stringValue(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String value = stringValue(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Numbers pass through unchanged; other values become trimmed text, read as Double when it
     * contains '.', 'e' or 'E' and as Long otherwise. Examples: ' 42 ' gives 42L, '1.5' gives 1.5,
     * '1e3' gives 1000.0, while 'abc' or '0x10' throw SettingsException. A stored Boolean becomes
     * 'true' or 'false' and fails the same way.
     */
    private Number number(String key) {
        Object value = settings.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return (Number) value;
        }
        String s = String.valueOf(value).trim();
        try {
            if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
                return Double.valueOf(s);
            }
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            throw new SettingsException("Failed to parse numeric setting [" + key + "] with value [" + s + "]", e);
        }
    }

    /**
     * Backs the getters without a default: a missing key becomes SettingsException instead of
     * null.
     */
    private Number required(String key) {
        Number n = number(key);
        if (n == null) {
            throw new SettingsException("setting [" + key + "] not found");
        }
        return n;
    }

    @Override
    public Integer getInteger(String key, Integer defaultValue) {
        Number n = number(key);
        // Narrowing uses Number.intValue, so fractions truncate (2.9 gives 2) and longs beyond int
        // range wrap (4294967297 gives 1); getInt behaves the same.
        return n == null ? defaultValue : Integer.valueOf(n.intValue());
    }

    @Override
    public double getDouble(String key) {
        // Throws SettingsException both when the key is missing and when its text doesn't parse.
        return required(key).doubleValue();
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : n.doubleValue();
    }

    @Override
    public Double getDouble(String key, Double defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : Double.valueOf(n.doubleValue());
    }

    @Override
    public float getFloat(String key) {
        return required(key).floatValue();
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : n.floatValue();
    }

    @Override
    public Float getFloat(String key, Float defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : Float.valueOf(n.floatValue());
    }

    @Override
    public int getInt(String key) {
        return required(key).intValue();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : n.intValue();
    }

    @Override
    public long getLong(String key) {
        return required(key).longValue();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : n.longValue();
    }

    @Override
    public Long getLong(String key, Long defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : Long.valueOf(n.longValue());
    }

    @Override
    public Object getProperty(String key) {
        return settings.get(key);
    }

    @Override
    public ClassLoader getClassLoader() {
        // Falls back to the loader that loaded JimSettings when none was configured; the class
        // lookups below all go through this.
        ClassLoader loader = getClassLoaderIfSet();
        return loader != null ? loader : JimSettings.class.getClassLoader();
    }

    @Override
    public ClassLoader getClassLoaderIfSet() {
        return classLoader;
    }

    @Override
    public boolean containsKey(String key) {
        return settings.containsKey(key);
    }

    @Override
    public Iterator<String> getKeys() {
        // A read-only view over the live key set: concurrent puts don't make the iterator throw,
        // and removing through it raises UnsupportedOperationException.
        return Collections.unmodifiableSet(settings.keySet()).iterator();
    }

    @Override
    public boolean isEmpty() {
        return settings.isEmpty();
    }

    @Override
    public Properties getProperties(String prefix) {
        // Keys arrive already stripped of prefix and values as text, so arrays and collections
        // become comma-joined strings.
        Properties properties = new Properties();
        for (Map.Entry<String, String> entry : getByPrefix(prefix).entrySet()) {
            properties.setProperty(entry.getKey(), entry.getValue());
        }
        return properties;
    }

    /**
     * 以prefix开头的配置,key去掉prefix
     */
    @Override
    public Map<String, String> getByPrefix(String prefix) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (String key : settings.keySet()) {
            // A key equal to the prefix is skipped since it would leave an empty name. Example:
            // prefix 'net.' with 'net.timeout' = 5 yields 'timeout' -> '5'. Order follows the
            // concurrent map's iteration, not insertion order.
            if (key.startsWith(prefix) && key.length() > prefix.length()) {
                result.put(key.substring(prefix.length()), stringValue(key));
            }
        }
        return result;
    }

    /**
     * prefixKey.name.xxx形式的配置按name分组
     */
    @Override
    public Map<String, Settings> getGroups(String prefixKey) throws SettingsException {
        // Normalizes so 'pool' and 'pool.' select the same keys.
        String prefix = prefixKey.endsWith(".") ? prefixKey : prefixKey + ".";
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Map.Entry<String, Object> entry : settings.entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(prefix)) {
                continue;
            }
            String rest = key.substring(prefix.length());
            int dot = rest.indexOf('.');
            // dot <= 0 covers a key with no further segment ('pool.size') and an empty group name
            // ('pool..size'); either one fails the whole call rather than being skipped.
            if (dot <= 0) {
                throw new SettingsException("Failed to get setting group for [" + prefix + "] setting prefix and setting [" + key + "] because of a missing '.'");
            }
            String name = rest.substring(0, dot);
            Map<String, Object> group = groups.get(name);
            if (group == null) {
                group = new LinkedHashMap<String, Object>();
                groups.put(name, group);
            }
            // Only the first dot splits: under prefix 'pool', 'pool.io.size' = 4 lands in group
            // 'io' as 'size', and 'pool.io.a.b' as 'a.b'. Raw objects are kept, not text.
            group.put(rest.substring(dot + 1), entry.getValue());
        }
        Map<String, Settings> result = new LinkedHashMap<String, Settings>();
        for (Map.Entry<String, Map<String, Object>> entry : groups.entrySet()) {
            // Each group becomes a new JimSettings sharing this class loader and device info,
            // returned in a read-only map; sslContext isn't passed on, so a group's sslContext()
            // returns null.
            result.put(entry.getKey(), new JimSettings(entry.getValue(), classLoader, deviceInfo));
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * 数组、集合原样转为数组,字符串按逗号拆分
     */
    @Override
    public String[] getStringArray(String key) {
        Object value = settings.get(key);
        if (value == null) {
            return new String[0];
        }
        if (value instanceof String[]) {
            // Cloned so callers can't change the stored array.
            return ((String[]) value).clone();
        }
        if (value instanceof Collection) {
            List<String> list = new ArrayList<String>();
            for (Object o : (Collection<?>) value) {
                // Null elements stay null here, whereas getString prints them as 'null'.
                list.add(o == null ? null : String.valueOf(o));
            }
            return list.toArray(new String[0]);
        }
        String s = String.valueOf(value).trim();
        if (s.isEmpty()) {
            return new String[0];
        }
        // split keeps inner empty pieces and drops trailing ones: 'a, b ,c' gives [a, b, c],
        // 'a,,b' gives [a, , b] and 'a,b,' gives [a, b]. Blank text gives an empty array, as a
        // missing key does.
        String[] parts = s.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    @Override
    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = settings.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = String.valueOf(value).trim();
        // Text is true only for true, on or yes in any case, or exactly 1; any other present
        // value, 'false' or a typo alike, gives false, not defaultValue. A stored Integer 1
        // becomes '1' and is true.
        return "true".equalsIgnoreCase(s) || "1".equals(s) || "on".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s);
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads false.
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultBoolean) {
        // Unboxing can't meet null: the boxed overload returns a stored Boolean, the non-null
        // default passed here, or a computed result.
        return getBoolean(key, Boolean.valueOf(defaultBoolean)).booleanValue();
    }

    @Override
    public DeviceInfo driveInfo() {
        return deviceInfo;
    }

    @Override
    public void driveInfo(DeviceInfo info) {
        this.deviceInfo = info;
    }

    @Override
    public TimeValue getAsTime(String name, TimeValue defaultValue) {
        Object value = settings.get(name);
        // A stored TimeValue is returned as is and a Number is taken as milliseconds (1500 gives
        // 1500 ms); anything else goes to TimeValue.parseTimeValue as text, or as null when
        // absent, with defaultValue. Unlike the size getters, parse errors are not rewrapped as
        // SettingsException.
        if (value instanceof TimeValue) {
            return (TimeValue) value;
        }
        if (value instanceof Number) {
            return TimeValue.timeValueMillis(((Number) value).longValue());
        }
        return TimeValue.parseTimeValue(value == null ? null : String.valueOf(value), defaultValue);
    }

    @Override
    public ByteSizeValue getAsBytesSize(String name, ByteSizeValue defaultValue) {
        Object value = settings.get(name);
        if (value instanceof ByteSizeValue) {
            return (ByteSizeValue) value;
        }
        // Numbers go straight to the long constructor; parse errors from text are rethrown as
        // SettingsException keeping the message and cause.
        if (value instanceof Number) {
            return new ByteSizeValue(((Number) value).longValue());
        }
        try {
            return ByteSizeValue.parseBytesSizeValue(value == null ? null : String.valueOf(value), defaultValue);
        } catch (IllegalArgumentException e) {
            throw new SettingsException(e.getMessage(), e);
        }
    }

    @Override
    public SizeValue getAsSize(String name, SizeValue defaultValue) throws SettingsException {
        Object value = settings.get(name);
        // Same order as getAsBytesSize: stored SizeValue, then Number, then parsed text.
        if (value instanceof SizeValue) {
            return (SizeValue) value;
        }
        if (value instanceof Number) {
            return new SizeValue(((Number) value).longValue());
        }
        try {
            return SizeValue.parseSizeValue(value == null ? null : String.valueOf(value), defaultValue);
        } catch (IllegalArgumentException e) {
            throw new SettingsException(e.getMessage(), e);
        }
    }

    /**
     * key对应的类(或类名)实例化为superClazz的对象,未配置时实例化defaultValue
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAsObj(String key, Class<T> superClazz, Class<? super T> defaultValue) throws Exception {
        Object value = settings.get(key);
        // A stored object that already is a superClazz is returned itself, so every call shares
        // it; only Class or class-name values create a new instance per call.
        if (value != null && superClazz.isInstance(value)) {
            return (T) value;
        }
        Class<?> clazz;
        if (value instanceof Class) {
            clazz = (Class<?>) value;
        } else if (value != null) {
            // Other values are taken as a fully qualified class name through getClassLoader(); an
            // unknown name throws ClassNotFoundException to the caller.
            clazz = getClassLoader().loadClass(String.valueOf(value));
        } else {
            clazz = defaultValue;
        }
        // Reached only with no stored value and a null defaultValue.
        if (clazz == null) {
            return null;
        }
        // Needs an accessible no-arg constructor; the cast throws ClassCastException when the
        // class is not a superClazz.
        return superClazz.cast(clazz.getDeclaredConstructor().newInstance());
    }

    @Override
    public <T> Class<? extends T> getAsClass(String name, Class<? extends T> defaultClazz) throws NoClassSettingsException {
        // No prefix or suffix, so only the stored value itself is tried as a class name.
        return getAsClass(name, defaultClazz, null, null);
    }

    /**
     * 配置值为类名;找不到时依次尝试prefixPackage+值、prefixPackage+值+suffix(首字母大写)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<? extends T> getAsClass(String name, Class<? extends T> defaultClazz, String prefixPackage, String suffix) throws NoClassSettingsException {
        Object value = settings.get(name);
        if (value == null) {
            return defaultClazz;
        }
        if (value instanceof Class) {
            return (Class<? extends T>) value;
        }
        String sValue = String.valueOf(value);
        try {
            return (Class<? extends T>) getClassLoader().loadClass(sValue);
        } catch (ClassNotFoundException e) {
            // Fallback order, e.g. prefixPackage 'a.b.' and suffix 'Codec' with value 'json':
            // 'json', then 'a.b.json', then 'a.b.JsonCodec'. The third try needs both a suffix and
            // a non-empty value; otherwise the failure reaches the final throw with the first
            // ClassNotFoundException as cause.
            if (prefixPackage != null) {
                String fullName = prefixPackage + sValue;
                try {
                    return (Class<? extends T>) getClassLoader().loadClass(fullName);
                } catch (ClassNotFoundException e1) {
                    if (suffix != null && sValue.length() > 0) {
                        fullName = prefixPackage + Character.toUpperCase(sValue.charAt(0)) + sValue.substring(1) + suffix;
                        try {
                            return (Class<? extends T>) getClassLoader().loadClass(fullName);
                        } catch (ClassNotFoundException e2) {
                            // Here the cause is the third attempt's exception.
                            throw new NoClassSettingsException("Failed to load class setting [" + name + "] with value [" + sValue + "]", e2);
                        }
                    }
                }
            }
            throw new NoClassSettingsException("Failed to load class setting [" + name + "] with value [" + sValue + "]", e);
        }
    }

    @Override
    public InputStream sslContext() {
        return sslContext;
    }

    @Override
    public void sslContext(InputStream is) {
        // Keeps the caller's stream as given; nothing in this class reads or closes it.
        this.sslContext = is;
    }

    @Override
    public String toString() {
        return "JimSettings" + settings;
    }

    /**
     * 构建JimSettings
     */
    public static class Builder implements Settings.Builder {

        /**
         * One shared empty instance, built when Builder is initialized.
         */
        public static final Settings EMPTY_SETTINGS = new Builder().build();

        /**
         * Insertion-ordered while building; the order is lost once build copies into the
         * concurrent map.
         */
        private final Map<String, Object> map = new LinkedHashMap<String, Object>();

        private ClassLoader classLoader;

        private DeviceInfo deviceInfo;

        private InputStream sslContext;

        public Builder put(String key, Object value) {
            // Null deletes, so the map handed to the constructor holds no null values for its
            // concurrent copy to reject.
            if (value == null) {
                map.remove(key);
            } else {
                map.put(key, value);
            }
            return this;
        }

        public Builder put(Map<String, ?> values) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Builder put(Settings settings) {
            // Copies raw stored objects via getProperty rather than text, so typed values such as
            // Class or TimeValue survive; the source's class loader and sslContext are not taken.
            Iterator<String> keys = settings.getKeys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(key, settings.getProperty(key));
            }
            // Replaces device info only when the source has one, so an earlier deviceInfo(...)
            // call otherwise stands.
            if (settings.driveInfo() != null) {
                deviceInfo = settings.driveInfo();
            }
            return this;
        }

        /**
         * 保存为不可变列表
         */
        public Builder putArray(String key, List<String> values) {
            // Copies then wraps, so later changes to the caller's list don't show and the stored
            // list can't be modified; a null list removes the key.
            return put(key, values == null ? null : Collections.unmodifiableList(new ArrayList<String>(values)));
        }

        public Builder putArray(String key, String... values) {
            // A null array also removes the key.
            return putArray(key, values == null ? null : java.util.Arrays.asList(values));
        }

        public Builder classLoader(ClassLoader classLoader) {
            this.classLoader = classLoader;
            return this;
        }

        public Builder deviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder sslContext(InputStream sslContext) {
            this.sslContext = sslContext;
            return this;
        }

        public String get(String key) {
            Object value = map.get(key);
            // Plain String.valueOf, so unlike getString a list stored by putArray reads '[a, b]'
            // rather than 'a,b'.
            return value == null ? null : String.valueOf(value);
        }

        @Override
        public JimSettings build() {
            // The constructor copies map, so later puts on this builder don't affect the result;
            // sslContext is set afterwards because the constructor has no parameter for it.
            JimSettings settings = new JimSettings(map, classLoader, deviceInfo);
            settings.sslContext(sslContext);
            return settings;
        }
    }
}
