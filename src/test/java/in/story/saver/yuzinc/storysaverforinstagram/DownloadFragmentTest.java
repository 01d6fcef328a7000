/*
 * Tests the downloads screen against files written straight into the "Story Saver" folder under
 * external storage. Each test creates its files before starting the screen, so the listing the
 * screen builds when it starts already includes them. The tests cover three cases: opening each
 * item with a MIME type that matches its extension, deleting an item through a long press and a
 * confirmation dialog, and showing the empty-folder message.
 */
package in.story.saver.yuzinc.storysaverforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.story.saver.yuzinc.storysaverforinstagram.fragments.DownloadFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadFragmentTest extends AppTest {

    /**
     * Writes a one-byte file so the screen has something to list; the content is never read.
     * mkdirs() creates the folder on first use and is harmless when it already exists. The name
     * follows the username_I_ form that the profile picture download also produces.
     */
    private static File save(String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Story Saver");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    @Test
    public void savedFilesAreListedAndOpenWithTheirType() throws Exception {
        save("nina_I_1.jpg");
        save("nina_V_2.mp4");
        DownloadFragment downloads = start(DownloadFragment.class);
        RecyclerView grid = downloads.findViewById(R.id.view_recycle);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The order of the grid is not assumed, so each row's expected type comes from the name it
        // opened. For example, a row whose URI ends in nina_V_2.mp4 must carry video/mp4, and any
        // other row must carry image/jpeg.
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            // The click starts a chooser, so the real view intent is read from the chooser's
            // EXTRA_INTENT.
            Intent open = started(downloads).getParcelableExtra(Intent.EXTRA_INTENT);
            String name = open.getData().getLastPathSegment();
            assertEquals("in.story.saver.highlight.storysaverforinstagram.provider", open.getData().getAuthority());
            assertEquals(name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", open.getType());
        }
    }

    @Test
    public void aLongPressDeletesTheFileAfterConfirmation() throws Exception {
        File first = save("a_I_1.jpg");
        DownloadFragment downloads = start(DownloadFragment.class);
        RecyclerView grid = downloads.findViewById(R.id.view_recycle);
        // The long press goes to the row's image view rather than the row itself, because the test
        // expects that view to start the delete.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main-looper work queued by the button, so the file check below sees the
        // dialog's result.
        idle();
        assertTrue(first.exists());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.exists());
        // After the confirmed delete, the adapter also drops the row, leaving a count of zero.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFolderShowsNoFilesAndBackCloses() {
        DownloadFragment downloads = start(DownloadFragment.class);
        // With no files, the screen's content root holds a TextView as its first child in place of
        // the grid, so the cast only holds in this empty case.
        TextView content = (TextView) ((ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(downloads.getString(R.string.no_files), content.getText().toString());
        downloads.onBackPressed();
        assertTrue(downloads.isFinishing());
    }
}
