package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.recoder;

import android.graphics.Bitmap;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;

/**
 * The recording in progress: frames go to a RecoderVideoRunable on a thread of its own.
 */
public class ValsadexRecoderInstanse {

    private static ValsadexRecoderInstanse mInstance;

    private volatile RecoderVideoRunable mRecoder;

    public static synchronized ValsadexRecoderInstanse getInstance() {
        if (mInstance == null) {
            mInstance = new ValsadexRecoderInstanse();
        }
        return mInstance;
    }

    /**
     * Only a picture track is written: the device path carries no sound, so isAudio is logged only.
     */
    public void startRecoder(int width, int height, boolean isVideo, boolean isAudio, String path, RecoderVideoRunable.RecoderDelegate delegate) {
        LogWD.writeMsg(this, 16, "startRecoder " + width + "x" + height + " video: " + isVideo + " audio: " + isAudio + " path: " + path);
        mRecoder = new RecoderVideoRunable(width, height, path, delegate);
        new Thread(mRecoder, "RecoderVideo").start();
    }

    public void addRecoderFrame(Bitmap bitmap) {
        RecoderVideoRunable recoder = mRecoder;
        if (recoder != null) {
            recoder.addFrame(bitmap);
        }
    }

    /**
     * Ends the recording; the delegate is told once the frames still queued are written.
     */
    public void stopRecoder() {
        RecoderVideoRunable recoder = mRecoder;
        mRecoder = null;
        if (recoder != null) {
            recoder.stop();
        }
    }
}
