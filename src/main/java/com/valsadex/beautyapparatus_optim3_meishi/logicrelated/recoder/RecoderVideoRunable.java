/*
 * Runs as a single-consumer encoder. Any thread calls addFrame to queue a bitmap stamped in
 * monotonic milliseconds, and stop marks the end. On its own thread, run drains the queue into a
 * jcodec sink that writes H.264 into a MOV container at mPath. Each frame is written only when the
 * next one arrives, so its duration is the gap between the two stamps, and the last frame lasts
 * until the stop time. The call order is: construct, start run on a thread, feed frames, call
 * stop; the delegate is told once when run ends.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.recoder;

import android.graphics.Bitmap;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.ImgUtil;

import org.jcodec.api.transcode.PixelStore;
import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.BitmapUtil;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encodes the frames of one recording into an H.264 mp4 on its own thread (jcodec, plain Java),
 * each frame lasting until the next one came in, then tells the delegate whether a file was written.
 */
public class RecoderVideoRunable implements Runnable {

    /**
     * Called once from the encoder thread when run ends; isSaved is true only if no exception
     * occurred and at least one frame was written.
     */
    public interface RecoderDelegate {
        void onRecoderAddFrameFinish(boolean isSaved);
    }

    /**
     * A queued bitmap with the now() stamp taken when addFrame accepted it; only differences
     * between stamps are used.
     */
    private static class Frame {
        final Bitmap bitmap;
        final long time;

        Frame(Bitmap bitmap, long time) {
            this.bitmap = bitmap;
            this.time = time;
        }
    }

    private final LinkedBlockingQueue<Frame> mFrames = new LinkedBlockingQueue<>();
    private final int mWidth;
    private final int mHeight;
    private final String mPath;
    private final RecoderDelegate mDelegate;
    /**
     * Read by run without locking; once true, addFrame rejects every further frame.
     */
    private volatile boolean isStop = false;
    /**
     * Set in stop before isStop, so a run loop that has seen isStop true also reads the stop time;
     * with the order swapped it could read 0, and the last duration would collapse to 1 ms.
     */
    private volatile long mStopTime;

    public RecoderVideoRunable(int width, int height, String path, RecoderDelegate delegate) {
        // the encoder works on 2x2 colour blocks, so the size is made even
        mWidth = width & ~1;
        mHeight = height & ~1;
        mPath = path;
        mDelegate = delegate;
    }

    /**
     * Synchronized with stop, so each frame is either queued before the flag is set or dropped;
     * run relies on this to end on the first empty poll after seeing the flag. Null bitmaps are
     * ignored.
     */
    public synchronized void addFrame(Bitmap bitmap) {
        if (!isStop && bitmap != null) {
            mFrames.add(new Frame(bitmap, now()));
        }
    }

    /**
     * Only the first call records the stop time; later calls, including the one run makes after an
     * error, change nothing.
     */
    public synchronized void stop() {
        if (!isStop) {
            mStopTime = now();
            isStop = true;
        }
    }

    @Override
    public void run() {
        // Counts frames handed to the sink; it stays 0 when no frame ever arrived, and then the
        // file is treated as unsaved.
        int frames = 0;
        boolean isOk = true;
        SeekableByteChannel out = null;
        try {
            out = NIOUtils.writableChannel(new File(mPath));
            SinkImpl sink = SinkImpl.createWithStream(out, Format.MOV, Codec.H264, null);
            sink.init();
            Transform toYuv = ColorUtil.getTransform(ColorSpace.RGB, sink.getInputColor());
            // The newest frame, held back until its duration is known; start is the first frame's
            // stamp, the zero point of every pts.
            Frame held = null;
            long start = 0;
            while (true) {
                // read before polling: once stopped no frame comes after, so an empty poll ends it
                boolean isEnding = isStop;
                // The 100 ms timeout lets the loop notice stop even when no frames arrive.
                Frame frame = mFrames.poll(100, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    if (isEnding) {
                        break;
                    }
                    continue;
                }
                if (held == null) {
                    // The first frame sets the origin. For example, stamps 1000, 1040 and 1100
                    // with a stop at 1150 give pts 0, 40 and 100, with durations 40, 60 and 50.
                    start = frame.time;
                } else {
                    // a frame is written once the next one tells how long it stayed on screen
                    write(sink, toYuv, held, held.time - start, frame.time - held.time, frames++);
                }
                held = frame;
            }
            if (held != null) {
                // finish runs only when a frame went out; an empty recording leaves an unfinished
                // file, which is deleted below.
                write(sink, toYuv, held, held.time - start, mStopTime - held.time, frames++);
                sink.finish();
            }
        } catch (Exception e) {
            LogWD.writeMsg(this, 16, "recoder error: " + e);
            isOk = false;
            // Stopping rejects new frames, and clearing drops queued bitmaps that nothing will
            // consume now.
            stop();
            mFrames.clear();
        } finally {
            NIOUtils.closeQuietly(out);
        }
        boolean isSaved = isOk && frames > 0;
        if (!isSaved) {
            new File(mPath).delete();
        }
        LogWD.writeMsg(this, 16, "recoder frames: " + frames + " saved: " + isSaved);
        mDelegate.onRecoderAddFrameFinish(isSaved);
    }

    /** pts and duration in milliseconds */
    private void write(SinkImpl sink, Transform toYuv, Frame frame, long pts, long duration, int frameNo) throws IOException {
        Bitmap bitmap = frame.bitmap;
        // Bitmaps of another size, including odd-sized ones the constructor rounded down, are
        // scaled to the even target first.
        if (bitmap.getWidth() != mWidth || bitmap.getHeight() != mHeight) {
            bitmap = ImgUtil.zoomBitmapNoRecyled(bitmap, mWidth, mHeight);
        }
        Picture yuv = Picture.create(mWidth, mHeight, sink.getInputColor());
        toYuv.transform(BitmapUtil.fromBitmap(bitmap), yuv);
        // A timescale of 1000 makes pts and duration milliseconds. Two frames stamped in the same
        // millisecond get 1 ms, and every frame is flagged as a key frame.
        Packet packet = Packet.createPacket(null, pts, 1000, Math.max(duration, 1), frameNo, Packet.FrameType.KEY, null);
        sink.outputVideoFrame(new VideoFrameWithPacket(packet, new PixelStore.LoanerPicture(yuv, 0)));
    }

    private static long now() {
        // Milliseconds from nanoTime, which wall-clock changes do not affect; only differences
        // between values mean anything.
        return System.nanoTime() / 1000000;
    }
}
