package com.braverix.boxapp.intf;

/** The callback that BoxStateListener hands to "boxregistry". */
interface IBoxStateListener {
    void onKeyEventChanged(int keyevent);
    void onSmartlinkModeChanged(in String[] result);
    void onAuxinHotplugChanged(int auxinState);
    void onBodyInductionChanged(int induction);
}
