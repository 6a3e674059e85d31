package com.cyvovo.hyper;

import android.app.Activity;

/**
 * Named only in Bugly's list of screens that may show the upgrade dialog.
 */
public class MainActivity extends Activity {
}
