/*
 * Gives app code one shared object for driving a speaker box's hardware service. Every public
 * method looks up the "box" binder service afresh through ServiceManager, wraps it with the AIDL
 * stub and forwards its arguments. listen does the same with the "boxregistry" service to register
 * a BoxStateListener's callback. No service handle or other state is kept between calls. When the
 * service is absent or the call throws, methods return early with null, 0, false or nothing; some
 * print the stack trace and others stay silent.
 */
package com.braverix.smallzhi;

import android.os.ServiceManager;

import com.braverix.boxapp.intf.IBox;
import com.braverix.boxapp.intf.IBoxRegistry;

/*
 * @Singleton
 */
public class BoxManager {
    /**
     * Created eagerly when the class is initialized, so getInstance needs no locking and every
     * caller gets this same object; the private constructor prevents other instances.
     */
    private static BoxManager sInstance = new BoxManager();

    //--------------------device key code-----------------
    public static final int BOX_KEY_INVALID = 0;

    /**
     * Key codes go up in steps of ten per key, and a key with a long-press variant uses its short
     * code plus one, e.g. BOX_KEY_PREV 10 and BOX_KEY_PREV_LONG_PRESS 11; none of the methods
     * below read these values.
     */
    public static final int BOX_KEY_PREV = 10;
    public static final int BOX_KEY_PREV_LONG_PRESS = 11;

    public static final int BOX_KEY_NEXT = 20;
    public static final int BOX_KEY_NEXT_LONG_PRESS = 21;

    public static final int BOX_KEY_FAVOR = 30;
    public static final int BOX_KEY_FAVOR_LONG_PRESS = 31;

    public static final int BOX_KEY_FORBIDDEN = 40;
    public static final int BOX_KEY_FORBIDDEN_LONG_PRESS = 41;

    public static final int BOX_KEY_LOGO = 50;
    public static final int BOX_KEY_LOGO_LONG_PRESS = 51;

    /**
     * Wi-Fi config and the two volume keys have no long-press code; after 60, reset is the only
     * key that has one (90 and 91).
     */
    public static final int BOX_KEY_WIFI_CONFIG = 60;
    
    public static final int BOX_KEY_VOLUME_UP = 70;
    public static final int BOX_KEY_VOLUME_DOWN = 80;
    public static final int BOX_KEY_RESET = 90;
    public static final int BOX_KEY_RESET_LONG_PRESS = 91;

    //--------------------status led context-----------------------
    public static final int LED_COLOR_RED = 1;
    public static final int LED_COLOR_GREEN = 2;
    public static final int LED_COLOR_BLUE = 3;
    public static final int LED_COLOR_ORANGE = 4;
    public static final int LED_COLOR_WHITE = 5;
    /**
     * LED_COLOR_OFF is the color turnoffAllLedLight sends, paired with 0 in the third slot.
     */
    public static final int LED_COLOR_OFF = 6;

    //--------------------power led conext-----------------------
    public static final int POWER_BLUE_LED_LIGHT = 1;
    public static final int POWER_RED_LED_LIGHT = 2;
    /**
     * ON and OFF are the enable argument of setPowerLedLight, a separate slot from the led type,
     * so POWER_LED_ON sharing the value 1 with POWER_BLUE_LED_LIGHT is not a clash.
     */
    public static final int POWER_LED_ON = 1;
    public static final int POWER_LED_OFF = 0;
    
    //--------------------handle auxin state-----------------------
    public static final int BOX_AUXIN_PLAY = 2;
    /**
     * playAuxin and stopAuxin send these two values to the service's handleAuxin.
     */
    public static final int BOX_AUXIN_STOP = 3;

    //--------------------define box policy-----------------------
    public static final int POLICY_FOR_NONE = 0;
    /**
     * setBoxPolicy forwards its argument without checking that it is one of these three.
     */
    public static final int POLICY_FOR_FACTORY = 1;
    public static final int POLICY_FOR_VOICEAPP = 2;

    //--------------------switch codec channel-----------------------
    public static final int CODEC_LEFT_CHANNEL = 1;
    public static final int CODEC_RIGHT_CHANNEL = 2;
    public static final int CODEC_DOUBLE_CHANNEL = 3;

