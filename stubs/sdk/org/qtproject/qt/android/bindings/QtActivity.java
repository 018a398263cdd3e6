package org.qtproject.qt.android.bindings;

import android.app.Activity;

/**
 * Stand-in for Qt for Android's activity binding, which loads the native game. Here it is a
 * plain Activity.
 */
public class QtActivity extends Activity {
}
