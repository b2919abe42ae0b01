/*
 * Settings that can be changed; each mutator returns ModifiableSettings so that calls can be
 * chained.
 */
package com.ixlaren.settings;

import java.util.Map;

public interface ModifiableSettings extends Settings {


    ModifiableSettings put(String key, Object value);

    ModifiableSettings putAll(Map<String, Object> settings);

    ModifiableSettings remove(String key);
}