    //--------------------auxin hotplug state-----------------------
    public static final int AUXIN_HOTPLUG_NONE = 0;
    public static final int AUXIN_HOTPLUG_IN = 1;
    public static final int AUXIN_HOTPLUG_OUT = 2;

    private BoxManager() {
    }

    public static BoxManager getInstance() {
        return sInstance;
    }

    private IBox getIBox() {
        // Looked up on every call rather than cached. The generated asInterface returns null when
        // getService finds no binder, and callers test for that null.
        return IBox.Stub.asInterface(ServiceManager.getService("box"));
    }

    private IBoxRegistry getIBoxRegistry() {
        // Same per-call lookup as getIBox, but for the registry service that listen uses.
        return IBoxRegistry.Stub.asInterface(ServiceManager.getService("boxregistry"));
    }

    /*
     * @just listen event change
     */
    public void listen(BoxStateListener listener, int events) {
        try {
            IBoxRegistry boxregistry = getIBoxRegistry();
            if (boxregistry == null)
                return;
            // Hands over the listener's binder callback, not the listener itself. events is
            // forwarded as is, so a mask built from BoxStateListener flags is what reaches the
            // registry, e.g. key events plus auxin hotplug is 1 | 4 = 5. A null listener throws
            // here, and the exception is only printed.
            boxregistry.listen(listener.callback, events);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * @get box version
     */
    public String getVersion() {
        try {
            IBox box = getIBox();
            if (box == null)
                return null;
            // Null comes back both when the service is absent and when the remote call fails, so
            // callers cannot tell these apart and must null-check.
            return box.getVersion();
        } catch (Exception ex) {
            return null;
        }
    }

    public void toggleLogDebug(boolean logEnable) {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.toggleLogDebug(logEnable);
        } catch (Exception ex) {
        }
    }

    //turn on all led lights
    public void turnonAllLedLight(int color, int brightness) {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            // Uses the fixed id 25 in place of a single led id, and brightness goes into the same
            // third slot that setLedLight fills with ledcontext.
            box.setLedLight(25, color, brightness);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //turn off all led lights
    public void turnoffAllLedLight() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            // Turning all leds off uses a different fixed id, 26.
            box.setLedLight(26, LED_COLOR_OFF, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * @just set single led state
     *
     * @param color including:
     * LED_COLOR_RED
     * LED_COLOR_GREEN
     * LED_COLOR_BLUE
     * LED_COLOR_ORANGE
     * LED_COLOR_WHITE
     * LED_COLOR_OFF
     */
    public void setLedLight(int id, int color) {
        // Supplies 1 as the ledcontext, so two-argument callers always send that value.
        setLedLight(id, color, 1);
    }

    /**
     * id, color and ledcontext are forwarded unchecked to the same service method that the all-led
     * helpers above use.
     */
    public void setLedLight(int id, int color, int ledcontext) {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.setLedLight(id, color, ledcontext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * @just box into smartlink mode
     */
    public void enterSmartLinkMode() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.enterSmartLinkMode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * @just get the box sn number
     */
    public String getSnNumber() {
        try {
            IBox box = getIBox();
            if (box == null)
                return null;
            return box.getSnNumber();
        } catch (Exception ex) {
            return null;
        }
    }

    /*
     * @just notice box into normal mode
     */
    public void enterNormalMode() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.enterNormalMode();
        } catch (Exception ex) {
        }
    }

    /*
     * @just set upgrade property to box
     */
    public void setUpgradeProperty(String file) {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.setUpgradeProperty(file);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * @just stop boot led light showing
     */
    public void stopBootLedShowing() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.stopBootLedShowing();
        } catch (Exception ex) {
        }
    }

    /*
     * @param ledType including:
     * POWER_BLUE_LED_LIGHT
     * POWER_RED_LED_LIGHT
     *
     * @param enable ledType is turn on or turn off, including:
     * POWER_LED_ON
     * POWER_LED_OFF
     */
    public void setPowerLedLight(int ledType, int enable) {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.setPowerLedLight(ledType, enable);
        } catch (Exception ex) {
        }
    }

    /*
     * @just send 433M message
     */
    public void send433Msg(String msg) {
        // A null string is dropped before the service is looked up, so nothing is sent.
        if (msg == null)
            return;

        try {
            IBox box = getIBox();
            if (box == null)
                return;
            // ISO-8859-1 turns each char from U+0000 to U+00FF into one byte of the same value,
            // e.g. "A1" becomes {0x41, 0x31}; chars beyond that range become '?'. The charset is
            // standard on every Java platform, so the checked encoding exception should not occur
            // here.
            box.send433Msg(msg.getBytes("ISO-8859-1"));
        } catch (Exception ex) {
        }
    }

    /*
     * @just send 433M message
     */
    public void send433Msg(byte[] msg) {
        if (msg == null)
            return;

        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.send433Msg(msg);
        } catch (Exception ex) {
        }
    }

