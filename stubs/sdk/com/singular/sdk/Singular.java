package com.singular.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Singular SDK: keeps and logs the revenue it is given, and resolves a Singular
 * link from the intent's own data, without a link server: the link's _dl parameter when it has
 * one, else the link itself.
 */
public class Singular {
    private static final String TAG = "Singular";
    public static final List<String> revenues = new ArrayList<>();
    public static final List<SingularAdData> adRevenues = new ArrayList<>();

    public static boolean init(Context context, SingularConfig config) {
        Log.d(TAG, "init with key " + config.apiKey);
        Uri data = config.linkIntent != null ? config.linkIntent.getData() : null;
        if (data != null && config.linkHandler != null) {
            String deeplink = data.isHierarchical() && data.getQueryParameter("_dl") != null
                    ? data.getQueryParameter("_dl") : data.toString();
            new Handler(Looper.getMainLooper()).post(() -> config.linkHandler.onResolved(new SingularLinkParams(deeplink)));
        }
        return true;
    }

    public static void revenue(String currency, double amount) {
        Log.d(TAG, "revenue " + amount + " " + currency);
        revenues.add(currency + " " + amount);
    }

    public static void adRevenue(SingularAdData data) {
        Log.d(TAG, "adRevenue " + data);
        adRevenues.add(data);
    }
}
