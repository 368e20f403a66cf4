package com;

/**
 * Stand-in for the interface of the camera's native SDK (IFapi); no device SDK can be had here.
 * Only the members that the app calls.
 */
public class IFapi {
    private static IFapi instance;

    public static synchronized IFapi getInstance() {
        if (instance == null) {
            instance = new IFapi();
        }
        return instance;
    }

    /** The native SDK starts its local picture server here; the stand-in serves no pictures that way. */
    public void serverstart(boolean start) {
    }
}
