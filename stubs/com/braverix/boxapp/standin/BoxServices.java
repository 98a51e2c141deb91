/*
 * Stand-in for the box device's "box" and "boxregistry" system services, which live on the smart
 * speaker box and can't be had here. It is not the device: it keeps what it is told so that a
 * caller can read it back, and plays the hardware's events to the registered listeners. Compiled
 * with the tests only, never part of the library.
 */
package com.braverix.boxapp.standin;

import com.braverix.boxapp.intf.IBox;
import com.braverix.boxapp.intf.IBoxRegistry;
import com.braverix.boxapp.intf.IBoxStateListener;
import com.braverix.smallzhi.BoxStateListener;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BoxServices {
    private BoxServices() {
    }

    /** Registers both services under their names, as the device does, for Robolectric. */
    public static void register(Box box, Registry registry) {
        ShadowServiceManager.addBinderService("box", IBox.class, box);
        ShadowServiceManager.addBinderService("boxregistry", IBoxRegistry.class, registry);
    }

    /** The "box" service: each field holds what it was last told. */
    public static class Box extends IBox.Stub {
        private final String version;
        private final String snNumber;
        private final String voiceApkType;

        /** Each LED id's {color, context}. */
        public final Map<Integer, int[]> leds = new HashMap<>();
        /** Each power LED type's enable value. */
        public final Map<Integer, Integer> powerLeds = new HashMap<>();
        /** Each touch key's light. */
        public final Map<Integer, Boolean> touchKeyLights = new HashMap<>();
        public final List<byte[]> sent433 = new ArrayList<>();
        /** Bluetooth playback commands, in order: "next", "prev", "pause", "stop". */
        public final List<String> btCommands = new ArrayList<>();
        public boolean bootLedShowing = true;
        public boolean smartLinkMode;
        public int policy;
        public String upgradeFile;
        public boolean logDebug;
        public boolean adbDebug;
        public int auxinState;
        public boolean bodyInduction;
        public int codecChannel;

        public Box(String version, String snNumber, String voiceApkType) {
            this.version = version;
            this.snNumber = snNumber;
            this.voiceApkType = voiceApkType;
        }

        @Override
        public String getVersion() {
            return version;
        }

        @Override
        public String getSnNumber() {
            return snNumber;
        }

        @Override
        public String getVoiceApkType() {
            return voiceApkType;
        }

        @Override
        public void toggleLogDebug(boolean logEnable) {
            logDebug = logEnable;
        }

        @Override
        public void handleAdbDebug(boolean adbOpen) {
            adbDebug = adbOpen;
        }

        @Override
        public void setLedLight(int id, int color, int ledcontext) {
            leds.put(id, new int[] {color, ledcontext});
        }

        @Override
        public void stopBootLedShowing() {
            bootLedShowing = false;
        }

        @Override
        public void setPowerLedLight(int ledType, int enable) {
            powerLeds.put(ledType, enable);
        }

        @Override
        public boolean setTouchkeyLight(int id, boolean enable) {
            touchKeyLights.put(id, enable);
            return true;
        }

        @Override
        public void enterSmartLinkMode() {
            smartLinkMode = true;
        }

        @Override
        public void enterNormalMode() {
            smartLinkMode = false;
        }

        @Override
        public void setBoxPolicy(int policy) {
            this.policy = policy;
        }

        @Override
        public void setUpgradeProperty(String file) {
            upgradeFile = file;
        }

        @Override
        public void send433Msg(byte[] msg) {
            sent433.add(msg);
        }

        @Override
        public void handleAuxin(int state) {
            auxinState = state;
        }

        @Override
        public int getAuxinState() {
            return auxinState;
        }

        @Override
        public void enableBodyInduction() {
            bodyInduction = true;
        }

        @Override
        public void stopBodyInduction() {
            bodyInduction = false;
        }

        @Override
        public void switchCodecChannel(int channels) {
            codecChannel = channels;
        }

        @Override
        public void btPlayNext() {
            btCommands.add("next");
        }

        @Override
        public void btPlayPrev() {
            btCommands.add("prev");
        }

        @Override
        public void btPlayPause() {
            btCommands.add("pause");
        }

        @Override
        public void btPlayStop() {
            btCommands.add("stop");
        }
    }

    /** The "boxregistry" service: keeps each callback with its LISTEN_* mask and plays events. */
    public static class Registry extends IBoxRegistry.Stub {
        private final Map<IBoxStateListener, Integer> listeners = new LinkedHashMap<>();

        @Override
        public void listen(IBoxStateListener callback, int events) {
            if (events == BoxStateListener.LISTEN_NONE) {
                listeners.remove(callback);
            } else {
                listeners.put(callback, events);
            }
        }

        public void pressKey(int keyCode) throws Exception {
            for (IBoxStateListener l : listening(BoxStateListener.LISTEN_KEY_EVENT_CHANGED)) {
                l.onKeyEventChanged(keyCode);
            }
        }

        public void smartLinkResult(String[] result) throws Exception {
            for (IBoxStateListener l : listening(BoxStateListener.LISTEN_SMART_LINK_MODE_CHANGED)) {
                l.onSmartlinkModeChanged(result);
            }
        }

        public void auxinHotplug(int state) throws Exception {
            for (IBoxStateListener l : listening(BoxStateListener.LISTEN_AUXIN_HOTPLUG_CHANGED)) {
                l.onAuxinHotplugChanged(state);
            }
        }

        public void bodyInduction(int state) throws Exception {
            for (IBoxStateListener l : listening(BoxStateListener.LISTEN_BODY_INDUCTION_CHANGED)) {
                l.onBodyInductionChanged(state);
            }
        }

        private List<IBoxStateListener> listening(int flag) {
            List<IBoxStateListener> result = new ArrayList<>();
            for (Map.Entry<IBoxStateListener, Integer> e : listeners.entrySet()) {
                if ((e.getValue() & flag) != 0) {
                    result.add(e.getKey());
                }
            }
            return result;
        }
    }
}
