package com.valdatro.config;

/**
 * Marker interface of config
 */
public interface ConfigMarker {
}
