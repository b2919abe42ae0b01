/*
 * Leveled logging contract marked as config, with five levels e, w, i, d and v, each offering the
 * same three overloads: a throwable alone, a throwable with format and arguments, or format and
 * arguments alone.
 */
package com.valdatro.config;

public interface Logger extends ConfigMarker {

    void e(Throwable throwable);

    void e(Throwable throwable, String format, Object... args);

    void e(String format, Object... args);

    void w(Throwable throwable);

    void w(Throwable throwable, String format, Object... args);

    void w(String format, Object... args);

    void i(Throwable throwable);

    void i(Throwable throwable, String format, Object... args);

    void i(String format, Object... args);

    void d(Throwable throwable);

    void d(Throwable throwable, String format, Object... args);

    void d(String format, Object... args);

    void v(Throwable throwable);

    void v(Throwable throwable, String format, Object... args);

    void v(String format, Object... args);
}
