package nativegame;

import com.galmemex.dchelpshift.DCHelpshiftDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game, receiving DCHelpshiftDelegate's callbacks.
 */
@Implements(DCHelpshiftDelegate.class)
public class ShadowDCHelpshiftDelegate {
    @Implementation
    protected static void MessageReceived(int messages) {
        NativeGame.callback("DCHelpshiftDelegate", "MessageReceived", messages);
    }

    @Implementation
    protected static void MessageSent(String message, boolean newConversation) {
        NativeGame.callback("DCHelpshiftDelegate", "MessageSent", message, newConversation);
    }
}
