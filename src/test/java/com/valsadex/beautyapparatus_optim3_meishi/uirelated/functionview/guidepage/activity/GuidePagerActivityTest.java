/*
 * Checks the guide pager under Robolectric by setting the ViewPager's item directly and, after
 * each move, comparing every dot, the confirm button and the first text view with the expected
 * page. Back is consumed without closing the activity. Confirm on the last page stores false under
 * the first-show flag, starts the points screen and finishes the guide.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.persmax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-use guide: four pages whose dots follow, confirm only on the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePagerActivityTest {

    /**
     * Dot ids in page order, so index i is the dot of page i.
     */
    private static final int[] DOTS = {R.id.guide_point_1, R.id.guide_point_2, R.id.guide_point_3, R.id.guide_point_4};

    private GuidePagerActivity activity;

    private void assertPage(int page) {
        for (int i = 0; i < DOTS.length; i++) {
            assertEquals(i == page, activity.findViewById(DOTS[i]).isSelected());
        }
        // Confirm shows only on page 3 of 0 to 3. The text view then turns invisible rather than
        // gone, so it keeps its space.
        boolean last = page == DOTS.length - 1;
        assertEquals(last ? View.VISIBLE : View.GONE, activity.findViewById(R.id.guide_page_confirm).getVisibility());
        assertEquals(last ? View.INVISIBLE : View.VISIBLE, activity.findViewById(R.id.guide_page_tv1).getVisibility());
    }

    @Test
    public void dotsFollowPagesAndConfirmOnLastPageSavesFlag() {
        Application app = RuntimeEnvironment.getApplication();
        // opened on its own here, without the init screen that usually launches the next one
        MainFrameHandleInstance.getInstance().setmInitContext(null);
        activity = Robolectric.buildActivity(GuidePagerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertPage(0);

        pager.setCurrentItem(2);
        assertPage(2);
        pager.setCurrentItem(3);
        // Idling lets work posted for the last page run before its image is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertPage(3);
        assertTrue(activity.findViewById(R.id.guidepage4_img).isShown());
        pager.setCurrentItem(1);
        assertPage(1);

        // A return of true means the key was handled, and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        pager.setCurrentItem(3);
        activity.findViewById(R.id.guide_page_confirm).performClick();
        // The default is true, so reading false shows that confirm wrote the flag.
        assertFalse(new SpUtils(app).getBoolean("FIRST_SHOW_GUIDE_JYQ_TAG", true));
        assertEquals(UsePointsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
