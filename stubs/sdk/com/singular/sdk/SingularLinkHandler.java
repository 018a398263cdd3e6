package com.singular.sdk;

/**
 * Stand-in for Singular's deep link callback.
 */
public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
