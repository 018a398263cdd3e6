/*
 * Keeps static references to the application and to a current context for code without an activity
 * at hand. `onCreate` logs the call, runs the DexBridge hook, then `performOnCreate`, which runs
 * `QtApplication.onCreate` and only then stores the application. `getContext` prefers a context
 * set through `setContext`, such as `DCActivity`, and otherwise falls back to the application
 * context.
 */
package com.galmemex;

import android.app.Application;
import android.content.Context;

import com.galmemex.dcnative.DCNatives;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.qtproject.qt.android.bindings.QtApplication;

public class DCApplication extends QtApplication {
    public static Application getApplication() {
        return m_application;
    }

    public static Context getContext() {
        if (m_context != null) {
            return m_context;
        }
        // Needs `performOnCreate` to have run when no context was set, because `m_application` is
        // assigned there.
        return getApplication().getApplicationContext();
    }

    public static void setContext(Context context) {
        m_context = context;
    }

    private static Application m_application;
    private static Context m_context;

    public static void performOnCreate(DCApplication application) {
        DCNatives.dcLog("DCApplication", "onCreate");
        application.superOnCreate();
        m_application = application;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/galmemex/DCApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        performOnCreate(this);
    }

    private void superOnCreate() {
        super.onCreate();
    }
}
