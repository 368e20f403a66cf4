/*
 * Drives the album activity under Robolectric against real files written into the app's
 * camera-data folder. Photos are JPEGs made with ImageIO, and the video is a bare MP4 header whose
 * thumbnail comes from the shadowed metadata retriever; each file gets a set modification time,
 * which decides its day group and its order. Helpers open the activity, poll the main looper until
 * background loading shows results, and find a file's tile by its grid position, which counts
 * header rows. The tests cover grouping by day, opening files, edit-mode selection with its delete
 * and share rules, the empty look, and the broadcasts the album reacts to.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.album.adapter.CameraDataShowDetailAdapter;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.FileNodeOpenInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.PhotoPreviewActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.videoplay.VideoPlayerNewActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.view.stickygridheaders.StickyGridHeadersGridView;
import com.valsadex.persmax.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The album on files the test makes: three files on one day (a video and two photos), one photo
 * the day before.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;
    private AlbumListActivity activity;
    private StickyGridHeadersGridView grid;

    @Before
    public void setUp() {
        // Clears the init context held by the singleton before the activity is built, so a value
        // left from another test is not used.
        MainFrameHandleInstance.getInstance().setmInitContext(null);
        folder = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
        // mkdirs returns false when the folder already exists, so isDirectory covers a folder left
        // from earlier.
        assertTrue(folder.mkdirs() || folder.isDirectory());
    }

    private void makeFourFiles() throws IOException {
        // Three files fall on 5 March at 9, 10 and 11 o'clock and one on 4 March at 15. Newest
        // first, this gives V_1, P_B and P_A under the first header and P_OLD under the second.
        photo("P_OLD.JPG", time(4, 15));
        photo("P_A.JPG", time(5, 9));
        photo("P_B.JPG", time(5, 10));
        File video = file("V_1.MP4", time(5, 11));
        // Only the video needs a registered frame. The retriever shadow serves this 32x24 bitmap
        // for its path at time 0, and the test later checks a thumbnail width of 32.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
    }

    private static long time(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Seconds are set to zero, but the milliseconds keep the Calendar's current value. The
        // ordering only needs distinct days and hours.
        calendar.set(2024, Calendar.MARCH, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    private File photo(String name, long modified) throws IOException {
        File file = new File(folder, name);
        // A real 64x48 JPEG, so the decoded thumbnail comes back at those sizes.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // A filesystem that refuses the time fails here, not later in the ordering checks.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private File file(String name, long modified) throws IOException {
        File file = new File(folder, name);
        // Eight bytes: the size and type of an MP4 ftyp box and nothing more, so the content is no
        // playable video. notes.txt uses the same bytes.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so loading has begun, but
        // the grid may still be empty when this returns.
        activity = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        grid = activity.findViewById(R.id.file_manager_pic_timeline);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to ten seconds and advances the main looper 20 ms each round, so results
        // posted by background work get handled. The final assertion fails the test on a timeout.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private CameraDataShowDetailAdapter adapter() {
        // The grid holds the album adapter inside the sticky-headers wrapper. Unwrapping it gives
        // counts and items for files only, without header rows.
        return (CameraDataShowDetailAdapter) ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // The indexes here are file positions in the inner adapter, unlike position(), which uses
        // the wrapper's count including headers.
        for (int i = 0; i < adapter().getCount(); i++) {
            names.add(((FileNode) adapter().getItem(i)).getmFileName());
        }
        return names;
    }

    /** The grid position of a file, as the grid counts it with its header rows. */
    private int position(String name) {
        // Header items are not FileNodes and are skipped. An unknown name fails with an
        // AssertionError that carries the name.
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            Object item = grid.getAdapter().getItem(p);
            if (item instanceof FileNode && ((FileNode) item).getmFileName().equals(name)) {
                return p;
            }
        }
        throw new AssertionError(name);
    }

    private View tile(String name) {
        int p = position(name);
        // Child views are numbered from the first visible position, so this is null for a tile not
        // laid out. The waits depend on that null.
        return grid.getChildAt(p - grid.getFirstVisiblePosition());
    }

    private void tap(String name) {
        // The view and the click use the same grid position, so the item listener receives what a
        // real tap would send. Idling then runs whatever the tap posted.
        grid.performItemClick(tile(name), position(name), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap thumb(View tile) {
        // Assumes the thumbnail has already been set as a BitmapDrawable, which is why callers
        // first wait for a non-null drawable.
        return ((BitmapDrawable) ((ImageView) tile.findViewById(R.id.album_item_thumb)).getDrawable()).getBitmap();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFilesByDayNewestFirstWithThumbnailsAndOpensThem() throws Exception {
        makeFourFiles();
        open();
        // Thumbnails are set asynchronously, so the wait covers both the video's and the oldest
        // photo's.
        waitUntil(() -> grid.getAdapter() != null && tile("V_1.MP4") != null
                && ((ImageView) tile("V_1.MP4").findViewById(R.id.album_item_thumb)).getDrawable() != null
                && ((ImageView) tile("P_OLD.JPG").findViewById(R.id.album_item_thumb)).getDrawable() != null);

        assertEquals(View.GONE, activity.findViewById(R.id.file_manager_no_data_saved).getVisibility());
        // Newest first across days as well: the 11, 10 and 9 o'clock files of 5 March, then the
        // file of 4 March.
        assertEquals(List.of("V_1.MP4", "P_B.JPG", "P_A.JPG", "P_OLD.JPG"), shownNames());
        assertEquals(2, adapter().getNumHeaders());
        assertEquals(3, adapter().getCountForHeader(0));
        assertEquals(1, adapter().getCountForHeader(1));
        // Headers are the day in year-month-day form, the newer day first.
        assertEquals("2024-03-05", ((TextView) adapter().getHeaderView(0, null, grid)).getText().toString());
        assertEquals("2024-03-04", ((TextView) adapter().getHeaderView(1, null, grid)).getText().toString());

        Bitmap photoThumb = thumb(tile("P_OLD.JPG"));
        assertEquals(64, photoThumb.getWidth());
        assertEquals(48, photoThumb.getHeight());
        Bitmap videoThumb = thumb(tile("V_1.MP4"));
        assertEquals(32, videoThumb.getWidth());
        assertEquals(View.VISIBLE, tile("V_1.MP4").findViewById(R.id.album_item_video_mark).getVisibility());
        assertEquals(View.GONE, tile("P_A.JPG").findViewById(R.id.album_item_video_mark).getVisibility());
        assertEquals(View.GONE, tile("P_A.JPG").findViewById(R.id.album_item_select).getVisibility());

        // Outside edit mode a tap opens the file: a photo in the preview, among the album's photos.
        tap("P_A.JPG");
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, FileNodeOpenInstance.getInstance().getmPicFileList().size());
        // P_A sits at index 1 of the shown order P_B, P_A, P_OLD, with the video left out of the
        // photo list.
        assertEquals(1, FileNodeOpenInstance.getInstance().getmOpenIndex());
        tap("V_1.MP4");
        assertEquals(VideoPlayerNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesTheSelectionAfterAskingAndBackLeavesEditMode() throws Exception {
        makeFourFiles();
        open();
        waitUntil(() -> grid.getAdapter() != null && tile("P_A.JPG") != null);

        // Calls the listener directly. Since the tap on P_B below leaves it selected, the long
        // press only enters edit mode and selects nothing.
        grid.getOnItemLongClickListener().onItemLongClick(grid, tile("P_B.JPG"), position("P_B.JPG"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter().isEditMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_all_select).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_share_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.homepage_ll).getVisibility());
        assertEquals(View.VISIBLE, tile("P_B.JPG").findViewById(R.id.album_item_select).getVisibility());

        tap("P_B.JPG");
        tap("V_1.MP4");
        assertTrue(tile("P_B.JPG").findViewById(R.id.album_item_select).isSelected());
        assertFalse(tile("P_A.JPG").findViewById(R.id.album_item_select).isSelected());
        // In edit mode the taps only toggle selection, so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A photo and a video: delete stays on, share goes off.
        assertTrue(activity.findViewById(R.id.file_bottom_delete).isEnabled());
        assertFalse(activity.findViewById(R.id.file_bottom_share).isEnabled());

        // Cancelled: nothing goes.
        click(R.id.file_bottom_delete);
        // The bottom bar hides while the confirm dialog shows and comes back after a cancel.
        assertEquals(View.GONE, activity.findViewById(R.id.file_manager_bottom).getVisibility());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.delete_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_manager_bottom).getVisibility());
        assertTrue(new File(folder, "P_B.JPG").exists());

        click(R.id.file_bottom_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_ok).performClick();
        // Deleting finishes asynchronously, so the wait is on the file count dropping from 4 to 2.
        waitUntil(() -> adapter().getCount() == 2);
        assertFalse(new File(folder, "P_B.JPG").exists());
        assertFalse(new File(folder, "V_1.MP4").exists());
        assertEquals(List.of("P_A.JPG", "P_OLD.JPG"), shownNames());
        // Both days still hold a file, so two headers remain, and P_A is alone under 5 March.
        assertEquals(2, adapter().getNumHeaders());
        assertEquals(1, adapter().getCountForHeader(0));
        assertEquals(app.getString(R.string.App_Operation_Success), ShadowToast.getTextOfLatestToast());
        // The selection is empty after the delete, so delete turns off.
        assertFalse(activity.findViewById(R.id.file_bottom_delete).isEnabled());

        // The first back only leaves edit mode; the second one finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(adapter().isEditMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homepage_ll).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    private Intent sharedIntent() {
        // Shares go through a chooser, and the send intent itself is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareRules() throws Exception {
        // As on a phone, the album's Pictures folder lies in the external storage that the
        // FileProvider's external-path names; its static cache may hold an earlier test's root.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        // sCache is a private static map, reached by reflection. Clearing it makes the next URI
        // lookup use the external root set above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        makeFourFiles();
        // Seven photos on 3 March, from 8 to 14 o'clock, bring the album to eleven files over
        // three days.
        for (int i = 0; i < 7; i++) {
            photo("P_X" + i + ".JPG", time(3, 8 + i));
        }
        open();
        waitUntil(() -> grid.getAdapter() != null);
        // The top bar's right image enters edit mode without a long press.
        click(R.id.app_topbar_right_image);
        assertTrue(adapter().isEditMode());

        // One photo, then one video: a single stream each.
        tap("P_B.JPG");
        click(R.id.file_bottom_share);
        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("P_B.JPG"));
        // A second tap deselects P_B, so only the video stays selected.
        tap("P_B.JPG");
        tap("V_1.MP4");
        click(R.id.file_bottom_share);
        send = sharedIntent();
        assertEquals("video/*", send.getType());

        // A video among several: its toast, nothing shared.
        tap("P_A.JPG");
        click(R.id.file_bottom_share);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.App_Action_Share_Type_Message), ShadowToast.getTextOfLatestToast());

        // Two photos: one multiple share.
        tap("V_1.MP4");
        // The video is deselected and P_B selected again, which leaves P_A and P_B.
        tap("P_B.JPG");
        assertTrue(activity.findViewById(R.id.file_bottom_share).isEnabled());
        click(R.id.file_bottom_share);
        send = sharedIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // All eleven: over nine, its toast; select all then toggles back to none.
        TextView selectAll = activity.findViewById(R.id.file_all_select);
        // With everything selected, the button's text switches to the unchoose label.
        click(R.id.file_all_select);
        assertEquals(app.getString(R.string.App_Fileshow_UnChoose), selectAll.getText().toString());
        assertFalse(activity.findViewById(R.id.file_bottom_share).isEnabled());
        click(R.id.file_bottom_share);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.App_Action_Share_Size_Message), ShadowToast.getTextOfLatestToast());
        click(R.id.file_all_select);
        assertEquals(app.getString(R.string.App_Fileshow_Choose), selectAll.getText().toString());
        assertFalse(activity.findViewById(R.id.file_bottom_delete).isEnabled());
    }

    @Test
    public void emptyFolderShowsTheEmptyLookAndAPreviewDeleteReloads() throws Exception {
        // The folder is not empty on disk, yet the album shows its empty look, so this file is not
        // listed.
        file("notes.txt", time(5, 8));
        open();
        waitUntil(() -> activity.findViewById(R.id.file_manager_no_data_saved).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(app.getString(R.string.File_Label_FileList_Empty),
                ((TextView) activity.findViewById(R.id.file_manager_no_data_saved_text)).getText().toString());

        // The preview's delete broadcast makes the album read its folder again.
        photo("P_NEW.JPG", time(6, 8));
        // The action string must match the one the preview sends; the album then rereads the
        // folder and finds the new photo.
        app.sendBroadcast(new Intent("PHOTO_PREVIEW_DELETE_NOTIFY"));
        waitUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
        assertEquals(List.of("P_NEW.JPG"), shownNames());
        assertEquals(View.GONE, activity.findViewById(R.id.file_manager_no_data_saved).getVisibility());

        // The device-offline broadcast finishes the album.
        app.sendBroadcast(new Intent("DEVICE_OFFLINE_NOTIFY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
