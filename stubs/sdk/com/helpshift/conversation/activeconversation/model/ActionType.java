package com.helpshift.conversation.activeconversation.model;

/**
 * Stand-in for the kinds of action a Helpshift message can offer.
 */
public enum ActionType {
    CALL,
    LINK
}
