package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.recoder;

import android.graphics.Bitmap;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.ImgUtil;

import org.jcodec.api.android.AndroidSequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Rational;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encodes the frames of one recording into an H.264 mp4 on its own thread (jcodec, plain Java),
 * then tells the delegate whether a playable file was written.
 */
public class RecoderVideoRunable implements Runnable {

    public interface RecoderDelegate {
        void onRecoderAddFrameFinish(boolean isFinshRecoder);
    }

    private static final int FRAME_RATE = 25;

    private final LinkedBlockingQueue<Bitmap> mFrames = new LinkedBlockingQueue<>();
    private final int mWidth;
    private final int mHeight;
    private final String mPath;
    private final RecoderDelegate mDelegate;
    private volatile boolean isStop = false;

    public RecoderVideoRunable(int width, int height, String path, RecoderDelegate delegate) {
        // the encoder works on 2x2 colour blocks, so the size is made even
        mWidth = width & ~1;
        mHeight = height & ~1;
        mPath = path;
        mDelegate = delegate;
    }

    public synchronized void addFrame(Bitmap bitmap) {
        if (!isStop && bitmap != null) {
            mFrames.add(bitmap);
        }
    }

    public synchronized void stop() {
        isStop = true;
    }

    @Override
    public void run() {
        int frames = 0;
        boolean isOk = true;
        SeekableByteChannel out = null;
        try {
            out = NIOUtils.writableChannel(new File(mPath));
            AndroidSequenceEncoder encoder = new AndroidSequenceEncoder(out, Rational.R(FRAME_RATE, 1));
            while (true) {
                // read before polling: once stopped no frame comes after, so an empty poll ends it
                boolean isEnding = isStop;
                Bitmap frame = mFrames.poll(100, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    if (isEnding) {
                        break;
                    }
                    continue;
                }
                if (frame.getWidth() != mWidth || frame.getHeight() != mHeight) {
                    frame = ImgUtil.zoomBitmapNoRecyled(frame, mWidth, mHeight);
                }
                encoder.encodeImage(frame);
                frames++;
            }
            if (frames > 0) {
                encoder.finish();
            }
        } catch (Exception e) {
            LogWD.writeMsg(this, 16, "recoder error: " + e);
            isOk = false;
            stop();
            mFrames.clear();
        } finally {
            NIOUtils.closeQuietly(out);
        }
        boolean isFinsh = isOk && frames > 0;
        if (!isFinsh) {
            new File(mPath).delete();
        }
        LogWD.writeMsg(this, 16, "recoder frames: " + frames + " saved: " + isFinsh);
        mDelegate.onRecoderAddFrameFinish(isFinsh);
    }
}
