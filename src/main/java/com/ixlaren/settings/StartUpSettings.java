/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.ixlaren.settings;

public interface StartUpSettings {
}
