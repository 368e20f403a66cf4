/*
 * Covers the init screen's first-run notice, the storage permission path, and the exit dialog.
 * start builds the screen and idles the main looper; waitFor polls by advancing looper time and
 * sleeping in real time. Each test begins with isFirst unset, so the notice shows unless a test
 * first stores false through sp. After agreement, the storage, camera and settings results are fed
 * in by calling onRequestPermissionsResult or by handing back activity results. Those results are
 * checked through the SpUtils flags, dialogs, toasts and started intents they leave.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.initpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;


import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.activity.GuidePagerActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.UserNoticeDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.persmax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * First run (notice, permissions), storage refused for good, and the exit dialog on the init screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InitFrameFirstRunTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same preferences the screen uses, so flags set here steer the next
     * start and flags the screen writes can be asserted.
     */
    private final SpUtils sp = new SpUtils(app);

    private InitFrameActivity start() {
        InitFrameActivity activity = Robolectric.buildActivity(InitFrameActivity.class).setup().get();
        // Idling after setup lets dialogs and other work posted during creation appear before a
        // test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls at most 100 times, each time advancing the looper by 100 ms and sleeping 50 ms so
     * other threads can progress. At worst this is about 10 s of looper time and 5 s of wall time,
     * after which the final assert fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void noticeLinksOpenBrowserAndAgreeAsksPermissionsThenSearches() throws Exception {
        StandInCamera.reset("new");
        InitFrameActivity activity = start();
        Dialog notice = ShadowDialog.getLatestDialog();
        // On a first run the latest dialog must be the UserNoticeDialog and must be showing.
        assertTrue(notice instanceof UserNoticeDialog && notice.isShowing());

        TextView prompt = notice.findViewById(R.id.user_notice_prompt);
        Spanned text = (Spanned) prompt.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no promised order, so sorting by start offset makes index 0 the link that
        // comes first in the text.
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        assertEquals(2, links.length);
        links[0].onClick(prompt);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        // Action and address are joined into one string, so one failure message shows both.
        assertEquals(Intent.ACTION_VIEW + " https://eu1.cloud-docs.example/a/privacy.html", privacy.getAction() + " " + privacy.getDataString());
        links[1].onClick(prompt);
        assertEquals("https://eu1.cloud-docs.example/a/service.html", shadowOf(app).getNextStartedActivity().getDataString());
        // No permission is asked while the notice is up; the request only follows agreement.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        notice.findViewById(R.id.user_notice_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertFalse(sp.getBoolean("isFirst", true));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Agreement asks for READ, WRITE and CAMERA in that order under request code 124.
        assertEquals(124, request.requestCode);
        assertEquals(Arrays.asList(READ, WRITE, Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));

        // the answer starts the device search; the stand-in device is online, so it goes on to the guide
        waitFor(() -> CameraManager.getInstance().getSDKCallbackOnlineStatus() == 2);
        // Advances past one second so delayed work queued by the search runs before the queue of
        // starts is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // new int[3] holds three zeros, and 0 is PERMISSION_GRANTED, which matches the grant just
        // made on the shadow.
        activity.onRequestPermissionsResult(124, request.requestedPermissions, new int[3]);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GuidePagerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a later run goes straight on: no notice, no permission request
        int shown = ShadowDialog.getShownDialogs().size();
        InitFrameActivity later = start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(later).getLastRequestedPermission());
    }

    @Test
    public void noticeExitQuits() {
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_bt).performClick();
        // ShadowProcess records the kill instead of ending the test JVM, so it can be asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void storageRefusedForGoodGoesThroughDialogToSettingsAndBack() {
        sp.putBoolean("isFirst", false);
        InitFrameActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // One result each for READ and WRITE, in the order they are passed below.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // refused while the system still shows a rationale: asked again next time
        activity.findViewById(R.id.select_photo_tv).performClick();
        // The album button asks for storage under request code 1224, not the first-run 124.
        assertEquals(1224, shadow.getLastRequestedPermission().requestCode);
        // While a rationale is still due, a refusal is not treated as final, so
        // STORAGE_PERMISSION_TAG stays false.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        activity.onRequestPermissionsResult(1224, new String[]{READ, WRITE}, denied);
        assertFalse(sp.getBoolean("STORAGE_PERMISSION_TAG", false));

        // refused for good: the tag is set and the button opens the settings dialog
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        // With no rationale due, the same refusal counts as permanent and sets the tag.
        activity.onRequestPermissionsResult(1224, new String[]{READ, WRITE}, denied);
        assertTrue(sp.getBoolean("STORAGE_PERMISSION_TAG", false));
        // With the tag set, the button opens the settings dialog instead of asking again.
        activity.findViewById(R.id.select_photo_tv).performClick();
        GeneralDialog dialog = (GeneralDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.App_Storage_Permission_Title),
                ((TextView) dialog.findViewById(R.id.general_dialog_title)).getText().toString());

        dialog.findViewById(R.id.general_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The OK button starts the app-details settings page for this package, for a result.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        shadowOf(app).grantPermissions(READ, WRITE);
        // The page comes back cancelled, but the permissions were granted in the meantime. The
        // handler is therefore expected to recheck them rather than trust the result code,
        // clearing the tag and showing the success toast.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // A default of true makes false prove that the tag was actually written.
        assertFalse(sp.getBoolean("STORAGE_PERMISSION_TAG", true));
        assertEquals(app.getString(R.string.App_Request_Permission_Suss), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitDialogWhoseCancelStaysAndConfirmQuits() {
        sp.putBoolean("isFirst", false);
        InitFrameActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // onKeyDown returns true, so back is consumed and opens the dialog instead of closing the
        // screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof AppExitDialog);
        exit.findViewById(R.id.app_exit_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second back press opens a fresh exit dialog, which is then taken as the latest one.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_exit_ok).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
