package com.pc2021.launcher.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.adapter.FileListAdapter;
import com.pc2021.launcher.adapter.PopupOptionsAdapter;
import com.pc2021.launcher.adapter.ThisPcGridAdapter;
import com.pc2021.launcher.data.AppRepository;
import com.pc2021.launcher.dialog.RecycleBinDialog;
import com.pc2021.launcher.dialog.SystemDetailsDialog;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.FileEntry;
import com.pc2021.launcher.server.HttpServer;
import com.pc2021.launcher.util.FilePropertiesHelper;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.ServerController;
import com.pc2021.launcher.util.ServerManager;
import com.pc2021.launcher.util.ServicesChecker;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One explorer window. MainActivity hosts up to two of them (tags "fragment1" and "fragment2")
 * and keeps the cut or copied files in selectedFileEntries, so a paste works in either window.
 * The "path" argument picks the root: "computer.user" (the storage), "computer.network",
 * "computer.recycle.bin", a folder path, or anything else for This PC.
 */
public class ExplorerFragment extends Fragment {

    /**
     * The HTTP file-sharing server, once something has made it. DeviceNameDialog hands it the
     * shared paths.
     */
    public static HttpServer httpServer;

    /**
     * Whether the files in MainActivity.selectedFileEntries were cut (moved on paste) or copied.
     * Static like the shared list, so both windows see it.
     */
    private static boolean isCut;

    /**
     * True while files are cut or copied; it enables Paste (MainActivity sets it in both windows).
     */
    public boolean cutCopyFlag = false;
    public FileListAdapter adapter;
    public EditText folderpath;
    /**
     * "paste" or "delete" while waiting for the SD card grant (request 21), else "".
     */
    public String pendingTask = "";
    public Activity mcontext;

    private final List<FileEntry> files = new ArrayList<>();
    /**
     * The listed folder; null at This PC and Network.
     */
    private File currentDir;
    private boolean atNetwork;
    private RecyclerView rv_files;
    private LinearLayout ll_list, ll_network;
    private NestedScrollView sv_this_pc;
    private View toolbar_enabled, toolbar_disabled;
    private ImageView iv_title;
    private TextView tv_title, tv_paste, tv_address;
    private Button btn_server;
    private PopupWindow morePopup;

    public ExplorerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();
        View view = inflater.inflate(R.layout.explorer_fragment, container, false);
        iv_title = view.findViewById(R.id.explorer_title_icon);
        tv_title = view.findViewById(R.id.explorer_title);
        folderpath = view.findViewById(R.id.explorer_path);
        toolbar_enabled = view.findViewById(R.id.toolbar_enabled);
        toolbar_disabled = view.findViewById(R.id.toolbar_disabled);
        tv_paste = view.findViewById(R.id.explorer_paste);
        sv_this_pc = view.findViewById(R.id.explorer_this_pc_scroll);
        ll_list = view.findViewById(R.id.explorer_list_layout);
        rv_files = view.findViewById(R.id.explorer_files);
        ll_network = view.findViewById(R.id.explorer_network_layout);
        tv_address = view.findViewById(R.id.explorer_address);
        btn_server = view.findViewById(R.id.explorer_server);

        // The tile names are the ones ThisPcGridAdapter acts on.
        ArrayList<AppAttributes> folders = new ArrayList<>();
        for (String name : new String[]{"Documents", "Pictures", "Videos", "Downloads"}) {
            AppAttributes attributes = new AppAttributes(name, "", "");
            attributes.imageid = R.drawable.folder;
            folders.add(attributes);
        }
        ((GridView) view.findViewById(R.id.explorer_this_pc_grid)).setAdapter(
                new ThisPcGridAdapter(this, folders, ll_list, sv_this_pc, iv_title, folderpath, tv_title));
        setFileAdapter();

