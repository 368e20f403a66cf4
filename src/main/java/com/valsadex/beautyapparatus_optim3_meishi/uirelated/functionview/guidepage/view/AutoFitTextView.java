package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text view that shrinks its text size to fit the width.
 */
public class AutoFitTextView extends AppCompatTextView {

    private Paint mTextPaint;                // Paint used to measure the text.
    private float mMaxTextSize;              // Maximum text size.
    private float mMinTextSize = 3.0f;       // Minimum text size.

    public AutoFitTextView(Context context){
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(getGravity()|Gravity.CENTER_VERTICAL);
        setLines(1);
        initialise();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Before layout getWidth() is 0 and refitText does nothing. The first fit then comes from
        // onSizeChanged.
        refitText(text.toString(), this.getWidth());
        super.onTextChanged(text, start, before, after);
    }

    /**
     * Initialisation of text size and type face.
     */
    private void initialise() {
        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
        // Read once, from the text size set in XML. Later setTextSize calls from refitText never
        // change this maximum.
        mMaxTextSize = this.getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a change in width can change the fit. A change in height alone is ignored.
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }

    /**
     * Figure out the font size which fits the width.
     *
     * @param text
     *            The text context.
     * @param textWidth
     *            The width of text view.
     */
    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            // Starts at the size the view had when it was constructed, so a longer text shrinks
            // and a shorter one can grow back up to that size.
            float trySize = mMaxTextSize;

            mTextPaint.setTextSize(mMaxTextSize);
            // Shrinks one pixel per step until the text fits the width inside the padding. For
            // example, 40px text that is too wide is tried at 39, 38 and so on, and the first size
            // that fits is kept.
            while (mTextPaint.measureText(text) > availableWidth) {
                trySize --;
                // At or below the minimum of 3px the loop stops without measuring again, so text
                // can still overflow at 3px.
                if(trySize <= mMinTextSize){
                    trySize = mMinTextSize;
                    break;
                }
                mTextPaint.setTextSize(trySize);
            }

            // setTextSize(float) takes sp, so the pixel size is divided by scaledDensity first.
            // For example, 30px at scaledDensity 2.0 becomes 15sp.
            this.setTextSize(px2sp(getContext(), trySize));
        }
    }

    /**
     * px to sp.
     *
     * @param context
     *            Context.
     * @param pxValue
     *            width in px.
     */
    public static float px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }
}
