package com.languagekbd;

/**
 * Stand-in for the maker's shared library (not served anywhere): the push token in use.
 */
public class PushConfig {
    public static String regId;
}