        final MainActivity main = (MainActivity) mcontext;
        view.findViewById(R.id.explorer_minimize).setOnClickListener(v -> main.showHideFragment());
        view.findViewById(R.id.explorer_maximize).setOnClickListener(v -> main.addMarginToFragmentLayout(getTag()));
        view.findViewById(R.id.explorer_close).setOnClickListener(v -> close());
        view.findViewById(R.id.explorer_up).setOnClickListener(v -> goToPreviousDirectory());
        view.findViewById(R.id.explorer_more).setOnClickListener(this::showMorePopup);
        view.findViewById(R.id.explorer_cut).setOnClickListener(v -> cutCopy(true));
        view.findViewById(R.id.explorer_copy).setOnClickListener(v -> cutCopy(false));
        view.findViewById(R.id.explorer_delete).setOnClickListener(v -> delete());
        view.findViewById(R.id.explorer_properties).setOnClickListener(v -> properties());
        tv_paste.setOnClickListener(v -> paste());
        btn_server.setOnClickListener(v -> startStopServer());

        String path = getArguments().getString("path", "");
        switch (path) {
            case "computer.user":
                openFolder(Environment.getExternalStorageDirectory());
                break;
            case "computer.recycle.bin":
                openFolder(LauncherUtils.getHiddenRecycleBin());
                break;
            case "computer.network":
                showNetwork();
                break;
            default:
                if (path.contains("/")) {
                    openFolder(new File(path));
                } else {
                    showThisPc();
                }
        }
        enableDisableToolbar();
        return view;
    }

    /**
     * Paste is offered only while files are cut or copied.
     */
    public void enableDisableToolbar() {
        // MainActivity may call this before the view exists; onCreateView applies it then.
        if (tv_paste != null) {
            tv_paste.setEnabled(cutCopyFlag);
            tv_paste.setTextColor(cutCopyFlag ? Color.BLACK : Color.GRAY);
        }
    }

    /**
     * Lists dir (hidden files left out, folders first) and leaves the selection mode.
     */
    public void listContents(File dir) {
        currentDir = canonical(dir);
        atNetwork = false;
        files.clear();
        File[] children = currentDir.listFiles();
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (!child.isHidden()) {
                    files.add(new FileEntry(child.getAbsolutePath()));
                }
            }
        }
        adapter.isSelectable = adapter.selectAll = false;
        showSelectionToolbar(false);
        adapter.notifyDataSetChanged();
        sv_this_pc.setVisibility(View.GONE);
        ll_network.setVisibility(View.GONE);
        ll_list.setVisibility(View.VISIBLE);
    }

    /**
     * A tapped row: opens a folder, shows a picture in ImageViewerActivity or hands any other
     * file to an app that views it. In the selection mode the checkboxes choose the files, so a
     * tap (also the one that ends a long press) does nothing.
     */
    public void select(File file) {
        if (adapter.isSelectable) {
            return;
        }
        if (file.isDirectory()) {
            openFolder(file);
        } else if (LauncherUtils.isPicture(file)) {
            mcontext.startActivity(new Intent(mcontext, ImageViewerActivity.class).putExtra("image_path", file.getAbsolutePath()));
        } else {
            String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(mcontext, mcontext.getPackageName() + ".fileprovider", file), type != null ? type : "*/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mcontext.startActivity(intent);
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                Toast.makeText(mcontext, R.string.explorer_cannot_open, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void collapseManagerMenu() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * Starts the selection mode with the long-pressed file selected.
     */
    public void longPressListener(int position, FileEntry fileEntry) {
        adapter.isSelectable = true;
        fileEntry.setIsSelected(true);
        showSelectionToolbar(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Up one folder. The storage root, the Network view and any folder without a parent go back
     * to This PC.
     */
    public void goToPreviousDirectory() {
        if (currentDir == null || currentDir.equals(canonical(Environment.getExternalStorageDirectory())) || currentDir.getParentFile() == null) {
            showThisPc();
        } else {
            openFolder(currentDir.getParentFile());
        }
    }

    /**
     * Runs the task that waited for the SD card grant.
     */
    public void completeSDCardsTask() {
        String task = pendingTask;
        pendingTask = "";
        switch (task) {
            case "paste":
                paste();
                break;
            case "delete":
                delete();
                break;
        }
    }

    /**
     * position indexes R.array.more_popup_hidden_options at This PC and
     * R.array.more_popup_all_options elsewhere, the arrays PopupOptionsAdapter showed.
     */
    public void moreSettingPopup(int position, boolean selectedAll, boolean isListView) {
        if (folderpath.getText().toString().equals(getString(R.string.this_pc))) {
            // the only hidden option: the properties of This PC
            new SystemDetailsDialog(mcontext).showDialog();
            return;
        }
        switch (position) {
            case 0:
                refresh();
                break;
            case 1:
                cutCopy(true);
                break;
            case 2:
                cutCopy(false);
                break;
            case 3:
                paste();
                break;
            case 4:
                delete();
                break;
            case 5:
                properties();
                break;
            case 6:
                if (selectedAll) {
                    clearSelection();
                } else {
                    adapter.isSelectable = adapter.selectAll = true;
                    for (FileEntry entry : files) {
                        entry.setIsSelected(true);
                    }
                    showSelectionToolbar(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 7:
                // FileListAdapter reads the view preference once, so a new adapter is built.
                ((MainActivity) mcontext).editor.putBoolean("isListView", !isListView).apply();
                clearSelection();
                setFileAdapter();
                break;
            case 8:
                share(true);
                break;
            case 9:
                share(false);
                break;
        }
    }

    /** Shares the open folder over the network, or stops sharing it, and hands the shared folders to a running HTTP server. */
    private void share(boolean share) {
        if (currentDir == null) {
            return;
        }
        AppRepository repository = new AppRepository();
        // stored once however often it is shared
        repository.remove(currentDir.getPath());
        if (share) {
            repository.add(currentDir.getPath());
        }
        if (httpServer != null) {
            httpServer.setPaths(repository.getPaths());
        }
    }

    private void setFileAdapter() {
        adapter = new FileListAdapter(this, mcontext, files);
        rv_files.setLayoutManager(LauncherPrefs.getIsListView(mcontext) ? new LinearLayoutManager(mcontext) : new GridLayoutManager(mcontext, 4));
        rv_files.setAdapter(adapter);
    }

    private void showThisPc() {
        showRoot(false, R.drawable.this_pc, R.string.this_pc);
    }

    /** This PC or the Network root: no folder, no files, their own panel, icon and title. */
    private void showRoot(boolean network, int icon, int title) {
        currentDir = null;
        atNetwork = network;
        files.clear();
        clearSelection();
        sv_this_pc.setVisibility(network ? View.GONE : View.VISIBLE);
        ll_list.setVisibility(View.GONE);
        ll_network.setVisibility(network ? View.VISIBLE : View.GONE);
        iv_title.setImageResource(icon);
        tv_title.setText(title);
        folderpath.setText(title);
    }

    private void openFolder(File dir) {
        listContents(dir);
        folderpath.setText(currentDir.getAbsolutePath());
        if (currentDir.equals(canonical(LauncherUtils.getHiddenRecycleBin()))) {
            iv_title.setImageResource(R.drawable.recycle_bin);
            tv_title.setText(R.string.recycle_bin);
        } else if (currentDir.equals(canonical(Environment.getExternalStorageDirectory()))) {
            // the storage root is the user's folder, named by the device name
            iv_title.setImageResource(R.drawable.user);
            String userName = LauncherPrefs.getUserName(mcontext);
            tv_title.setText(userName.isEmpty() ? getString(R.string.user) : userName);
        } else {
            iv_title.setImageResource(R.drawable.empty_file_folder);
            tv_title.setText(currentDir.getName());
        }
    }

    /**
     * The file-sharing address and the start/stop button.
     */
    private void showNetwork() {
        showRoot(true, R.drawable.network_icon, R.string.network);
        // the servers' state comes as MainActivity hands it on (showServersState)
        ((MainActivity) mcontext).displayServersState();
        // showAddresses sets displayText on worker threads, so it is read again a second later.
        ((MainActivity) mcontext).showAddresses();
        showAddress();
        tv_address.postDelayed(this::showAddress, 1000);
    }

    private void showAddress() {
        String address = ((MainActivity) mcontext).displayText;
        tv_address.setText(address != null ? address : getString(R.string.explorer_no_address));
    }

    /**
     * MainActivity.displayServersState hands on whether a server runs, after each start or stop
     * (the sticky LauncherStub event).
     */
    public void showServersState(boolean running) {
        if (btn_server != null) {
            btn_server.setText(running ? R.string.explorer_stop_sharing : R.string.explorer_start_sharing);
        }
    }

    private void startStopServer() {
        MainActivity main = (MainActivity) mcontext;
        ServerController servers = ServicesChecker.checkServicesRunning(mcontext);
        if (servers.atLeastOneRunning()) {
            main.handleStop();
        } else if (main.isKeyPresent()) {
            main.handleStart(ServerManager.ALL);
        } else {
            // the keys are made first; the task starts the servers afterwards
            main.genKeysAndShowProgressDiag(true);
        }
    }

    private void refresh() {
        if (currentDir != null) {
            listContents(currentDir);
        } else if (atNetwork) {
            showNetwork();
        }
    }

    private void close() {
        MainActivity main = (MainActivity) mcontext;
        main.removeFragment(getTag());
        // the last window closed: as the back key does at the root
        if (main.myFragOne == null && main.myFragTwo == null) {
            if (!LauncherPrefs.getRecentAppsEnabled(main)) {
                main.folder_opened.setVisibility(View.GONE);
                main.folder_opened.setBackgroundResource(R.drawable.folder_minimize);
            } else {
                main.removeFragmentFromRecentApps();
            }
        }
    }

    private void showMorePopup(View anchor) {
        View popView = LayoutInflater.from(mcontext).inflate(R.layout.more_popup, null, false);
        morePopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.setAnimationStyle(R.style.PopupAnimation);
        RecyclerView rv_more_popup = popView.findViewById(R.id.rv_more_popup);
        rv_more_popup.setBackgroundResource(R.drawable.rounded_rectangle);
        rv_more_popup.setLayoutManager(new LinearLayoutManager(mcontext));
        rv_more_popup.setAdapter(new PopupOptionsAdapter(mcontext, "more_popup", this, morePopup, folderpath, adapter.selectAll));
        morePopup.showAsDropDown(anchor);
        morePopup.setOnDismissListener(() -> anchor.postDelayed(() -> ((MainActivity) mcontext).setFlags(), 600));
    }

    private void showSelectionToolbar(boolean selecting) {
        toolbar_enabled.setVisibility(selecting ? View.VISIBLE : View.GONE);
        toolbar_disabled.setVisibility(selecting ? View.GONE : View.VISIBLE);
    }

    private void clearSelection() {
        adapter.isSelectable = adapter.selectAll = false;
        for (FileEntry entry : files) {
            entry.setIsSelected(false);
        }
        showSelectionToolbar(false);
        adapter.notifyDataSetChanged();
    }

    private ArrayList<FileEntry> selectedEntries() {
        ArrayList<FileEntry> selected = new ArrayList<>();
        for (FileEntry entry : files) {
            if (entry.isSelected()) {
                selected.add(entry);
            }
        }
        return selected;
    }

    private void cutCopy(boolean cut) {
        ArrayList<FileEntry> selected = selectedEntries();
        if (selected.isEmpty()) {
            Toast.makeText(mcontext, R.string.explorer_select_files, Toast.LENGTH_SHORT).show();
            return;
        }
        ((MainActivity) mcontext).selectedFileEntries = selected;
        isCut = cut;
        clearSelection();
        ((MainActivity) mcontext).enableDisableFragmentToolbar(true);
    }

    /**
     * Copies or moves the cut or copied files into this window's folder; a name already taken
     * gets a number.
     */
    private void paste() {
        MainActivity main = (MainActivity) mcontext;
        if (main.selectedFileEntries == null || currentDir == null) {
            Toast.makeText(mcontext, R.string.explorer_nothing_to_paste, Toast.LENGTH_SHORT).show();
            return;
        }
        if (waitForSDCardGrant("paste")) {
            return;
        }
        try {
            for (FileEntry entry : main.selectedFileEntries) {
                File source = entry.getPath();
                File target = freeName(currentDir, source.getName());
                // a folder is not pasted into itself
                if (target.getAbsolutePath().startsWith(source.getAbsolutePath() + File.separator)) {
                    continue;
                }
                if (isCut) {
                    move(source, target);
                } else {
                    copy(source, target);
                }
            }
        } catch (IOException e) {
            Toast.makeText(mcontext, R.string.explorer_paste_failed, Toast.LENGTH_SHORT).show();
        }
        main.selectedFileEntries = null;
        main.enableDisableFragmentToolbar(false);
        for (ExplorerFragment fragment : new ExplorerFragment[]{main.myFragOne, main.myFragTwo}) {
            if (fragment != null && fragment.currentDir != null) {
                fragment.listContents(fragment.currentDir);
            }
        }
        if (isCut) {
            main.changeRecycleBinIcon();
        }
    }

    /**
     * Moves the selected files into the Recycle Bin; inside the bin they are deleted for good, so
     * select all and delete there empties it.
     */
    private void delete() {
        ArrayList<FileEntry> selected = selectedEntries();
        if (selected.isEmpty()) {
            Toast.makeText(mcontext, R.string.explorer_select_files, Toast.LENGTH_SHORT).show();
            return;
        }
        if (waitForSDCardGrant("delete")) {
            return;
        }
        File bin = canonical(LauncherUtils.getHiddenRecycleBin());
        try {
            for (FileEntry entry : selected) {
                if (currentDir.equals(bin)) {
                    remove(entry.getPath());
                } else {
                    bin.mkdirs();
                    move(entry.getPath(), freeName(bin, entry.getPath().getName()));
                }
            }
        } catch (IOException e) {
            Toast.makeText(mcontext, R.string.explorer_paste_failed, Toast.LENGTH_SHORT).show();
        }
        listContents(currentDir);
        ((MainActivity) mcontext).changeRecycleBinIcon();
    }

    /**
     * The first selected file's properties; with none selected, the listed folder's, or the
     * Recycle Bin's own dialog inside the bin.
     */
    private void properties() {
        ArrayList<FileEntry> selected = selectedEntries();
        File file = selected.isEmpty() ? currentDir : selected.get(0).getPath();
        if (file == null) {
            return;
        }
        if (selected.isEmpty() && file.equals(canonical(LauncherUtils.getHiddenRecycleBin()))) {
            new RecycleBinDialog(mcontext).showDialog();
            return;
        }
        FileEntry fileEntry = new FileEntry(file.getAbsolutePath());
        fileEntry.setSize(file.isDirectory() ? LauncherUtils.dirSize(file) : file.length());
        fileEntry.setLastModified(new Date(file.lastModified()));
        FilePropertiesHelper.showProperties(fileEntry, mcontext);
    }

    /**
     * On a removable card, writing needs the user's grant first: MainActivity gets it (request
     * 21) and calls completeSDCardsTask.
     */
    private boolean waitForSDCardGrant(String task) {
        if (Environment.isExternalStorageRemovable(currentDir)
                && !((MainActivity) mcontext).sharedPreferences.getBoolean("isSDCardPermGranted", false)) {
            pendingTask = task;
            getActivity().startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 21);
            return true;
        }
        return false;
    }

    private static File freeName(File dir, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        for (int i = 2; file.exists(); i++) {
            file = new File(dir, base + " (" + i + ")" + extension);
        }
        return file;
    }

    private void move(File source, File target) throws IOException {
        if (source.renameTo(target)) {
            LauncherUtils.scanFiles(mcontext, source);
            LauncherUtils.scanFiles(mcontext, target);
        } else {
            copy(source, target);
            remove(source);
        }
    }

    private void copy(File source, File target) throws IOException {
        if (source.isDirectory()) {
            target.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(target, child.getName()));
                }
            }
        } else {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            LauncherUtils.scanFiles(mcontext, target);
        }
    }

    private void remove(File file) {
        if (file.isDirectory()) {
            ((MainActivity) mcontext).deleteDirectoryAndFile(file);
        } else {
            file.delete();
            LauncherUtils.scanFiles(mcontext, file);
        }
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }
}
