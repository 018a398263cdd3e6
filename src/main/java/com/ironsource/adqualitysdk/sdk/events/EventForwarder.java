/*
 * Passes each event an EventReceiver gets to EventSender, typed RECEIVED, for the session of the
 * listener that owns this forwarder.
 */
package com.ironsource.adqualitysdk.sdk.events;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Forwards the received event back to the adSession.
 */
class EventForwarder implements EventReceiver {

    private SessionListener owner;

    EventForwarder(SessionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onEventReceived(JSONObject eventData) throws UnsupportedEncodingException {
        // The session is looked up again from owner.adSession for each event rather than kept.
        EventSender.send(AdSession.getSession(owner.adSession), EventType.RECEIVED, eventData);
    }
}
