package com.singular.sdk;

/**
 * Stand-in for a resolved Singular link.
 */
public class SingularLinkParams {
    private final String deeplink;

    SingularLinkParams(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
