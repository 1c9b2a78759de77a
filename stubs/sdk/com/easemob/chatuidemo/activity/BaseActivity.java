// Stand-in for the Easemob chat demo's base screen: a plain Activity.
package com.easemob.chatuidemo.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
