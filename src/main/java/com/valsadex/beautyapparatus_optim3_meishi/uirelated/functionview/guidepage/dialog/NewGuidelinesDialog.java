/*
 * Plain Dialog subclass that only passes the context to Dialog's constructor.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.dialog;

import android.app.Dialog;
import android.content.Context;

public class NewGuidelinesDialog extends Dialog {
    public NewGuidelinesDialog(Context context) {
        super(context);
    }
}
