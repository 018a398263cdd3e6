package org.qtproject.qt.android.bindings;

import android.app.Application;

/**
 * Stand-in for Qt for Android's application binding. Here it is a plain Application.
 */
public class QtApplication extends Application {
}
