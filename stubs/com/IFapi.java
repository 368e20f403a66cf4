package com;

/**
 * Stand-in for the interface of the camera's native SDK (IFapi); no device SDK can be had here.
 * Only the members that the app calls.
 */
public class IFapi {
    private static IFapi instance;
    private boolean serverStarted;

    public static synchronized IFapi getInstance() {
        if (instance == null) {
            instance = new IFapi();
        }
        return instance;
    }

    /** The native SDK starts its local picture server here; the stand-in only notes it. */
    public void serverstart(boolean start) {
        serverStarted = start;
    }
}
