/*
 * Keeps static references that let code without a Context reach one. getContext prefers the
 * context given to setContext and falls back to the application's own context.
 */
package com.galmemex.dcnative;

import android.app.Application;
import android.content.Context;

import org.qtproject.qt.android.bindings.QtApplication;

public class DCApplication extends QtApplication
{
    // Package-wide access to the application (set in onCreate) and the
    // current context (set via setContext)

    private static Application m_application = null;

    private static Context m_context = null;

    public static Application getApplication()
    {
        return m_application;
    }

    public static Context getContext()
    {
        if (m_context != null)
        {
            return m_context;
        }
        // The fallback requires onCreate to have run; before that m_application is null and this
        // call throws.
        return getApplication().getApplicationContext();
    }

    public static void setContext(Context c)
    {
        m_context = c;
    }

    @Override
    public void onCreate()
    {
        DCNatives.dcLog("DCApplication", "onCreate");
        super.onCreate();
        // Assigned after super.onCreate, so the application is published only once Qt's setup has
        // completed.
        m_application = this;
    }
}