    /*
     * @just playing auxin
     */
    public void playAuxin() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.handleAuxin(BOX_AUXIN_PLAY);
        } catch (Exception ex) {
        }
    }

    /*
     * @just stop playing auxin
     */
    public void stopAuxin() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.handleAuxin(BOX_AUXIN_STOP);
        } catch (Exception ex) {
        }
    }

    /*
     * @just set box policy
     *
     * @param policy including:
     * POLICY_FOR_NONE,
     * POLICY_FOR_FACTORY,
     * POLICY_FOR_VOICEAPP,
     */
    public void setBoxPolicy(int policy) {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.setBoxPolicy(policy);
        } catch (Exception ex) {
        }
    }

    /*
     * @just enable body induction
     */
    public void enableBodyInduction() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.enableBodyInduction();
        } catch (Exception ex) {
        }
    }

    /*
     * @just stop body induction
     */
    public void stopBodyInduction() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.stopBodyInduction();
        } catch (Exception ex) {
        }
    }

    /*
     * @just switch codec channels
     */
    public void switchCodecChannel(int channels) {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.switchCodecChannel(channels);
        } catch (Exception ex) {
        }
    }

    /*
     * @just get current auxin status, 0 when the box is unavailable
     */
    public int getAuxinState() {
        try {
            IBox box = getIBox();
            if (box == null)
                return 0;
            return box.getAuxinState();
        } catch (Exception ex) {
            return 0;
        }
    }

    /*
     * @just set touchKey light state, always on touchkey 0
     */
    public boolean setTouchKeyLight(int id, boolean enable) {
        try {
            IBox box = getIBox();
            if (box == null)
                return false;
            // The service's boolean is returned unchanged; false also covers a missing service or
            // a failed call.
            return box.setTouchkeyLight(0, enable);
        } catch (Exception ex) {
            return false;
        }
    }

    /*
     * @just turn on touchkey lights
     */
    public boolean turnonTouchKeyLight() {
        // Passes id 0 and returns the same boolean as setTouchKeyLight.
        return setTouchKeyLight(0, true);
    }

    /*
     * @just turn off touchkey lights
     */
    public boolean turnoffTouchKeyLight() {
        return setTouchKeyLight(0, false);
    }

    /*
     * @just bt play next
     */
    public void btPlayNext() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.btPlayNext();
        } catch (Exception ex) {
        }
    }

    /*
     * @just bt play prev
     */
    public void btPlayPrev() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.btPlayPrev();
        } catch (Exception ex) {
        }
    }

    /*
     * @just bt play pause
     */
    public void btPlayPause() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.btPlayPause();
        } catch (Exception ex) {
        }
    }

    /*
     * @just bt play stop
     */
    public void btPlayStop() {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.btPlayStop();
        } catch (Exception ex) {
        }
    }

    /*
     * @param adbOpen : true turn on adb debug, false turn off.
     */
    public void handleAdbDebug(boolean adbOpen) {
        try {
            IBox box = getIBox();
            if (box == null)
                return;
            box.handleAdbDebug(adbOpen);
        } catch (Exception ex) {
        }
    }

    /*
     * @just getting voice apk's type
     */
    public String getVoiceApkType() {
        try {
            IBox box = getIBox();
            if (box == null)
                return null;
            // Returns null for a missing service or a failed call, the same as getVersion and
            // getSnNumber.
            return box.getVoiceApkType();
        } catch (Exception ex) {
            return null;
        }
    }
}
