/*
 * Config marker type that returns three class names as strings.
 */
package com.valdatro.config;

public interface ClassNameConfig extends ConfigMarker {

    String logNClzName();

    String setupConfigClzName();

    String uiConfigClzName();
}
