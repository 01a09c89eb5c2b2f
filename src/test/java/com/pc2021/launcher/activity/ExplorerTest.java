/*
 * Robolectric tests for the launcher's file explorer windows. Each test opens a window from a
 * desktop icon or a taskbar button, drives its rows, toolbar and overflow menu through
 * ExplorerTestSupport and DesktopTestSupport, and checks the shown path, the files on disk,
 * dialogs, toasts and the recent-apps list. The first window is reached through main.myFragOne and
 * one opened while it shows through main.myFragTwo. Storage permission, name and pin prompts and
 * the removable-card document-tree grant are all answered through Robolectric shadows, with idle
 * waits after each step that opens something.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.activity.DesktopTestSupport.desktop;
import static com.pc2021.launcher.activity.DesktopTestSupport.dialog;
import static com.pc2021.launcher.activity.DesktopTestSupport.item;
import static com.pc2021.launcher.activity.DesktopTestSupport.tap;
import static com.pc2021.launcher.activity.DesktopTestSupport.typePin;
import static com.pc2021.launcher.activity.ExplorerTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.db.RecentAppDao;
import com.pc2021.launcher.db.RecentAppInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {

    /**
     * The external storage root the tests write their folders into; the User window opens at this
     * path.
     */
    private final File STORAGE = Environment.getExternalStorageDirectory();

    /** The name of the last recent app, or null. */
    private static String recent() {
        List<RecentAppInfo> recent = new RecentAppDao().getAll();
        // The last row of the recent-apps table is taken as the newest entry.
        return recent.isEmpty() ? null : recent.get(recent.size() - 1).name;
    }

    /** A launcher without storage access: after the tap, the request with this code is granted. */
    private static MainActivity grantAfter(int requestCode, Consumer<MainActivity> tap) {
        // The preference is committed synchronously so that it is already stored when the launcher
        // starts.
        PreferenceManager.getDefaultSharedPreferences(LauncherTestSupport.app()).edit().putBoolean("generateKey", false).commit();
        MainActivity main = LauncherTestSupport.startLauncher().get();
        tap.accept(main);
        // No window may open before storage access has been granted.
        assertNull(main.myFragOne);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The order matters: the request must list write first, then read.
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The returned request code tells which tap asked, 39 for the taskbar button and 37 for
        // the User icon.
        assertEquals(requestCode, DesktopTestSupport.grant(main));
        idle(500);
        return main;
    }

    @Test
    public void taskbarButtonAsksForStorageAndTheNameThenOpensThisPc() {
        MainActivity main = grantAfter(39, launcher -> launcher.findViewById(R.id.iv_file_explorer).performClick());
        // An empty name is refused with an error on the field, and the dialog stays up.
        typePin("");
        assertEquals("Enter Name", ((EditText) dialog().findViewById(R.id.et_userName)).getError());
        assertTrue(dialog().isShowing());
        typePin("Desk");
        assertFalse(dialog().isShowing());
        assertEquals(main.getString(R.string.this_pc), main.myFragOne.folderpath.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_layout).getVisibility());
    }

    @Test
    public void lockedFileManagerAsksThePinBeforeTheDesktopFolderOpens() {
        MainActivity main = launcher();
        // The lock and pin are stored after launch, so they take effect at the moment of the tap.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("lockFileManager", true).putString("appPin", "1234").commit();
        tap(desktop(main), "Recycle Bin");
        typePin("9999");
        // A wrong pin only shows a toast and opens no window.
        assertEquals("Security pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(main.myFragOne);
        tap(desktop(main), "Recycle Bin");
        typePin("1234");
        // The Recycle Bin icon opens the hidden recycle folder, and the recent-apps list records
        // the Recycle Bin.
        assertEquals(LauncherUtils.getHiddenRecycleBin().getAbsolutePath(), main.myFragOne.folderpath.getText().toString());
        assertEquals("Recycle Bin", recent());
    }

    @Test
    public void thisPcOpensTheQuickFoldersAndShowsTheSystemDetails() throws Exception {
        // Two files of 5 bytes each give the documents folder exactly two entries, checked below.
        file(LauncherUtils.getDocumentsFolder(), "notes.txt", 5);
        file(LauncherUtils.getDocumentsFolder(), "plan.txt", 5);
        MainActivity main = launcher();
        tap(desktop(main), "This PC");
        ExplorerFragment window = main.myFragOne;
        GridView tiles = window.getView().findViewById(R.id.explorer_this_pc_grid);
        String[] expected = {LauncherUtils.getDocumentsFolder().getPath(), LauncherUtils.getPicturesFolder().getPath(),
                LauncherUtils.getDcimFolder().getPath(), LauncherUtils.getDownloadsFolder().getPath()};
        // The four tiles are expected in the order documents, pictures, DCIM, downloads.
        for (int i = 0; i < 4; i++) {
            // The wait lets the grid settle after the window returns to This PC, before its child
            // tiles are clicked.
            idle(100);
            tiles.getChildAt(i).performClick();
            assertEquals(expected[i], window.folderpath.getText().toString());
            if (i == 0) assertEquals(2, window.adapter.getItemCount());
            // Two back presses bring the window from the quick folder back to This PC, as the next
            // check shows.
            main.onBackPressed();
            main.onBackPressed();
            assertEquals(main.getString(R.string.this_pc), window.folderpath.getText().toString());
        }
        assertTrue(LauncherUtils.getPicturesFolder().isDirectory() && LauncherUtils.getDownloadsFolder().isDirectory());
        // Overflow entry 0 of the This PC view leads to the System Details dialog.
        more(window, 0);
        assertEquals("System Details", shadowOf(dialog()).getTitle());
    }

    @Test
    public void browsesFoldersOpensAPictureAndSwitchesToTheList() throws Exception {
        File docs = new File(STORAGE, "docs");
        file(docs, "a.txt", 10);
        file(docs, "pic.png", 30);
        MainActivity main = launcher();
        tap(desktop(main), "User");
        ExplorerFragment window = main.myFragOne;
        row(window, "docs").performClick();
        assertEquals(docs.getPath(), window.folderpath.getText().toString());
        // Tapping a picture starts ImageViewerActivity with the file's path in the image_path
        // extra.
        row(window, "pic.png").performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(docs, "pic.png").getPath(), viewer.getStringExtra("image_path"));
        RecyclerView files = window.getView().findViewById(R.id.explorer_files);
        assertTrue(files.getLayoutManager() instanceof GridLayoutManager);
        // Overflow entry 7 switches the file list from a grid layout to a plain list.
        more(window, 7);
        assertFalse(files.getLayoutManager() instanceof GridLayoutManager);
        row(window, "a.txt").performLongClick();
        click(window, R.id.explorer_properties);
        // A 10-byte file shows as 0.00 MB followed by its byte count; only the start of the
        // message is checked.
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Name: a.txt\nLocation: " + docs.getPath() + "\nSize: 0.00 MB (10 bytes)"));
        // Here two back presses lead from docs to the storage root, and one more leads to This PC.
        main.onBackPressed();
        main.onBackPressed();
        assertEquals(STORAGE.getPath(), window.folderpath.getText().toString());
        main.onBackPressed();
        assertEquals(main.getString(R.string.this_pc), window.folderpath.getText().toString());
    }

    @Test
    public void aRowBoundToAPictureAndBackKeepsItsOwnIcon() throws Exception {
        File docs = new File(STORAGE, "docs");
        file(docs, "a.txt", 10);
        // Forty pictures, p10 to p49, make the list longer than the screen, so the last one is off
        // the screen.
        for (int i = 10; i < 50; i++) file(docs, "p" + i + ".png", 30);
        MainActivity main = launcher();
        tap(desktop(main), "User");
        row(main.myFragOne, "docs").performClick();
        RecyclerView files = main.myFragOne.getView().findViewById(R.id.explorer_files);
        RecyclerView.ViewHolder row = files.getChildViewHolder(row(main.myFragOne, "a.txt"));
        RecyclerView.Adapter adapter = files.getAdapter();
        // Scrolled to the last picture, off the screen till now, and back before it has loaded.
        adapter.onBindViewHolder(row, adapter.getItemCount() - 1);
        // The same holder is bound back to a.txt at its own adapter position.
        adapter.onBindViewHolder(row, row.getBindingAdapterPosition());
        ImageView icon = row.itemView.findViewById(R.id.explorer_resIcon);
        // The icon shown right after rebinding to a.txt, before the picture load can finish.
        Drawable own = icon.getDrawable();
        // Waits until the icon's Glide request has finished, or there is none, so that a late
        // picture load would have had time to replace the icon.
        assertTrue(LauncherTestSupport.waitFor(() -> {
            Request load = (Request) icon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return load == null || !load.isRunning();
        }));
        assertSame(own, icon.getDrawable());
    }

    @Test
    public void copiesAndMovesSelectedFilesIntoTheSecondWindow() throws Exception {
        File docs = new File(STORAGE, "docs"), target = LauncherUtils.getDocumentsFolder();
        file(docs, "a.txt", 10);
        file(docs, "b.txt", 20);
        target.mkdirs();
        MainActivity main = launcher();
        tap(desktop(main), "User");
        ExplorerFragment one = main.myFragOne;
        row(one, "docs").performClick();
        // With nothing copied or cut, paste only shows a toast.
        click(one, R.id.explorer_paste);
        assertEquals(main.getString(R.string.explorer_nothing_to_paste), ShadowToast.getTextOfLatestToast());
        row(one, "a.txt").performLongClick();
        assertEquals(View.VISIBLE, one.getView().findViewById(R.id.toolbar_enabled).getVisibility());
        // After the long press selects a.txt, overflow entry 6 widens the selection, so that both
        // a.txt and b.txt are copied, as the later check shows.
        more(one, 6);
        click(one, R.id.explorer_copy);
        tap(desktop(main), "This PC");
        // This PC opens as a second window because the first one is still showing.
        ExplorerFragment two = main.myFragTwo;
        // The copied files enable paste in the other window as well.
        assertTrue(two.getView().findViewById(R.id.explorer_paste).isEnabled());
        ((GridView) two.getView().findViewById(R.id.explorer_this_pc_grid)).getChildAt(0).performClick();
        click(two, R.id.explorer_paste);
        // A copy keeps the source, so b.txt is still in docs.
        assertTrue(new File(target, "a.txt").exists() && new File(target, "b.txt").exists() && new File(docs, "b.txt").exists());
        // Paste turns off once the copied files have been placed.
        assertFalse(two.getView().findViewById(R.id.explorer_paste).isEnabled());
        row(one, "b.txt").performLongClick();
        click(one, R.id.explorer_cut);
        click(two, R.id.explorer_paste);
        assertFalse(new File(docs, "b.txt").exists());
        // The cut b.txt clashes with the copy already there, so it lands as "b (2).txt" and keeps
        // its 20 bytes.
        assertEquals(20, new File(target, "b (2).txt").length());
    }

    @Test
    public void deletesIntoTheRecycleBinAndEmptiesIt() throws Exception {
        File docs = new File(STORAGE, "docs");
        file(docs, "a.txt", 10);
        file(docs, "b.txt", 20);
        MainActivity main = launcher();
        // The desktop bin starts with its empty-bin icon.
        assertEquals("recycle_bin", item(desktop(main), "Recycle Bin").resIdName);
        tap(desktop(main), "User");
        ExplorerFragment window = main.myFragOne;
        row(window, "docs").performClick();
        click(window, R.id.explorer_delete);
        row(window, "a.txt").performLongClick();
        more(window, 6);
        click(window, R.id.explorer_delete);
        // Both files have left docs, and the bin icon changes to its filled form.
        assertEquals(0, window.adapter.getItemCount());
        assertEquals("recycle_bin_filled", item(desktop(main), "Recycle Bin").resIdName);
        // The window is closed so that the Recycle Bin opens as the first window again.
        click(window, R.id.explorer_close);
        tap(desktop(main), "Recycle Bin");
        window = main.myFragOne;
        // Overflow entry 5 shows the bin's properties, which count the two deleted files.
        more(window, 5);
        View properties = shadowOf(dialog()).getView();
        assertEquals("Contains: 2 Files, 0 Folders", ((TextView) properties.findViewById(R.id.tv_total_items)).getText().toString());
        row(window, "b.txt").performLongClick();
        // Overflow entry 6 selects every item, then entry 4 empties the bin, so its folder ends
        // with no entries and the icon returns to empty.
        more(window, 6);
        more(window, 4);
        assertEquals(0, LauncherUtils.getHiddenRecycleBin().list().length);
        assertEquals("recycle_bin", item(desktop(main), "Recycle Bin").resIdName);
    }

    @Test
    public void twoWindowsMinimiseMaximiseAndClose() {
        MainActivity main = launcher();
        tap(desktop(main), "This PC");
        // The taskbar button opens a second window while This PC is still showing.
        main.findViewById(R.id.iv_file_explorer).performClick();
        idle(500);
        View grid = main.findViewById(R.id.gridview_layout), folder = main.findViewById(R.id.folder);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_two_layout).getVisibility());
        // The folder button toggles the grid: the first click shows it, the second hides it.
        folder.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        folder.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        click(main.myFragTwo, R.id.explorer_maximize);
        // Maximising the second window gives it a positive top margin.
        assertTrue(((android.view.ViewGroup.MarginLayoutParams) main.findViewById(R.id.fragment_two_layout).getLayoutParams()).topMargin > 0);
        click(main.myFragTwo, R.id.explorer_close);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_two_layout).getVisibility());
        // With the first window still open, the recent-apps list still names This PC; it empties
        // only after both windows are closed.
        assertEquals("This PC", recent());
        click(main.myFragOne, R.id.explorer_close);
        // The grid shows again once no window remains.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertNull(recent());
    }

    @Test
    public void windowsStartBelowTheStatusBarStripOnlyWhileItShows() {
        MainActivity main = launcher();
        tap(desktop(main), "This PC");
        View strip = main.findViewById(R.id.black_view_manager), windows = main.findViewById(R.id.fragment_layout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // While the status-bar strip shows, windows start at its bottom edge.
        assertEquals(strip.getBottom(), windows.getTop());
        LauncherPrefs.setNavKeysSelection(main, "Show Navigation Keys");
        main.findViewById(R.id.iv_settings).performClick();
        // Returning from settings with isRefreshGrid set applies the new navigation-keys choice,
        // after which windows start at the top.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, MainActivity.RESULT_OK, new Intent().putExtra("isRefreshGrid", true));
        idle(1000);
        assertEquals(0, windows.getTop());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theToolbarFitsOneRowOfAHalfScreenWindow() {
        MainActivity main = launcher();
        tap(desktop(main), "This PC");
        main.findViewById(R.id.iv_file_explorer).performClick();
        idle(500);
        View window = main.myFragTwo.getView();
        ViewGroup disabled = window.findViewById(R.id.toolbar_disabled);
        int[] root = new int[2], at = new int[2];
        window.getLocationOnScreen(root);
        // The loop runs one step past the children of toolbar_disabled so that the paste button,
        // which is not among them, is checked too.
        for (int i = 0; i <= disabled.getChildCount(); i++) {
            TextView action = i < disabled.getChildCount() ? (TextView) disabled.getChildAt(i) : window.findViewById(R.id.explorer_paste);
            action.getLocationOnScreen(at);
            // Each action must fit on one line and end inside the window's width; the message
            // names the failing action.
            assertEquals(action.getText().toString(), 1, action.getLineCount());
            assertTrue(action.getText().toString(), at[0] - root[0] + action.getWidth() <= window.getWidth());
        }
    }

    @Test
    public void startMenuButtonClosesTheMenuAndTheWindowReturnsFromTheRecents() {
        MainActivity main = launcher();
        main.findViewById(R.id.start).performClick();
        idle(500);
        main.findViewById(R.id.iv_file_explorer).performClick();
        idle(500);
        // Opening the explorer from the start menu hides the start menu.
        assertEquals(View.GONE, main.findViewById(R.id.startMenu).getVisibility());
        assertEquals("This PC", recent());
        click(main.myFragOne, R.id.explorer_minimize);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_layout).getVisibility());
        main.findViewById(R.id.rl_recent_thumbs).performClick();
        ((GridView) shadowOf(dialog()).getView()).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_layout).getVisibility());
        assertNull(main.myFragTwo);
    }

    /** a.txt in the storage's folder "card", a removable card. */
    private File onACard() throws Exception {
        File file = file(new File(STORAGE, "card"), "a.txt", 10);
        // The card folder's canonical path is marked as removable storage.
        ShadowEnvironment.setExternalStorageRemovable(file.getParentFile().getCanonicalFile(), true);
        return file;
    }

    /** Deletes the card's a.txt in the window, which asks for the card's grant; returns that request. */
    private static Intent deleteOnTheCard(MainActivity main, ExplorerFragment window) {
        row(window, "card").performClick();
        row(window, "a.txt").performLongClick();
        click(window, R.id.explorer_delete);
        // Deleting on a removable card asks for a document-tree grant through a request for a
        // result.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void sdCardWriteWaitsForTheGrantOfTheCardNotTheInternalRoot() throws Exception {
        File a = onACard();
        MainActivity main = launcher();
        tap(desktop(main), "User");
        ExplorerFragment window = main.myFragOne;
        Intent request = deleteOnTheCard(main, window);
        // The delete waits as the window's pending task until the grant returns.
        assertEquals("delete", window.pendingTask);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // The tree granted here is the internal root, not the card.
        shadowOf(main).receiveResult(request, MainActivity.RESULT_OK, new Intent().setFlags(flags)
                .setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A")));
        // A grant for the wrong tree shows the card-permission toast, clears the pending task and
        // deletes nothing.
        assertEquals(main.getString(R.string.sd_card_permission), ShadowToast.getTextOfLatestToast());
        assertEquals("", window.pendingTask);
        assertTrue(a.exists());
        // The delete is retried, and this time the card's own tree is granted.
        click(window, R.id.explorer_delete);
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, MainActivity.RESULT_OK, new Intent().setFlags(flags)
                .setData(Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3A")));
        assertFalse(a.exists());
        // The granted delete moves the file into the hidden recycle bin.
        assertTrue(new File(LauncherUtils.getHiddenRecycleBin(), "a.txt").exists());
    }

    @Test
    public void sdCardGrantCompletesTheDeleteOfTheSecondWindow() throws Exception {
        File a = onACard();
        MainActivity main = launcher();
        tap(desktop(main), "This PC");
        tap(desktop(main), "User");
        // User opens as the second window, so the card's grant must finish the delete of
        // myFragTwo; here the result carries no grant flags.
        shadowOf(main).receiveResult(deleteOnTheCard(main, main.myFragTwo), MainActivity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3A")));
        assertFalse(a.exists());
        assertTrue(new File(LauncherUtils.getHiddenRecycleBin(), "a.txt").exists());
    }

    @Test
    public void userRootAsksStorageAndTheDeviceNameAndCancellingExplainsNetworkAccess() {
        // Tapping the User icon asks for storage with request code 37.
        MainActivity main = grantAfter(37, launcher -> tap(desktop(launcher), "User"));
        // After the grant, the documents and music folders exist as directories.
        assertTrue(LauncherUtils.getDocumentsFolder().isDirectory() && LauncherUtils.getMusicFolder().isDirectory());
        // Cancelling the name prompt leads to the network-access dialog and opens no window.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertEquals(main.getString(R.string.network_access_title), shadowOf(dialog()).getTitle());
        assertNull(main.myFragOne);
        // Accepting the network-access dialog brings the name prompt back.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        typePin("Kitchen");
        TextView title = main.myFragOne.getView().findViewById(R.id.explorer_title);
        // The typed name becomes the window's title, and the window opens at the storage root.
        assertEquals("Kitchen", title.getText().toString());
        assertEquals(STORAGE.getPath(), main.myFragOne.folderpath.getText().toString());
    }
}
