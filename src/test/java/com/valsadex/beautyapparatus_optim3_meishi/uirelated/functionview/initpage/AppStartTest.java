/*
 * Drives the launcher with Robolectric's paused main looper to pin down its one-second delay. The
 * clock is moved just short of the mark, then just past it. The intent that was started is then
 * used to build the init screen, whose three texts are read back.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.initpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valsadex.persmax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starting the app: the launcher opens the init screen after one second, and the init screen shows
 * its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensInitScreenAfterOneSecondWithItsTexts() {
        ActivityController<SelectDeviceActivity> launcher = Robolectric.buildActivity(SelectDeviceActivity.class).setup();
        // 900 ms is below the delay, so nothing may have been started yet; advancing the paused
        // looper runs only tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());

        // A further 200 ms brings the total to 1100 ms, past one second, so the delayed start has
        // run and the launcher is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(InitFrameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());

        // The init screen is built from the captured intent, so it starts with whatever the
        // launcher put on that intent.
        InitFrameActivity init = Robolectric.buildActivity(InitFrameActivity.class, next).setup().get();
        assertEquals("No device connected", ((TextView) init.findViewById(R.id.init_device_title)).getText().toString());
        assertEquals("Connect", ((TextView) init.findViewById(R.id.init_not_device_connect)).getText().toString());
        assertEquals("Connecting…", ((TextView) init.findViewById(R.id.init_loading_tv)).getText().toString());
    }
}
