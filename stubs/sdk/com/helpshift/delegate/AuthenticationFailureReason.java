package com.helpshift.delegate;

/**
 * Stand-in for Helpshift's reasons of a failed user authentication.
 */
public enum AuthenticationFailureReason {
    AUTH_TOKEN_NOT_PROVIDED,
    INVALID_AUTH_TOKEN
}
