package com.helpshift;

/**
 * Stand-in for a Helpshift user.
 */
public class HelpshiftUser {
    private final String identifier;
    private final String email;

    public HelpshiftUser(String identifier, String email) {
        this.identifier = identifier;
        this.email = email;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getEmail() {
        return email;
    }
}
