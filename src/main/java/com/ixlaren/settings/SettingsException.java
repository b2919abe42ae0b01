/*
 * A JimException raised when a setting's value cannot be read as the requested type, with an
 * optional cause.
 */
package com.ixlaren.settings;

import com.ixlaren.exception.JimException;

/**
 * 配置值无法按要求的类型读取
 */
public class SettingsException extends JimException {

    public SettingsException(String message) {
        super(message);
    }

    public SettingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
