/*
 * A SettingsException for when a class named in the settings cannot be found.
 */
package com.ixlaren.settings;

/**
 * 配置中的类名找不到对应的类
 */
public class NoClassSettingsException extends SettingsException {

    public NoClassSettingsException(String message) {
        super(message);
    }

    public NoClassSettingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
