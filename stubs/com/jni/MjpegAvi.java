/*
 * The constructor writes all headers with zero file and movi sizes, frame counts and buffer sizes.
 * add appends each padded frame chunk and keeps its index entry, and close writes idx1 and patches
 * those fields.
 */
package com.jni;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the camera's native SDK: the Motion-JPEG AVI file that its recording
 * writes (RIFF "AVI ": hdrl with avih, strl/strh/strf; movi with one "00dc" chunk per JPEG frame;
 * idx1).
 */
final class MjpegAvi {
    /**
     * Offset of the movi fourcc; index offsets and the movi list size count from it.
     */
    private static final int MOVI = 220;
    private final RandomAccessFile mFile;
    private final ByteArrayOutputStream mIndex = new ByteArrayOutputStream();
    private int mFrames;
    private int mMaxSize;

    MjpegAvi(String path, int width, int height, int fps) throws IOException {
        mFile = new RandomAccessFile(path, "rw");
        mFile.setLength(0);
        fourcc("RIFF"); int32(0); fourcc("AVI ");
        fourcc("LIST"); int32(192); fourcc("hdrl");
        fourcc("avih"); int32(56);
        int32(1000000 / fps); int32(0); int32(0); int32(0x10); int32(0); int32(0); int32(1); int32(0);
        int32(width); int32(height); int32(0); int32(0); int32(0); int32(0);
        fourcc("LIST"); int32(116); fourcc("strl");
        fourcc("strh"); int32(56);
        fourcc("vids"); fourcc("MJPG"); int32(0); int32(0); int32(0); int32(1); int32(fps); int32(0);
        int32(0); int32(0); int32(-1); int32(0); int16(0); int16(0); int16(width); int16(height);
        fourcc("strf"); int32(40);
        int32(40); int32(width); int32(height); int16(1); int16(24); fourcc("MJPG");
        int32(width * height * 3); int32(0); int32(0); int32(0); int32(0);
        fourcc("LIST"); int32(0); fourcc("movi");
    }

    synchronized void add(byte[] jpeg) throws IOException {
        long at = mFile.getFilePointer();
        fourcc("00dc"); int32(jpeg.length); mFile.write(jpeg);
        if (jpeg.length % 2 == 1) {
            mFile.write(0);
        }
        byte[] entry = new byte[16];
        put(entry, 0, "00dc"); put(entry, 4, 0x10); put(entry, 8, (int) (at - MOVI)); put(entry, 12, jpeg.length);
        mIndex.write(entry);
        mFrames++;
        mMaxSize = Math.max(mMaxSize, jpeg.length);
    }

    synchronized void close() throws IOException {
        long idx1 = mFile.getFilePointer();
        fourcc("idx1"); int32(mIndex.size()); mFile.write(mIndex.toByteArray());
        long end = mFile.getFilePointer();
        patch(4, (int) (end - 8));
        patch(MOVI - 4, (int) (idx1 - MOVI));
        patch(48, mFrames);
        patch(60, mMaxSize);
        patch(140, mFrames);
        patch(144, mMaxSize);
        mFile.close();
    }

    private void patch(long at, int value) throws IOException {
        mFile.seek(at);
        int32(value);
    }

    private void fourcc(String s) throws IOException {
        mFile.write(s.getBytes(StandardCharsets.US_ASCII));
    }

    private void int32(int v) throws IOException {
        mFile.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private void int16(int v) throws IOException {
        mFile.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }

    private static void put(byte[] b, int at, String s) {
        System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, b, at, 4);
    }

    private static void put(byte[] b, int at, int v) {
        b[at] = (byte) v; b[at + 1] = (byte) (v >> 8); b[at + 2] = (byte) (v >> 16); b[at + 3] = (byte) (v >> 24);
    }
}
