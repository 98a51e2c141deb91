package com.braverix.smallzhi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braverix.boxapp.standin.BoxServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class BoxManagerTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty Box and
     * Registry.
     */
    private final BoxServices.Box box = new BoxServices.Box("1.2.3", "SN42", "voice-a");
    private final BoxServices.Registry registry = new BoxServices.Registry();
    private final BoxManager manager = BoxManager.getInstance();

    @Before
    public void registerServices() {
        // Runs before every test, so the services the manager reaches are this test's fresh
        // objects.
        BoxServices.register(box, registry);
    }

    /** Keeps every event that reaches an on* override, as "name=value". */
    private static class RecordingListener extends BoxStateListener {
        /**
         * Events in arrival order, which the listener tests compare as a whole list.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onKeyEventChanged(int keyevent) {
            events.add("key=" + keyevent);
        }

        @Override
        public void onSmartLinkChanged(String[] result) {
            events.add("smartlink=" + Arrays.toString(result));
        }

        @Override
        public void onAuxinHotplugChanged(int state) {
            events.add("auxin=" + state);
        }

        @Override
        public void onBodyInductionChanged(int state) {
            events.add("body=" + state);
        }
    }

    @Test
    public void identityComesFromTheBoxService() {
        assertEquals("1.2.3", manager.getVersion());
        assertEquals("SN42", manager.getSnNumber());
        assertEquals("voice-a", manager.getVoiceApkType());
    }

    @Test
    public void ledCallsUseTheirFixedIdsAndContexts() {
        manager.turnonAllLedLight(BoxManager.LED_COLOR_RED, 80);
        manager.turnoffAllLedLight();
        manager.setLedLight(3, BoxManager.LED_COLOR_GREEN);
        manager.setLedLight(4, BoxManager.LED_COLOR_BLUE, 7);
        manager.stopBootLedShowing();

        // Turning all LEDs on writes id 25 with the brightness as context. Turning them off writes
        // id 26 with LED_COLOR_OFF and 0.
        assertArrayEquals(new int[] {BoxManager.LED_COLOR_RED, 80}, box.leds.get(25));
        assertArrayEquals(new int[] {BoxManager.LED_COLOR_OFF, 0}, box.leds.get(26));
        // The two-argument setLedLight is expected to pass context 1. The three-argument form
        // passes its own, 7 here.
        assertArrayEquals(new int[] {BoxManager.LED_COLOR_GREEN, 1}, box.leds.get(3));
        assertArrayEquals(new int[] {BoxManager.LED_COLOR_BLUE, 7}, box.leds.get(4));
        assertFalse(box.bootLedShowing);
    }

    @Test
    public void powerLedGetsTypeAndEnable() {
        manager.setPowerLedLight(BoxManager.POWER_RED_LED_LIGHT, BoxManager.POWER_LED_ON);
        manager.setPowerLedLight(BoxManager.POWER_BLUE_LED_LIGHT, BoxManager.POWER_LED_OFF);
        assertEquals(Integer.valueOf(BoxManager.POWER_LED_ON),
                box.powerLeds.get(BoxManager.POWER_RED_LED_LIGHT));
        assertEquals(Integer.valueOf(BoxManager.POWER_LED_OFF),
                box.powerLeds.get(BoxManager.POWER_BLUE_LED_LIGHT));
    }

    @Test
    public void touchKeyLightAlwaysTargetsKeyZero() {
        assertTrue(manager.turnonTouchKeyLight());
        assertEquals(true, box.touchKeyLights.get(0));
        assertTrue(manager.turnoffTouchKeyLight());
        assertEquals(false, box.touchKeyLights.get(0));
        assertTrue(manager.setTouchKeyLight(5, true));
        // The map holds one entry, so setTouchKeyLight(5, true) also wrote key 0 and never key 5.
        assertEquals(Collections.singletonMap(0, true), box.touchKeyLights);
    }

    @Test
    public void modesAndSettingsReachTheBox() {
        manager.enterSmartLinkMode();
        assertTrue(box.smartLinkMode);
        manager.enterNormalMode();
        assertFalse(box.smartLinkMode);
        manager.setBoxPolicy(BoxManager.POLICY_FOR_VOICEAPP);
        manager.setUpgradeProperty("/data/update.zip");
        manager.toggleLogDebug(true);
        manager.handleAdbDebug(true);
        assertEquals(BoxManager.POLICY_FOR_VOICEAPP, box.policy);
        assertEquals("/data/update.zip", box.upgradeFile);
        assertTrue(box.logDebug);
        assertTrue(box.adbDebug);
    }

    @Test
    public void radioMessagesAreSentAsIsoLatin1Bytes() {
        // 'A' and 'é' become the single bytes 0x41 and 0xe9 in ISO-8859-1. UTF-8 would have given
        // three bytes, 0x41 0xC3 0xA9, and failed the check below.
        manager.send433Msg("A\u00e9");
        manager.send433Msg(new byte[] {1, 2});
        assertEquals(2, box.sent433.size());
        assertArrayEquals(new byte[] {0x41, (byte) 0xe9}, box.sent433.get(0));
        assertArrayEquals(new byte[] {1, 2}, box.sent433.get(1));
    }

    @Test
    public void nullRadioMessagesAreDropped() {
        // The casts pick the String and byte[] overloads, because a bare null would be ambiguous
        // between them.
        manager.send433Msg((String) null);
        manager.send433Msg((byte[]) null);
        assertTrue(box.sent433.isEmpty());
    }

    @Test
    public void auxinPlayAndStopSetTheStateReadBack() {
        manager.playAuxin();
        assertEquals(BoxManager.BOX_AUXIN_PLAY, manager.getAuxinState());
        manager.stopAuxin();
        assertEquals(BoxManager.BOX_AUXIN_STOP, manager.getAuxinState());
    }

    @Test
    public void bodyInductionTurnsOnAndOff() {
        manager.enableBodyInduction();
        assertTrue(box.bodyInduction);
        manager.stopBodyInduction();
        assertFalse(box.bodyInduction);
    }

    @Test
    public void codecChannelIsSwitched() {
        manager.switchCodecChannel(BoxManager.CODEC_RIGHT_CHANNEL);
        assertEquals(BoxManager.CODEC_RIGHT_CHANNEL, box.codecChannel);
    }

    @Test
    public void bluetoothPlaybackCommandsReachTheBox() {
        manager.btPlayNext();
        manager.btPlayPrev();
        manager.btPlayPause();
        manager.btPlayStop();
        // The list records call order, so each command must reach the box exactly once and in
        // sequence.
        assertEquals(Arrays.asList("next", "prev", "pause", "stop"), box.btCommands);
    }

    @Test
    public void listenedKeyAndHotplugEventsReachTheListener() throws Exception {
        RecordingListener listener = new RecordingListener();
        manager.listen(listener, BoxStateListener.LISTEN_KEY_EVENT_CHANGED
                | BoxStateListener.LISTEN_AUXIN_HOTPLUG_CHANGED);

        registry.pressKey(BoxManager.BOX_KEY_NEXT);
        registry.auxinHotplug(BoxManager.AUXIN_HOTPLUG_IN);
        // Body induction is outside the listener's mask, so the Registry skips it and no "body="
        // entry is expected.
        registry.bodyInduction(1);
        shadowOf(Looper.getMainLooper()).idle();

        // "key=20" expects BOX_KEY_NEXT to arrive unchanged as 20.
        assertEquals(Arrays.asList("key=20", "auxin=1"), listener.events);
    }

    @Test
    public void smartLinkAndBodyInductionArriveOnlyWhenTheLooperRuns() throws Exception {
        RecordingListener listener = new RecordingListener();
        manager.listen(listener, BoxStateListener.LISTEN_SMART_LINK_MODE_CHANGED
                | BoxStateListener.LISTEN_BODY_INDUCTION_CHANGED);

        // The Registry calls onSmartlinkModeChanged on the binder callback. The test expects it to
        // arrive as onSmartLinkChanged with the same array.
        registry.smartLinkResult(new String[] {"ssid", "ok"});
        registry.bodyInduction(2);
        // Still empty here because delivery is expected to be posted to the main looper, not made
        // during the Registry call.
        assertTrue(listener.events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("smartlink=[ssid, ok]", "body=2"), listener.events);
    }

    @Test
    public void withoutServicesCallsDoNothing() {
        // Take away the services that registerServices added.
        ShadowServiceManager.setServiceAvailability("box", false);
        // With both names unavailable, the manager finds no service. Every call below must then
        // return quietly instead of throwing.
        ShadowServiceManager.setServiceAvailability("boxregistry", false);
        manager.listen(new RecordingListener(), BoxStateListener.LISTEN_KEY_EVENT_CHANGED);
        manager.turnonAllLedLight(BoxManager.LED_COLOR_WHITE, 50);
        manager.send433Msg("x");
        manager.playAuxin();
        assertNull(manager.getVersion());
        assertNull(manager.getSnNumber());
        assertNull(manager.getVoiceApkType());
        // An int getter with no service is expected to give 0, and the boolean one false.
        assertEquals(0, manager.getAuxinState());
        assertFalse(manager.turnonTouchKeyLight());
    }
}
