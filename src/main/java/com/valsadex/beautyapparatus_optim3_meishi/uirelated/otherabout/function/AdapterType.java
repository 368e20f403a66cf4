/*
 * Static helpers for marking a file's type and loading a bitmap. getFileTypeMarked returns 0 for a
 * null name, otherwise upper-cases the name with the default locale and hands it, with position 0,
 * to a new Power7AudioSupportFormat; getShowBitmap decodes a raw resource.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class AdapterType {

    public static int getFileTypeMarked(String fileName) {
        if (fileName == null) {
            return 0;
        }
        String upperCaseName = fileName.toUpperCase(Locale.getDefault());

        Power7AudioSupportFormat audio = new Power7AudioSupportFormat();
        return audio.getSupportFormatMarked(0, upperCaseName);
    }

    public static Bitmap getShowBitmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = 1;
            // inSampleSize 1 keeps full resolution. Inside this try only close declares
            // IOException, so when it fails the already decoded bitmap is still returned; a null
            // context or an undecodable stream gives null.
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();
        } catch (IOException e) {
            LogWD.writeMsg(e);
        }
        return bitmap;
    }

    public  static  int getPicID(int type) {
        int resID = 0;
        switch (type) {
            default:
                break;
        }
        return resID;
    }

}
