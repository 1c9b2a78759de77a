/*
 * Holds the one DataListener that worker threads in subclasses call when a request finishes,
 * passing a tag and a tag-specific payload.
 */
package com.Telnetia.ayi51cast.thread;

public class ThreadManage {
    private static final String TAG = "ThreadManage";

    public DataListener mDataListener;

    /** 初始化Listener方法 */
    public void setDataListener(DataListener dataListener) {
        mDataListener = dataListener;
    }

    public static interface DataListener {
        public void onDataEnd(String tag, Object obj);
    }
}
