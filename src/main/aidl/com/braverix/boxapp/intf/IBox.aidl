package com.braverix.boxapp.intf;

/** The box's "box" system service, as BoxManager calls it. */
interface IBox {
    String getVersion();
    void toggleLogDebug(boolean logEnable);
    void setLedLight(int id, int color, int ledcontext);
    void enterSmartLinkMode();
    String getSnNumber();
    void enterNormalMode();
    void setUpgradeProperty(String file);
    void stopBootLedShowing();
    void setPowerLedLight(int ledType, int enable);
    void send433Msg(in byte[] msg);
    void handleAuxin(int state);
    void setBoxPolicy(int policy);
    void enableBodyInduction();
    void stopBodyInduction();
    void switchCodecChannel(int channels);
    int getAuxinState();
    boolean setTouchkeyLight(int id, boolean enable);
    void btPlayNext();
    void btPlayPrev();
    void btPlayPause();
    void btPlayStop();
    void handleAdbDebug(boolean adbOpen);
    String getVoiceApkType();
}
