package com.languagekbd.common;

/**
 * Stand-in for the maker's shared library (not served anywhere): a per-session counter.
 */
public class SessionState {
    public static int counter;
}
