/*
 * Turns service callbacks into calls on the app's thread. The service invokes the binder stub in
 * callback on a binder thread. Each stub method posts a Message whose what is the matching LISTEN_
 * flag, and the Handler then calls the overridable no-op method for that event. Subclasses
 * override only the events they subscribed to through BoxManager.listen.
 */
package com.braverix.smallzhi;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.braverix.boxapp.intf.IBoxStateListener;

public class BoxStateListener {
    private static final String TAG = "BoxStateListener";
    private static final boolean DBG = true;

    /**
     * Each flag is a single bit, so flags can be ORed into the events mask, e.g. 1 | 8 = 9 for key
     * and body induction events; the same values serve as the Message codes below.
     */
    public static final int LISTEN_NONE = 0;
    public static final int LISTEN_KEY_EVENT_CHANGED = 1;
    public static final int LISTEN_SMART_LINK_MODE_CHANGED = 1 << 1;
    public static final int LISTEN_AUXIN_HOTPLUG_CHANGED = 1 << 2;
    public static final int LISTEN_BODY_INDUCTION_CHANGED = 1 << 3;

    public void onKeyEventChanged(int keyevent) {
    }

    public void onSmartLinkChanged(String[] result) {
    }

    public void onAuxinHotplugChanged(int state) {
    }

    public void onBodyInductionChanged(int state) {
    }

    /**
     * Package-private so that BoxManager.listen can register it. It uses mHandler only when a
     * callback arrives, after construction, so declaring it before mHandler does not matter.
     */
    IBoxStateListener callback = new IBoxStateListener.Stub() {
        @Override
        public void onKeyEventChanged(int keyevent) throws RemoteException {
            Message.obtain(mHandler, LISTEN_KEY_EVENT_CHANGED, keyevent, 0).sendToTarget();
        }

        @Override
        public void onSmartlinkModeChanged(String[] result) throws RemoteException {
            Message.obtain(mHandler, LISTEN_SMART_LINK_MODE_CHANGED, result).sendToTarget();
        }

        @Override
        public void onAuxinHotplugChanged(int auxinState) throws RemoteException {
            Message.obtain(mHandler, LISTEN_AUXIN_HOTPLUG_CHANGED, auxinState, 0).sendToTarget();
        }

        @Override
        public void onBodyInductionChanged(int induction) throws RemoteException {
            Message.obtain(mHandler, LISTEN_BODY_INDUCTION_CHANGED, induction, 0).sendToTarget();
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this listener, so
     * the listener must be created on a thread with a Looper, and the on... methods run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            log("what=0x" + Integer.toHexString(msg.what) + " msg:" + msg);
            switch (msg.what) {
                case LISTEN_KEY_EVENT_CHANGED:
                    onKeyEventChanged(msg.arg1);
                    break;

                case LISTEN_SMART_LINK_MODE_CHANGED:
                    onSmartLinkChanged((String[])msg.obj);
                    break;

                case LISTEN_AUXIN_HOTPLUG_CHANGED:
                    onAuxinHotplugChanged(msg.arg1);
                    break;

                case LISTEN_BODY_INDUCTION_CHANGED:
                    onBodyInductionChanged(msg.arg1);
                    break;
            }
        }
    };

    private void log(String msg) {
        if (DBG) {
            Log.d(TAG, msg);
        }
    }
}
