/*
 * Lets one screen trigger a method in another through a lazily created shared instance that holds
 * a single callback. setMethodCallback replaces any earlier callback, and invokeMethod does
 * nothing until one is set.
 */
package com.norrebex.android.Utils;

/**
 * 1  在主动调用方法所在的Activity中设置回调 mCallBridge.setMethodCallback(mCallback);
 * 2  在需要回调的Activity中创建回调 OnMethodCallback mCallback = new OnMethodCallback() {
 *
 * @Override public void domethod() { //TODO 方法
 * }
 * };
 */
public class ActivityCallBridge {

    public interface OnMethodCallback {
        public void domethod();
    }

    static ActivityCallBridge mCallBridge;

    public static ActivityCallBridge getInstance() {
        if (mCallBridge == null) {
            mCallBridge = new ActivityCallBridge();
        }
        return mCallBridge;
    }

    private OnMethodCallback mCallback;

    public void invokeMethod() {
        if (mCallback != null)
            mCallback.domethod();

    }

    public void setMethodCallback(OnMethodCallback mCallback) {
        // Passing null removes the callback, so later invokeMethod calls do nothing.
        this.mCallback = mCallback;
    }


}
