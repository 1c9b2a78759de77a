/*
 * Extends HXApplication without adding behaviour; onCreate only calls the superclass.
 */
package com.Telnetia.ayi51cast;

import com.easemob.chatuidemo.HXApplication;

public class BaseActivity extends HXApplication {
    private static final String TAG = BaseActivity.class.getSimpleName();

    public void onCreate() {
        super.onCreate();
    }

}
