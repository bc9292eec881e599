package com.brimelio.homeinsurance.activities.self_install.leakbot;

/**
 * Leak states of a LeakBot. The names of the two leaks match, ignoring case, the ids of the
 * thing attributes that report them.
 */
public enum LeakType {
    SLOW_LEAK,
    FAST_LEAK,
    NO_LEAK
}
