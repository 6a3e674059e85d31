package com.cyvovo.hyper.ui;

/**
 * Base of the screens that host fragments (AppCompatActivity is a FragmentActivity).
 */
public class BaseFragmentActivity extends BaseActivity {
}
