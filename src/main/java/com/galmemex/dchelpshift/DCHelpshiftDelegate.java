/*
 * Forwards Helpshift support events to native code. New conversations and replies go to
 * MessageSent, with a flag marking whether the conversation is new. Unread counts go to
 * MessageReceived, either pushed through didReceiveNotification or pulled on demand by
 * reportUnreadMessages. Every other callback only writes a line through DCNatives.dcLog.
 */
package com.galmemex.dchelpshift;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmemex.DCApplication;
import com.galmemex.dcnative.DCNatives;
import com.helpshift.HelpshiftUser;
import com.helpshift.conversation.activeconversation.model.ActionType;
import com.helpshift.delegate.AuthenticationFailureReason;
import com.helpshift.support.Support;

import java.io.File;

public class DCHelpshiftDelegate implements Support.Delegate
{
    /**
     * Receives an unread-message count; both didReceiveNotification and the success handler of
     * reportUnreadMessages feed it.
     */
    private static native void MessageReceived(int messages);
    /**
     * The boolean is true when the text opened a new conversation and false when it was a reply to
     * an existing one.
     */
    private static native void MessageSent(String message, boolean newConversation);

    /**
     * Asks Helpshift for the unread count, and the answer arrives later in one of two handlers.
     * The context from DCApplication.getContext() is cast to Activity, so this throws
     * ClassCastException if that context is not an Activity.
     */
    public void reportUnreadMessages()
    {
        ((Activity) DCApplication.getContext()).runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The first handler receives the count on success and the second receives
                // failures. Both are bound to the main looper, so their handleMessage runs on the
                // UI thread.
                Support.getNotificationCount(new Handler(Looper.getMainLooper())
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        // msg.obj is read as a Bundle holding "value" (the count) and "cache"
                        // (true when the count came from the local cache rather than the server).
                        // The count is forwarded in both cases; only the log text differs.
                        Bundle bundle = (Bundle) msg.obj;
                        int count = bundle.getInt("value");
                        if (bundle.getBoolean("cache"))
                        {
                            DCNatives.dcLog("Android Helpshift", "local: " + count);
                        } else
                        {
                            DCNatives.dcLog("Android Helpshift", "server: " + count);
                        }
                        DCHelpshiftDelegate.MessageReceived(count);
                    }
                }, new Handler(Looper.getMainLooper())
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        // Failure only logs the message fields, so the native side receives no
                        // count for this request.
                        DCNatives.dcLog("Android Helpshift FailHandler", "getNotificationCount failed: " + msg.toString());
                        DCNatives.dcLog("FailHandler", "arg1: " + msg.arg1);
                        DCNatives.dcLog("FailHandler", "arg2: " + msg.arg2);
                        DCNatives.dcLog("FailHandler", "data: " + msg.getData().toString());
                    }
                });
            }
        });
    }

    public void sessionBegan()
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "Helpshift session began");
    }

    public void sessionEnded()
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "Helpshift session ended");
    }

    public void newConversationStarted(String newConversationMessage)
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "new conversation started with message : " + newConversationMessage);
        // true marks the start of a new conversation.
        MessageSent(newConversationMessage, true);
    }

    public void conversationEnded()
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "conversationEnded");
    }

    public void userRepliedToConversation(String newMessage)
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "user replied with message: " + newMessage);
        // false marks a reply in an existing conversation.
        MessageSent(newMessage, false);
    }

    public void userCompletedCustomerSatisfactionSurvey(int rating, String feedback)
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "user completed csat with rating: " + rating + " and feedback: " + feedback);
    }

    public void displayAttachmentFile(File file)
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "display attachment file " + file.getAbsolutePath());
    }

    public void displayAttachmentFile(Uri file)
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "display attachement Uri " + file.toString());
    }

    public void didReceiveNotification(int messageCount)
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "new messages count: " + messageCount);
        MessageReceived(messageCount);
    }

    public void authenticationFailed(HelpshiftUser user, AuthenticationFailureReason reason)
    {
        // Logs the user's identifier and email together with the failure reason; nothing is
        // forwarded to native code.
        DCNatives.dcLog("DCHelpshiftDelegate", "Authentication failed for the user, identifier: " + user.getIdentifier() + ", email : " + user.getEmail() + " and reason : " + reason);
    }

    public void userClickOnAction(ActionType actionType, String data)
    {
        DCNatives.dcLog("DCHelpshiftDelegate", "userClickOnAction for type: " + actionType + " and data: " + data);
    }
}
