package com.helpshift.support;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.helpshift.HelpshiftUser;
import com.helpshift.conversation.activeconversation.model.ActionType;
import com.helpshift.delegate.AuthenticationFailureReason;

import java.io.File;

/**
 * Stand-in for Helpshift's Support API: answers the unread message count that it holds, from its
 * cache. A run sets that count with setNotificationCount.
 */
public class Support {
    private static int notificationCount;

    public interface Delegate {
        void sessionBegan();

        void sessionEnded();

        void newConversationStarted(String newConversationMessage);

        void conversationEnded();

        void userRepliedToConversation(String newMessage);

        void userCompletedCustomerSatisfactionSurvey(int rating, String feedback);

        void displayAttachmentFile(File file);

        void displayAttachmentFile(Uri file);

        void didReceiveNotification(int messageCount);

        void authenticationFailed(HelpshiftUser user, AuthenticationFailureReason reason);

        void userClickOnAction(ActionType actionType, String data);
    }

    public static void setNotificationCount(int count) {
        notificationCount = count;
    }

    /**
     * Sends the count to the success handler as a Bundle with "value" and "cache".
     */
    public static void getNotificationCount(Handler success, Handler failure) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", notificationCount);
        bundle.putBoolean("cache", true);
        Message.obtain(success, 0, bundle).sendToTarget();
    }
}
