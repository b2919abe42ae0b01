package com.valdatro.config;

/**
 * Config supplying a disk root path and a user id.
 */
public interface StorageConfig extends ConfigMarker {

    /**
     * Root path on disk
     */
    String diskRootPath();

    String userId();
}
