/*
 * Shows a non-cancelable terms notice with agree and exit buttons and a prompt whose two bracketed
 * sections open language-specific web pages. onCreate fills every text through Strings, then marks
 * the first and last bracketed sections of the prompt with ClickableSpans plus color spans. Both
 * buttons close through the overridden dismiss, which notifies the caller's Handler, and exit then
 * kills the process.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.persmax.R;

public class UserNoticeDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    /**
     * Sent by dismiss for agree and exit alike, so the handler cannot tell the two apart from this
     * code.
     */
    public static final int USER_NOTICE_DIALOG_DISMISS = 0x7D;
    private Handler mHandler;

    private TextView mTitle;
    private TextView mContent;
    private TextView mOkbt;
    private TextView mExitbt;
    private TextView mUserNoticeTitle;

    /**
     * The handler must be non-null because dismiss sends to it unconditionally; the context serves
     * string lookups and starts the page intents.
     */
    public UserNoticeDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog);
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_notice);

        // Back key and outside touches then leave the dialog open, so the two buttons are the way
        // out from the UI.
        setCancelable(false);

        mTitle = (TextView) findViewById(R.id.user_notice_title);
        mTitle.setText(Strings.getString(R.string.App_Representations_And_Terms, mContext));

        mContent = (TextView) findViewById(R.id.user_notice_content);
        mContent.setText(Strings.getString(R.string.App_Using_content, mContext));


        mOkbt = (TextView) findViewById(R.id.user_notice_bt);
        mOkbt.setText(Strings.getString(R.string.App_Agree_And_Continue, mContext));
        mOkbt.setOnClickListener(this);

        mExitbt = (TextView) findViewById(R.id.exit_bt);
        mExitbt.setText(Strings.getString(R.string.App_Exit_Title, mContext));
        mExitbt.setOnClickListener(this);


        mUserNoticeTitle = (TextView) findViewById(R.id.user_notice_prompt);

        String prompt;
        // The same language test picks the pages in openPrivacyPolicy and openTermsOfService, so
        // link texts and targets switch together; any other language falls back to the English
        // prompt.
        if("schinese".equals(Strings.getLanguage()) ) {
            prompt = "请阅读我们的<<隐私政策>>。点击“同意并继续”接受<<用户协议>>";
        }else {
            prompt = "Read our <<Privacy Policy>>. Tap \"Agree and continue\" to accept the <<User agreement>.";
        }

        SpannableStringBuilder spStr = new SpannableStringBuilder();
        spStr.append(prompt);
        // Span offsets are computed on prompt but applied to spStr, so both must hold exactly the
        // same text. The privacy link must also come before the agreement link.
        setPrivacyPolicyText(spStr, prompt);
        setTermsOfServiceText(spStr, prompt);
        // Without this the TextView does not pass taps on to ClickableSpan.onClick, so the links
        // would show but do nothing.
        mUserNoticeTitle.setMovementMethod(LinkMovementMethod.getInstance());
        mUserNoticeTitle.setText(spStr);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.user_notice_bt) {
            dismiss();

        } else if (view.getId() == R.id.exit_bt) {
            // dismiss runs first so its handler message is queued before killProcess ends the
            // process.
            dismiss();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }


    ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openPrivacyPolicy();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super drops ClickableSpan's default link color and underline; the blue
            // comes from the ForegroundColorSpan set over the same range.
            ds.setUnderlineText(false);
        }
    };

    // Marks the first "<<...>>" section of the prompt as the privacy policy link
    private void setPrivacyPolicyText(SpannableStringBuilder spStr, String prompt) {
        // Start is the first '<' and end is two past the first '>', so this section must open with
        // '<<' and close with '>>'. English prompt: '<' at 9, first '>' at 25, end 27, so the
        // exclusive range covers the 18 characters of <<Privacy Policy>>.
        int startIndex = prompt.indexOf("<");
        int endIndex = prompt.indexOf(">") + 2;
        spStr.setSpan(privacyPolicySpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1C80EB")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    ClickableSpan termsOfServiceSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openTermsOfService();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    // Marks the last "<<...>" section of the prompt as the user agreement link
    private void setTermsOfServiceText(SpannableStringBuilder spStr, String prompt) {
        // Start steps back one from the last '<' to take in both '<' characters; end is one past
        // the last '>'. English prompt: last '<' at 69 gives 68, last '>' at 84 gives 85, covering
        // <<User agreement> without the final period.
        int startIndex = prompt.lastIndexOf("<") - 1;
        int endIndex = prompt.lastIndexOf(">") + 1;

        spStr.setSpan(termsOfServiceSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1C80EB")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    private void openPrivacyPolicy() {

        // Only the schinese language swaps in the Chinese page before the ACTION_VIEW intent is
        // started.
        Uri uri = Uri.parse("https://eu1.cloud-docs.example/a/privacy.html");
        if("schinese".equals(Strings.getLanguage()) ) {
            uri = Uri.parse("https://eu1.cloud-docs.example/a/privacy_cn.html");
        }


        Intent intent = new Intent("android.intent.action.VIEW", uri);
        mContext.startActivity(intent);
    }

    private void openTermsOfService() {
        Uri uri = Uri.parse("https://eu1.cloud-docs.example/a/service.html");
        if("schinese".equals(Strings.getLanguage()) ) {
            uri = Uri.parse("https://eu1.cloud-docs.example/a/service_cn.html");
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        mContext.startActivity(intent);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        mHandler.sendEmptyMessage(USER_NOTICE_DIALOG_DISMISS);
    }
}
