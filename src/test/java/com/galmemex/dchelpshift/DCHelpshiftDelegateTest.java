/*
 * Calls the Helpshift delegate's hooks directly and checks, in order, the native callbacks that
 * NativeGame logs. These are the unread count set through Support.setNotificationCount, then each
 * sent message flagged true only when it began a conversation, then a received notification's
 * count.
 */
package com.galmemex.dchelpshift;

import static org.junit.Assert.assertEquals;

import com.helpshift.support.Support;

import java.util.List;

import apptest.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DCHelpshiftDelegateTest {

    @Test
    public void unreadCountsAndSentMessagesReachTheGame() {
        Run.start();
        DCHelpshiftDelegate delegate = new DCHelpshiftDelegate();
        Support.setNotificationCount(2);

        delegate.reportUnreadMessages();
        Run.idle();
        delegate.newConversationStarted("hi");
        delegate.userRepliedToConversation("ok");
        delegate.didReceiveNotification(4);

        assertEquals(List.of("DCHelpshiftDelegate.MessageReceived(2)", "DCHelpshiftDelegate.MessageSent(hi, true)",
                "DCHelpshiftDelegate.MessageSent(ok, false)", "DCHelpshiftDelegate.MessageReceived(4)"), Run.nativeCalls());
    }
}
