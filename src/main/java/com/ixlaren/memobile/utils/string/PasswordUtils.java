package com.ixlaren.memobile.utils.string;

import java.util.regex.Pattern;

/**
 * The login password rule.
 */
public class PasswordUtils {

    /** At most 16 visible ASCII characters, with at least one letter and one digit. */
    private static final Pattern LOGIN_PSW = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{1,16}$");

    protected PasswordUtils() {
    }

    /**
     * Whether the password has the required make-up: letters and digits (symbols allowed), no
     * spaces or other characters, at most 16 long. The minimum length is checked apart.
     */
    public static boolean conformLoginPsw(String password) {
        return password != null && LOGIN_PSW.matcher(password).matches();
    }
}
