package com.braverix.smallzhi.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braverix.boxapp.standin.BoxServices;
import com.braverix.smallzhi.BoxManager;
import com.braverix.smallzhi.BoxStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How an app on the box uses the library, run under Robolectric against the stand-in services:
 * mvn -q test -Dtest=BoxManagerExample
 */
@RunWith(RobolectricTestRunner.class)
public class BoxManagerExample {
    @Test
    public void run() throws Exception {
        // On the box these services are already there; here the stand-in plays them.
        BoxServices.Registry registry = new BoxServices.Registry();
        // Registration has to come before any BoxManager call, or the calls find no "box" or
        // "boxregistry" service to reach.
        BoxServices.register(new BoxServices.Box("2.0.1", "SN-0001", "voice"), registry);

        BoxManager box = BoxManager.getInstance();
        box.listen(new BoxStateListener() {
            @Override
            public void onKeyEventChanged(int keyevent) {
                System.out.println("key event: " + keyevent);
            }

            @Override
            public void onAuxinHotplugChanged(int state) {
                System.out.println("aux-in hotplug: " + state);
            }
        }, BoxStateListener.LISTEN_KEY_EVENT_CHANGED | BoxStateListener.LISTEN_AUXIN_HOTPLUG_CHANGED);

        System.out.println("version: " + box.getVersion() + ", sn: " + box.getSnNumber());
        box.setLedLight(1, BoxManager.LED_COLOR_BLUE);
        box.playAuxin();
        System.out.println("aux-in state: " + box.getAuxinState());
        box.send433Msg("open");

        // These only queue delivery on the main looper, so nothing is printed until the idle below
        // runs it.
        registry.pressKey(BoxManager.BOX_KEY_VOLUME_UP);
        registry.auxinHotplug(BoxManager.AUXIN_HOTPLUG_IN);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
