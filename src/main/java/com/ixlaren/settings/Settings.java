/*
 * Read-side contract for application configuration. Values are looked up by string key and
 * returned as strings, numbers, booleans, arrays, time or size units, classes or instances, with
 * overloads that take a default. Keys can also be split by prefix into Properties, maps or grouped
 * Settings. Besides key-value lookup, it carries a DeviceInfo and an SSL input stream through
 * paired getter and setter methods.
 */
package com.ixlaren.settings;

import com.ixlaren.common.unit.ByteSizeValue;
import com.ixlaren.common.unit.SizeValue;
import com.ixlaren.common.unit.TimeValue;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 应用配置文件,提供各种类型的获取方式
 *
 */
public interface Settings {

    /**
     * Builder whose only contract is to produce a Settings instance.
     */
    public interface Builder{

        Settings build();
    }

    String getString(String key);

    String getString(String key, String defaultValue);


    Integer getInteger( String key,Integer defaultValue);


    double getDouble(String key);

    double getDouble(String key, double defaultValue);

    /**
     * The boxed overloads accept a null default, which the primitive forms cannot.
     */
    Double getDouble(String key, Double defaultValue);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    Float getFloat(String key, Float defaultValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);


    Long getLong(String key, Long defaultValue);

    Object getProperty(String key);

    ClassLoader getClassLoader();

    boolean containsKey(String key);

    Iterator<String> getKeys();

    boolean isEmpty();

    Properties getProperties(String prefix);

    Map<String, String> getByPrefix(String prefix);

    Map<String, Settings> getGroups(String prefixKey) throws SettingsException;

    String[] getStringArray(String key);

    Boolean getBoolean(String key, Boolean defaultValue);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultBoolean);

    ClassLoader getClassLoaderIfSet();

    /**
     * The getter and setter share the name driveInfo and differ only by the argument.
     */
    DeviceInfo driveInfo();

    void driveInfo(DeviceInfo info);

    TimeValue getAsTime(String name, TimeValue defaultValue);

    ByteSizeValue getAsBytesSize(String name,ByteSizeValue defaultValue);

    SizeValue getAsSize(String name,SizeValue defaultValue) throws SettingsException;

    <T> T getAsObj(String key,Class<T> superClazz,Class<? super T> defaultValue) throws Exception;

   <T> Class<? extends T> getAsClass(String name, Class<? extends T> defaultClazz) throws NoClassSettingsException;

   <T> Class<? extends T> getAsClass(String name, Class<? extends T> defaultClazz, String prefixPackage, String suffix) throws NoClassSettingsException;

    /**
     * Like driveInfo, the no-argument form reads the stream and the one-argument form stores it.
     */
    InputStream sslContext();

    void sslContext(InputStream is);

}
