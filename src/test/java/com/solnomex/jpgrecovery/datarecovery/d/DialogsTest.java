/*
 * Shows each dialog on a bare AppCompatActivity and checks what its controls report or start.
 * Media is registered under the "media" authority, so MediaStore image queries made by the folder
 * picker return the test's rows, and it keeps every cursor it hands out so the test can check they
 * were closed. show() runs the main looper after showing, so posted work, including the layout of
 * lists, is done before assertions.
 */
package com.solnomex.jpgrecovery.datarecovery.d;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.idle;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.dialog.SubscriptionDialog;
import com.solnomex.jpgrecovery.datarecovery.ads.listener.SubscriptionListener;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.b.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Content provider that answers only the external images URI, with a cursor holding the _data
     * path and bucket_display_name of each row in rows; any other URI gets null.
     */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, so the test fills and reads
         * these lists from outside it.
         */
        static final ArrayList<Object[]> rows = new ArrayList<>();
        static final ArrayList<Cursor> given = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(u)) return null;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
            for (Object[] row : rows) cursor.addRow(row);
            // Each returned cursor is kept so the test can check afterwards that the dialog closed
            // it.
            given.add(cursor);
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private <T extends Dialog> T show(T dialog) {
        dialog.show();
        idle();
        return dialog;
    }

    @Test
    public void ratingEitherControlRecordsOpensStoreAndClosesAfterHalfASecond() {
        for (int control : new int[]{R.id.btnRating, R.id.constraintRating}) {
            // Clearing the image_recover preferences before each pass makes the flag false again,
            // so each control must set it by its own click.
            activity.getSharedPreferences("image_recover", 0).edit().clear().commit();
            RatingDialog dialog = show(new RatingDialog(activity));
            dialog.findViewById(control).performClick();
            assertTrue(PrefsStore.getBoolean2("IS_RATE_COUNTRY", activity));
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
            // The dialog stays open at 499 ms and closes at exactly 500 ms after the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
            assertTrue(dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void folderPickerListsBucketsOfExistingFilesAndReportsThePick() throws Exception {
        // gone.jpg is listed but never created, and Camera appears for two files.
        String[][] rows = {{"a.jpg", "Camera"}, {"b.jpg", "Screens"}, {"gone.jpg", "Ghost"}, {"c.jpg", "Camera"}};
        for (String[] row : rows) {
            File file = new File(activity.getFilesDir(), row[0]);
            if (!row[0].startsWith("gone")) assertTrue(file.createNewFile());
            Media.rows.add(new Object[]{file.getPath(), row[1]});
        }
        // Registered under the MediaStore authority, so queries to its images URI reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        FolderPickerDialog.FolderSelectListener listener = mock(FolderPickerDialog.FolderSelectListener.class);
        FolderPickerDialog picker = new FolderPickerDialog(activity);
        picker.setFolderListener(listener);
        show(picker);
        RecyclerView grid = picker.findViewById(R.id.recyclerviewImage);
        // Two buckets: Camera once despite two files, then Screens, and no Ghost because its file
        // does not exist.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) grid.getChildAt(0).findViewById(R.id.txtFolderName)).getText().toString());
        assertEquals("Screens", ((TextView) grid.getChildAt(1).findViewById(R.id.txtFolderName)).getText().toString());
        // Clicking the second row reports its bucket name and closes the picker.
        grid.getChildAt(1).performClick();
        verify(listener).onFolderSelected("Screens");
        assertFalse(picker.isShowing());

        FolderPickerDialog adding = new FolderPickerDialog(activity);
        adding.setFolderListener(listener);
        // The add-folder button reports "image" and closes the dialog.
        show(adding).findViewById(R.id.btnAddFolder).performClick();
        verify(listener).onFolderSelected("image");
        assertFalse(adding.isShowing());
        // Each of the two pickers shown made one query, and both cursors were closed.
        assertEquals(2, Media.given.size());
        for (Cursor cursor : Media.given) assertTrue(cursor.isClosed());
    }

    @Test
    public void subscriptionChoiceReportsWatchOrTrialAndCloses() {
        SubscriptionListener listener = mock(SubscriptionListener.class);
        for (String choice : new String[]{"watch", "trial"}) {
            SubscriptionDialog dialog = new SubscriptionDialog(activity);
            dialog.setSubscriptionListener(listener);
            show(dialog).findViewById(choice.equals("watch") ? R.id.btnWatch : R.id.btnTrial).performClick();
            // The same mock serves both passes, so each choice must be reported exactly once with
            // its own string.
            verify(listener).onOptionSelected(choice);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void restoreAndDeleteReportOnOkOnly() {
        RestoreListener restore = mock(RestoreListener.class);
        show(new RestoreDialog(activity, restore)).findViewById(R.id.btn_cancel).performClick();
        verifyNoInteractions(restore);
        show(new RestoreDialog(activity, restore)).findViewById(R.id.btn_ok).performClick();
        verify(restore).onRestoreToOtherApp();
        // Selecting the your-device row before OK switches the callback from other-app to
        // your-device.
        RestoreDialog device = show(new RestoreDialog(activity, restore));
        device.findViewById(R.id.ln_your_device).performClick();
        device.findViewById(R.id.btn_ok).performClick();
        verify(restore).onRestoreToYourDevice();
        // No further calls, so this OK did not also report the other-app choice.
        verifyNoMoreInteractions(restore);
        assertFalse(device.isShowing());

        DeleteListener delete = mock(DeleteListener.class);
        // Cancel on the delete dialog reports nothing; OK reports the confirmation once and closes
        // the dialog.
        show(new DeleteConfirmDialog(activity, delete, new ArrayList<>())).findViewById(R.id.btn_cancel).performClick();
        verifyNoInteractions(delete);
        DeleteConfirmDialog confirm = show(new DeleteConfirmDialog(activity, delete, new ArrayList<>()));
        confirm.findViewById(R.id.btn_ok).performClick();
        verify(delete).onDeleteConfirmed();
        assertFalse(confirm.isShowing());
    }
}
