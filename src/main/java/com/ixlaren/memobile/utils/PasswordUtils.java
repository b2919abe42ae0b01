package com.ixlaren.memobile.utils;

/**
 * The login password rule, under the name the settings screens use; see
 * {@link com.ixlaren.memobile.utils.string.PasswordUtils}.
 */
public class PasswordUtils extends com.ixlaren.memobile.utils.string.PasswordUtils {

    private PasswordUtils() {
    }
}
