/*
 * Unchecked exception that wraps an IOException and tags it with a Kind, either authorization or
 * kill switch, so callers can branch on getKind instead of on the message text.
 */
package com.brimelio.homeinsurance.backend.requests;

import java.io.IOException;

public class RetrofitException extends RuntimeException {

    public enum Kind {
        AUTHORIZATION,
        KILL_SWITCH
    }

    private final Kind kind;

    /**
     * Private, so instances come only from the two factories, which copy the cause's message and
     * keep the cause.
     */
    private RetrofitException(String message, Kind kind, Throwable exception) {
        super(message, exception);
        this.kind = kind;
    }

    public static RetrofitException authError(IOException exception) {
        return new RetrofitException(exception.getMessage(), Kind.AUTHORIZATION, exception);
    }

    public static RetrofitException killSwitchError(IOException exception) {
        return new RetrofitException(exception.getMessage(), Kind.KILL_SWITCH, exception);
    }

    public Kind getKind() {
        return kind;
    }
}
