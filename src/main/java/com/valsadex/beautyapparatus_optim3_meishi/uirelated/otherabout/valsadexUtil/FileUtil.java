/*
 * Writes photos and copied recordings into the public album folder, and hands one or more files to
 * the system share sheet. Both save methods get the folder from AppPathInfo and create it through
 * UtilTools before writing. The three share methods build an ACTION_SEND or ACTION_SEND_MULTIPLE
 * intent, turn each path into a content URI with toUri, and all finish in startShare. I/O failures
 * in the save methods come back as false and are not thrown.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件保存与分享
 */
public class FileUtil {

    /**
     * 图片以 JPEG 写入 path
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        // try-with-resources closes the stream on every path; quality 100 is the highest JPEG
        // quality, and compress's own result is returned.
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Android Q 及以上：照片以 name + 照片后缀保存到相册目录
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        String folder = AppPathInfo.getSaveCameraDataPath2AndroidO();
        // The folder result is not checked; if the folder is missing, opening the stream throws
        // and the method returns false.
        UtilTools.createFolderInSdcard(folder);
        // The file name is name plus Constant.SAVE_PHOTO_SUFFIX; an existing file with that name
        // is overwritten.
        return saveBitmapAsJpeg(bitmap, folder + File.separator + name + Constant.SAVE_PHOTO_SUFFIX);
    }

    /**
     * Android Q 及以上：把应用私有目录中录好的文件复制到相册目录
     */
    public static boolean copyPrivateToPictures(Context context, String privatePath, String name) {
        String folder = AppPathInfo.getSaveCameraDataPath2AndroidO();
        UtilTools.createFolderInSdcard(folder);
        try (InputStream in = new FileInputStream(privatePath);
             OutputStream out = new FileOutputStream(folder + File.separator + name)) {
            // Copies in 64 KiB chunks; read returns -1 only at end of file, and only the bytes
            // actually read are written, so a short last chunk is not padded.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 分享单张照片
     */
    public static void shareFile2LocalPath(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // EXTRA_STREAM carries a content URI from toUri, not a file path.
        intent.putExtra(Intent.EXTRA_STREAM, toUri(context, path));
        startShare(context, intent);
    }

    /**
     * 分享单个视频
     */
    public static void shareVideoFile(List<FileNode> fileNodes, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // Only the first node is shared; an empty list throws IndexOutOfBoundsException.
        intent.putExtra(Intent.EXTRA_STREAM, toUri(context, fileNodes.get(0).getmFileDevPath()));
        startShare(context, intent);
    }

    /**
     * 分享多张照片
     */
    public static void shareMultipleFile(List<FileNode> fileNodes, Context context) {
        // One URI per node, in list order.
        ArrayList<Uri> uris = new ArrayList<>();
        for (FileNode fileNode : fileNodes) {
            uris.add(toUri(context, fileNode.getmFileDevPath()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startShare(context, intent);
    }

    private static Uri toUri(Context context, String path) {
        // The authority is the package name plus .fileprovider and must match the app's declared
        // provider; getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    private static void startShare(Context context, Intent intent) {
        // Read permission lets the receiving app open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Expects an Activity context, because no FLAG_ACTIVITY_NEW_TASK is added; a null title
        // gives the chooser its default title.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
