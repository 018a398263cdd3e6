package com.singular.sdk;

import android.content.Intent;

/**
 * Stand-in for Singular's start-up settings.
 */
public class SingularConfig {
    final String apiKey;
    Intent linkIntent;
    SingularLinkHandler linkHandler;

    /**
     * The secret is ignored here, unlike in Singular's SDK.
     */
    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
    }

    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler) {
        linkIntent = intent;
        linkHandler = handler;
        return this;
    }
}
