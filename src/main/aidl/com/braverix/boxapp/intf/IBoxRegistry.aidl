package com.braverix.boxapp.intf;

import com.braverix.boxapp.intf.IBoxStateListener;

/** The box's "boxregistry" system service, which hands box events to listeners. */
interface IBoxRegistry {
    void listen(IBoxStateListener callback, int events);
}
