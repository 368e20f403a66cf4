/*
 * Tests the recorder singleton through one helper that starts a recording, feeds it bitmaps, stops
 * it, pushes one extra frame after the stop and waits for the Boolean the completion delegate
 * receives. One test reads the MP4 back with JCodec's demuxer and checks the frame count and the
 * encoded size. The other checks that an empty recording, or a path whose folders do not exist,
 * yields false and leaves no file.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.recoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Rules of the recorder: what size the video gets, which frames go in, and when it reports failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ValsadexRecoderInstanseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap frame(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Runs one recording of the frames; returns what the delegate was told. */
    private static boolean record(File file, int w, int h, Bitmap... frames) throws Exception {
        // The delegate given to startRecoder completes this future, so get() below blocks until
        // the recorder reports, for at most 60 seconds.
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        ValsadexRecoderInstanse recoder = ValsadexRecoderInstanse.getInstance();
        recoder.startRecoder(w, h, true, false, file.getAbsolutePath(), done::complete);
        for (Bitmap f : frames) {
            recoder.addRecoderFrame(f);
        }
        recoder.stopRecoder();
        // after the stop nothing more goes into this file
        recoder.addRecoderFrame(frame(w, h, 0xFF00FF00));
        return done.get(60, TimeUnit.SECONDS);
    }

    @Test
    public void oddSizeIsMadeEvenAndFramesOfOtherSizesAreScaledIn() throws Exception {
        File mp4 = tmp.newFile("odd.mp4");
        // The size asked for is 65x49. The 32x16 frame in the middle has another size, yet all
        // three frames must be counted.
        assertTrue(record(mp4, 65, 49, frame(65, 49, 0xFFFF0000), frame(32, 16, 0xFF0000FF), frame(65, 49, 0xFFFFFFFF)));

        try (SeekableByteChannel in = NIOUtils.readableChannel(mp4)) {
            DemuxerTrack track = MP4Demuxer.createMP4Demuxer(in).getVideoTrack();
            assertEquals(3, track.getMeta().getTotalFrames());
            Size size = track.getMeta().getVideoCodecMeta().getSize();
            // 65 and 49 rounded down to even numbers give 64 and 48.
            assertEquals(64, size.getWidth());
            assertEquals(48, size.getHeight());
        }
    }

    @Test
    public void noFramesOrNoWritablePathReportFailureAndLeaveNoFile() throws Exception {
        File empty = new File(tmp.getRoot(), "empty.mp4");
        assertFalse(record(empty, 64, 48));
        assertFalse(empty.exists());

        // The folders missing/dir are never created, so the file cannot be opened for writing.
        File nowhere = new File(tmp.getRoot(), "missing/dir/v.mp4");
        assertFalse(record(nowhere, 64, 48, frame(64, 48, 0xFFFF0000)));
        assertFalse(nowhere.exists());
    }
}
