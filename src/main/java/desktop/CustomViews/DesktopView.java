/*
 * Shows launcher items as a grid of cell bitmaps, hosts built-in and Android widgets as child
 * views, and turns touches into opening, menus and drag-and-drop. refreshAppGrid first syncs the
 * widgets through refreshWidgets, which records each widget's pixel rectangle in widgetRects. It
 * then loads the stored "Desktop" rows into column-major cells, avoiding those rectangles for
 * items that need a new cell, and bakes each item's picture and label into one bitmap that onDraw
 * paints. dispatchTouchEvent sends every gesture either to the cell logic (the longPress runnable,
 * then dragging) or to the widget under the finger (widgetLongPress, then widgetDragging). Menus
 * are dialogs built from parallel label and action lists, and most actions call back into the
 * hosting MainActivity.
 */
package desktop.CustomViews;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.preference.PreferenceManager;

import com.pc2021.launcher.activity.AppsListActivity;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.dialog.RecycleBinDialog;
import com.pc2021.launcher.dialog.SystemDetailsDialog;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.LauncherParams;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import desktop.db.AdItem;
import desktop.listener.ItemClickListener;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;
import desktop.widget.BatteryWidget;
import desktop.widget.ClockWidget;
import desktop.widget.MusicWidget;
import desktop.widget.RamWidget;
import desktop.widget.SearchWidget;
import desktop.widget.StorageWidget;
import desktop.widget.WeatherWidget;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The desktop. mViews holds one DesktopItem per grid cell, filled column by column (cell i is in
 * column i / rows, row i % rows); a free cell is an "AppEmpty" item. Each item's icon bitmap
 * (picture, label and badge) is drawn in its cell. The widgets are child views placed at their
 * stored pixel positions.
 * <p>
 * A tap opens the item (MainActivity.onItemClickListener, folders open here); a long-press shows
 * its menu, or the desktop's menu on a free cell; moving the finger after the long-press drags the
 * item (or widget) and the drop stores its new cell, xP/yP in portrait and xL/yL in landscape.
 */
public class DesktopView extends RelativeLayout {

    /* the built-in widgets by widget id, in the order of R.array.desktop_widget_names */
    private static final int[] WIDGET_IDS = {10001, 10002, 10003, 10004, 10005, 10006, 10007};
    /**
     * Each constant equals the WIDGET_IDS entry at the same position; createWidgetView switches on
     * these, so a built-in id without a case here gets no view and refreshWidgets skips it.
     */
    private static final int CLOCK = 10001, BATTERY = 10002, RAM = 10003, WEATHER = 10004, STORAGE = 10005, SEARCH = 10006, MUSIC = 10007;
    /* the built-in shortcuts: label (as MainActivity's handlers name them), picture, pkg */
    private static final String[][] SHORTCUTS = {
            {"User", "user", "computer.user"}, {"This PC", "this_pc", "computer.this.pc"},
            {"Recycle Bin", "recycle_bin", "computer.recycle.bin"}, {"Network", "network_icon", "computer.network"},
            {"Theme", "themes_desktop_icon", "computer.theme"}, {"Wallpapers", "gallery_icon", "computer.wallpapers"},
            {"Launcher Settings", "settings", "computer.settings"}, {"Flash", "flash_white", "computer.flash"},
            {"Booster", "opt_clear", "computer.booster"}, {"Widgets", "window_normal", "computer.widgets"},
            {"Locked Apps", "lock", "computer.locked.apps"}};
    /* the host id MainActivity gives its AppWidgetHost2 */
    private static final int APP_WIDGET_HOST_ID = 15;

    /**
     * Rebuilt in full by refreshAppGrid and swapped in place by dropItem, so list index and cell
     * always match; it stays empty until the view has a size, and firstFreeCell then returns -1.
     */
    public ArrayList<DesktopItem> mViews = new ArrayList<>();
    /**
     * Used as the picture of "AppAdIcon" items while non-null; when it is null those items fall
     * back to the installed app's icon.
     */
    public Bitmap adsBitmap;

    /**
     * Theme frame for app icons: masking happens only when iconBg is set, while icon_mask and
     * front_panel are each optional layers.
     */
    private Bitmap iconBg, icon_mask, front_panel;
    private LauncherParams launcherParam;

    /**
     * Label paint; setShadowPaintColor sets its colour and shadow.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Badge digits, centred on the badge circle; setBitmapAndText recolours it for every badge.
     */
    private final TextPaint badgeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bitmap filtering keeps scaled icons smooth when they are drawn at icon size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Translucent white (alpha 0x55) laid over the pressed cell and the drop target.
     */
    private final Paint highlightPaint = new Paint();
    /**
     * Pixel sizes fixed at construction from dp; at density 3 a cell is 240 by 264 px and an icon
     * 132 px.
     */
    private final int cellWidth, cellHeight, iconSize, touchSlop;
    /**
     * Recomputed by each refreshAppGrid from the view size; rows is the divisor that maps a cell
     * index to its column and row.
     */
    private int columns, rows;
    /**
     * Chooses the xL/yL pair over xP/yP when cells and widget positions are read or stored.
     */
    private boolean landscape;

    /**
     * Widget id to its child view; isSystemWidget and the removal code find a widget's id by
     * searching these values.
     */
    private final HashMap<Integer, View> widgetViews = new HashMap<>();
    /**
     * Pixel bounds of each placed widget, read by coveredByWidget and by the placement of a newly
     * added built-in widget.
     */
    private final HashMap<Integer, Rect> widgetRects = new HashMap<>();

    /* touch state */
    private float downX, downY, lastX, lastY;
    /**
     * The cell under the finger at touch-down, or -1 for none; it also marks the highlighted cell
     * and the drag source.
     */
    private int pressedIndex = -1;
    /**
     * longPressed is set only by the longPress runnable; dragging starts when the finger moves
     * past the slop after that.
     */
    private boolean longPressed, dragging;
    /**
     * touchedWidget is the desktop child under the finger for the current gesture; pressedWidget
     * is set once that widget's long-press fires and is the view a drag moves.
     */
    private View touchedWidget, pressedWidget;
    private boolean widgetDragging;
    /**
     * The most recent menu, kept so that starting a drag can close it.
     */
    private AlertDialog menuDialog;

    /**
     * Posted at each touch-down outside a widget and removed on early movement, on release or by
     * refreshAppGrid, so it runs only for a finger held still for the long-press timeout.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // A press outside the grid (pressedIndex -1) or on an empty cell opens the desktop
            // menu instead of an item menu.
            if (pressedIndex != -1 && !isEmpty(mViews.get(pressedIndex))) {
                showItemMenu(mViews.get(pressedIndex));
            } else {
                // Clearing the index drops the highlight and keeps the move branch of
                // dispatchTouchEvent from starting a drag, because that branch needs pressedIndex
                // != -1.
                pressedIndex = -1;
                showDesktopMenu();
            }
            invalidate();
        }
    };

    /**
     * Posted by systemWidgetTouch; once it sets pressedWidget, a movement past the slop in
     * dispatchTouchEvent starts dragging the widget.
     */
    private final Runnable widgetLongPress = new Runnable() {
        @Override
        public void run() {
            // Null when the touch ended before the timeout and touchedWidget was cleared.
            if (touchedWidget != null) {
                pressedWidget = touchedWidget;
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                showWidgetMenu(pressedWidget);
            }
        }
    };

    public DesktopView(Context context) {
        this(context, null);
    }

    public DesktopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesktopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this call the cell icons would never be
        // painted.
        setWillNotDraw(false);
        cellWidth = dp(80);
        cellHeight = dp(88);
        iconSize = dp(44);
        // The distance a finger may move and still count as holding still, used by both the cell
        // and the widget gestures.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        badgeTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setFakeBoldText(true);
        highlightPaint.setColor(0x55FFFFFF);
        // The label colour is read once here; items drawn earlier keep their baked-in label until
        // their bitmaps are rebuilt.
        setShadowPaintColor();
    }

    private int dp(int dp) {
        return BitmapUtils.convertDpToPixel(getContext(), dp);
    }

    /**
     * Walks the ContextWrapper chain (theme wrappers) down to the hosting activity; the view has
     * to live inside a MainActivity, or the final cast fails.
     */
    private MainActivity main() {
        Context context = getContext();
        while (!(context instanceof MainActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (MainActivity) context;
    }

    /* ---------------------------------------------------------------- theme and label colour */

    /** Label colour of the desktop items: the theme's desktop text colour, white by default. */
    public void setShadowPaintColor() {
        // The "desktopAppColor" preference, white when it is unset.
        textPaint.setColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("desktopAppColor", Color.WHITE));
        // The shadow takes the opposite brightness so labels stay readable: white text (luminance
        // 1.0) gets a black shadow, and dark text a white one.
        textPaint.setShadowLayer(dp(2), 0, dp(1), ColorUtils.calculateLuminance(textPaint.getColor()) > 0.5 ? Color.BLACK : Color.WHITE);
    }

    /**
     * Like the other theme setters, this only affects cell bitmaps built afterwards, that is from
     * the next refreshAppGrid on.
     */
    public void setIconBg(Bitmap iconBg) {
        this.iconBg = iconBg;
    }

    public void setIcon_mask(Bitmap icon_mask) {
        this.icon_mask = icon_mask;
    }

    public void setFront_panel(Bitmap front_panel) {
        this.front_panel = front_panel;
    }

    public void setLauncherParam(LauncherParams launcherParam) {
        this.launcherParam = launcherParam;
    }

    /* ---------------------------------------------------------------- grid */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Out of the layout pass: the widgets are added as child views.
        post(new Runnable() {
            @Override
            public void run() {
                refreshAppGrid();
            }
        });
    }

    /**
     * Reloads the desktop items and widgets from storage. An item keeps its stored cell for the
     * current orientation; an item without one (or whose cell is taken or off the grid) gets the
     * first free cell that no widget covers, and that cell is stored.
     */
    public void refreshAppGrid() {
        if (getWidth() == 0 || getHeight() == 0) {
            // onSizeChanged calls this again once the view has its size.
            return;
        }
        // Cell indices are about to change, so a pending long-press and any drag must not act on
        // the old ones.
        removeCallbacks(longPress);
        pressedIndex = -1;
        dragging = false;
        // Each orientation keeps its own stored cells, so the flag is read fresh each time the
        // grid is rebuilt.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // With 1080 px and 240 px cells this gives 4 columns; Math.max keeps at least one column
        // and row, so rows is never zero as a divisor.
        columns = Math.max(1, getWidth() / cellWidth);
        rows = Math.max(1, getHeight() / cellHeight);
        // Widgets go first so widgetRects is current before coveredByWidget picks free cells for
        // unplaced items.
        refreshWidgets(true);

        // Column-major, like mViews; null marks a cell no stored item holds yet.
        DesktopItem[] cells = new DesktopItem[columns * rows];
        // When two rows claim one cell, the row earlier in this list keeps it and the later one is
        // moved to a free cell.
        List<AdItem> stored = AdItem.getAll("Desktop", "ASC");
        ArrayList<AdItem> unplaced = new ArrayList<>();
        for (AdItem row : stored) {
            int x = landscape ? row.xL : row.xP;
            int y = landscape ? row.yL : row.yP;
            // With 5 rows the stored cell (2, 3) is index 13; a stored cell is kept even when a
            // widget covers it, since only new placements check coverage.
            if (x >= 0 && x < columns && y >= 0 && y < rows && cells[x * rows + y] == null) {
                cells[x * rows + y] = BitmapUtils.toDesktopItem(row);
            } else {
                unplaced.add(row);
            }
        }
        // next only moves forward, so unplaced rows take the free cells in list order, column by
        // column.
        int next = 0;
        for (AdItem row : unplaced) {
            while (next < cells.length && (cells[next] != null || coveredByWidget(next))) {
                next++;
            }
            if (next == cells.length) {
                // The desktop is full: the item stays stored without a cell.
                break;
            }
            // Storing the cell makes the item count as placed on the next refresh.
            cells[next] = BitmapUtils.toDesktopItem(row);
            storeCell(row, cells[next], next);
        }

        // Free cells become fresh "AppEmpty" items so that the list index equals the cell index
        // for every position.
        mViews.clear();
        for (DesktopItem cell : cells) {
            if (cell == null) {
                cell = new DesktopItem();
                cell.type = "AppEmpty";
            } else {
                // Every placed item's bitmap is rebuilt on each refresh, which picks up theme and
                // label colour changes.
                setBitmapAndText(cell);
            }
            mViews.add(cell);
        }
        invalidate();
    }

    /** Stores the cell (column, row) of the current orientation for the item and its row. */
    private void storeCell(AdItem row, DesktopItem item, int index) {
        // With 5 rows, index 13 becomes column 13 / 5 = 2 and row 13 % 5 = 3; only the current
        // orientation's pair changes, and the other stays as stored.
        if (landscape) {
            row.xL = item.xL = index / rows;
            row.yL = item.yL = index % rows;
        } else {
            row.xP = item.xP = index / rows;
            row.yP = item.yP = index % rows;
        }
        row.save();
    }

    /**
     * The stored row of a desktop item: by its id, else (a cell MainActivity filled in place) by
     * label, package, user and type.
     */
    private AdItem findRow(DesktopItem item) {
        // The first pass needs id, label and type to match; the looser second pass matches without
        // the id, and null means neither pass found a row.
        List<AdItem> stored = AdItem.getAll("Desktop", "ASC");
        for (AdItem row : stored) {
            if (row.getId().equals(item.mID) && row.label.equals(item.label) && row.type.equals(item.type)) {
                return row;
            }
        }
        for (AdItem row : stored) {
            if (row.label.equals(item.label) && row.pkg.equals(item.pkg) && row.isCurrentUser == item.isCurrentUser && row.type.equals(item.type)) {
                return row;
            }
        }
        return null;
    }

    /**
     * With 5 rows and 240 by 264 px cells, index 13 starts at left 480 and top 792.
     */
    private Rect cellRect(int index) {
        int left = index / rows * cellWidth;
        int top = index % rows * cellHeight;
        return new Rect(left, top, left + cellWidth, top + cellHeight);
    }

    /**
     * Rect.intersects needs a real overlap, so a widget whose bottom edge equals the cell's top
     * does not cover the cell.
     */
    private boolean coveredByWidget(int index) {
        Rect cell = cellRect(index);
        for (Rect rect : widgetRects.values()) {
            if (Rect.intersects(rect, cell)) {
                return true;
            }
        }
        return false;
    }

    /** The first empty cell that no widget covers, or -1 when there is none. */
    public int firstFreeCell() {
        for (int i = 0; i < mViews.size(); i++) {
            if (isEmpty(mViews.get(i)) && !coveredByWidget(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A point at (500, 800) with 240 by 264 px cells and 5 rows falls in column 2, row 3, index
     * 13; the separate negative check is needed because the int cast truncates -10 to column 0.
     */
    private int indexAt(float x, float y) {
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // The size check also returns -1 for touches that arrive before the first refresh has
        // filled mViews.
        if (x < 0 || y < 0 || column >= columns || row >= rows || column * rows + row >= mViews.size()) {
            return -1;
        }
        return column * rows + row;
    }

    /**
     * A null entry counts as empty too.
     */
    private static boolean isEmpty(DesktopItem item) {
        return item == null || "AppEmpty".equals(item.type);
    }

    /* ---------------------------------------------------------------- icons */

    /** Builds the item's cell bitmap (icon, badge and label) into item.icon and returns the item. */
    public DesktopItem setBitmapAndText(DesktopItem item) {
        // The bitmap is one whole cell; with a 240 px cell and a 132 px icon, the icon starts 54
        // px from the left and 6dp from the top.
        Bitmap bitmap = Bitmap.createBitmap(cellWidth, cellHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (cellWidth - iconSize) / 2;
        int top = dp(6);
        canvas.drawBitmap(getIconBitmap(item), left, top, paint);

        // Only a positive count gets a badge; a notiColor of 0 means the default red.
        if (item.noti_count > 0) {
            int color = item.notiColor != 0 ? item.notiColor : Color.RED;
            float radius = dp(9);
            // The centre lies half a radius inside the icon's top-right corner, so the circle
            // overhangs that corner.
            float cx = left + iconSize - radius / 2;
            float cy = top + radius / 2;
            Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            badgePaint.setColor(color);
            canvas.drawCircle(cx, cy, radius, badgePaint);
            // Dark text on light badge colours and white text on dark ones.
            badgeTextPaint.setColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
            // Counts above 99 show as "99+", so the text fits the circle.
            String count = item.noti_count > 99 ? "99+" : String.valueOf(item.noti_count);
            // ascent is negative and larger than descent, so this shift moves the baseline down
            // until the digits sit centred on cy.
            canvas.drawText(count, cx, cy - (badgeTextPaint.descent() + badgeTextPaint.ascent()) / 2, badgeTextPaint);
        }

        // The label takes at most two lines under the icon.
        String label = item.label == null ? "" : item.label;
        // The wrap width leaves 2dp on each side, matching the translate below.
        StaticLayout layout = new StaticLayout(label, textPaint, cellWidth - dp(4), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        int textTop = top + iconSize + dp(4);
        canvas.save();
        // The clip ends at the bottom of the second line (the first when there is only one, which
        // an empty label also has) and never past the cell.
        canvas.clipRect(0, textTop, cellWidth, Math.min(cellHeight, textTop + layout.getLineBottom(Math.min(1, layout.getLineCount() - 1))));
        canvas.translate(dp(2), textTop);
        layout.draw(canvas);
        canvas.restore();

        // The whole cell picture is stored on the item; onDraw and dispatchDraw paint it as it is.
        item.icon = bitmap;
        return item;
    }

    /** The item's picture at icon size. */
    private Bitmap getIconBitmap(DesktopItem item) {
        // Order of choice: ad picture, theme drawable, installed app icon, the item's named
        // drawable, the folder drawable, and last the system's default activity icon.
        if ("AppAdIcon".equals(item.type) && adsBitmap != null) {
            return Bitmap.createScaledBitmap(adsBitmap, iconSize, iconSize, true);
        }
        Drawable themed = getThemeDrawable(item);
        if (themed != null) {
            return LauncherUtils.toBitmap(themed, iconSize, iconSize);
        }
        Drawable appIcon = null;
        // Only app and ad items look for an installed package; other types go straight to their
        // named picture.
        if ("AppIcon".equals(item.type) || "AppAdIcon".equals(item.type)) {
            appIcon = getAppIcon(item);
        }
        if (appIcon != null) {
            Bitmap icon = LauncherUtils.toBitmap(appIcon, iconSize, iconSize);
            // The theme's back, mask and front panel frame the app's own icon.
            return item.useMask && iconBg != null ? maskIcon(icon) : icon;
        }
        int id = drawableId(item.resIdName);
        // A folder type without a usable picture name falls back to the "folder" drawable.
        if (id == 0 && item.type != null && item.type.contains("Folder")) {
            id = drawableId("folder");
        }
        Drawable drawable = id != 0 ? ContextCompat.getDrawable(getContext(), id) : null;
        // The last fallback keeps every item visible even when no picture resolves.
        return LauncherUtils.toBitmap(drawable != null ? drawable : getContext().getPackageManager().getDefaultActivityIcon(), iconSize, iconSize);
    }

    private Drawable getThemeDrawable(DesktopItem item) {
        // Null here, or on any failure below such as a theme package that is not installed, lets
        // the caller fall back to the next picture.
        if (!item.useTheme || item.themeResIdName == null || item.themeResIdName.isEmpty() || item.themePackage == null || item.themePackage.isEmpty()) {
            return null;
        }
        try {
            Resources resources = getContext().getPackageManager().getResourcesForApplication(item.themePackage);
            int id = resources.getIdentifier(item.themeResIdName, "drawable", item.themePackage);
            return id != 0 ? resources.getDrawable(id, null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private Drawable getAppIcon(DesktopItem item) {
        PackageManager pm = getContext().getPackageManager();
        // The exact activity's icon is tried first, and the package's icon when there is no
        // activity name or it is not found.
        if (item.infoName != null && !item.infoName.isEmpty()) {
            try {
                return pm.getActivityIcon(new ComponentName(item.pkg, item.infoName));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        try {
            return pm.getApplicationIcon(item.pkg);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: the item's own picture (resIdName) is shown.
            return null;
        }
    }

    /**
     * getIdentifier returns 0 for a name it cannot resolve, and 0 is how callers read "not found".
     */
    private int drawableId(String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    /**
     * The app icon shrinks by an eighth on each side (a 132 px icon becomes 100 px at a 16 px
     * inset); DST_IN then keeps its pixels only where the mask is opaque, and the result is
     * stacked over iconBg and under the front panel.
     */
    private Bitmap maskIcon(Bitmap icon) {
        Rect full = new Rect(0, 0, iconSize, iconSize);
        Bitmap layer = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        int inset = iconSize / 8;
        layerCanvas.drawBitmap(icon, null, new Rect(inset, inset, iconSize - inset, iconSize - inset), paint);
        if (icon_mask != null) {
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            layerCanvas.drawBitmap(icon_mask, null, full, maskPaint);
        }
        Bitmap out = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // iconBg is required here; getIconBitmap calls this only when it is set.
        canvas.drawBitmap(iconBg, null, full, paint);
        canvas.drawBitmap(layer, 0, 0, paint);
        if (front_panel != null) {
            canvas.drawBitmap(front_panel, null, full, paint);
        }
        return out;
    }

    /* ---------------------------------------------------------------- drawing */

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before the children are drawn, so item icons appear under any widget covering their
        // cell.
        super.onDraw(canvas);
        for (int i = 0; i < mViews.size(); i++) {
            DesktopItem item = mViews.get(i);
            if (isEmpty(item)) {
                continue;
            }
            Rect rect = cellRect(i);
            // The highlight is painted under the icon, and empty cells never get it because they
            // were skipped above.
            if (i == pressedIndex) {
                canvas.drawRect(rect, highlightPaint);
            }
            // The dragged item's cell keeps only its highlight; its icon follows the finger in
            // dispatchDraw.
            if (item.icon == null || item.icon.isRecycled() || dragging && i == pressedIndex) {
                continue;
            }
            canvas.drawBitmap(item.icon, rect.left, rect.top, paint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The dragged item is drawn over the widgets, under the finger.
        if (dragging && pressedIndex != -1) {
            // The cell under the finger is highlighted as the drop target.
            int target = indexAt(lastX, lastY);
            if (target != -1) {
                canvas.drawRect(cellRect(target), highlightPaint);
            }
            Bitmap icon = mViews.get(pressedIndex).icon;
            if (icon != null && !icon.isRecycled()) {
                // Centred on the finger: with a 240 by 264 px cell the bitmap's corner sits 120 px
                // left of and 132 px above the touch.
                canvas.drawBitmap(icon, lastX - cellWidth / 2f, lastY - cellHeight / 2f, paint);
            }
        }
    }

    /* ---------------------------------------------------------------- touches */

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the desktop, on cells or widgets, passes through here before any child
        // sees it.
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                // Each gesture starts with the drag and long-press state cleared from the previous
                // one.
                longPressed = dragging = widgetDragging = false;
                pressedWidget = null;
                // The topmost widget under the finger decides whether this gesture belongs to a
                // widget or to the cells.
                touchedWidget = widgetAt(x, y);
                if (touchedWidget == null) {
                    // Outside the grid this is -1, and the long-press still posts so it can open
                    // the desktop menu.
                    pressedIndex = indexAt(x, y);
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    invalidate();
                    // Returning true keeps the later events of this gesture coming to this view.
                    return true;
                }
                pressedIndex = -1;
                if (!isSystemWidget(touchedWidget)) {
                    // An Android widget reports its touches through systemWidgetTouch.
                    systemWidgetTouch(touchedWidget, ev);
                }
                // The widget still receives the down so its own buttons work.
                super.dispatchTouchEvent(ev);
                return true;

            case MotionEvent.ACTION_MOVE:
                lastX = x;
                lastY = y;
                // The distance is measured from the down point; with a slop of 24 px, a move of
                // (15, 20) is 25 px and counts as moved.
                boolean moved = Math.hypot(x - downX, y - downY) > touchSlop;
                if (touchedWidget == null) {
                    // Moving before the long-press fires cancels it, so no menu or highlight
                    // follows.
                    if (!longPressed && moved) {
                        removeCallbacks(longPress);
                        pressedIndex = -1;
                    } else if (longPressed && moved && !dragging && pressedIndex != -1) {
                        dismissMenu();
                        dragging = true;
                    }
                    invalidate();
                    return true;
                }
                // A widget drag begins only after widgetLongPress has set pressedWidget.
                if (pressedWidget != null && moved && !widgetDragging) {
                    dismissMenu();
                    widgetDragging = true;
                    // The widget's own views stop following this touch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (widgetDragging) {
                    // Only the translation follows the finger; the layout margins change once, at
                    // the drop.
                    pressedWidget.setTranslationX(x - downX);
                    pressedWidget.setTranslationY(y - downY);
                    return true;
                }
                if (!isSystemWidget(touchedWidget)) {
                    systemWidgetTouch(touchedWidget, ev);
                }
                super.dispatchTouchEvent(ev);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel tidies up the same way as a release but never opens or drops anything.
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (touchedWidget == null) {
                    removeCallbacks(longPress);
                    if (dragging) {
                        if (up) {
                            // A drop outside the grid gives -1, which dropItem ignores, so the
                            // item stays where it was.
                            dropItem(indexAt(x, y));
                        }
                    } else if (up && !longPressed && pressedIndex != -1 && !isEmpty(mViews.get(pressedIndex))) {
                        openItem(mViews.get(pressedIndex), "desktop");
                    }
                    pressedIndex = -1;
                    dragging = false;
                    invalidate();
                    return true;
                }
                if (widgetDragging) {
                    // The drop turns the translation into margins and stores the position.
                    dropWidget(pressedWidget);
                    widgetDragging = false;
                    touchedWidget = null;
                    return true;
                }
                if (!isSystemWidget(touchedWidget)) {
                    systemWidgetTouch(touchedWidget, ev);
                }
                // Cleared so a later long-press cannot act on this widget.
                touchedWidget = null;
                super.dispatchTouchEvent(ev);
                return true;
        }
        // Other actions, such as extra pointers, take the default dispatch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Long-press detection for a widget: v is the widget or one of its views (an AppWidgetView
     * reports all its touches here). After the long-press the widget's menu shows, and moving the
     * finger then drags the widget.
     */
    public void systemWidgetTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View widget = v;
                // Climbs from the touched view to the desktop's direct child, giving null when the
                // view is not inside this desktop.
                while (widget != null && widget.getParent() != this) {
                    widget = widget.getParent() instanceof View ? (View) widget.getParent() : null;
                }
                touchedWidget = widget;
                // Removing first keeps at most one widget long-press pending.
                removeCallbacks(widgetLongPress);
                postDelayed(widgetLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the positions dispatchTouchEvent recorded in desktop coordinates, because
                // the event may come from a child view with its own coordinates.
                if (pressedWidget == null && Math.hypot(lastX - downX, lastY - downY) > touchSlop) {
                    removeCallbacks(widgetLongPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(widgetLongPress);
                break;
        }
    }

    /**
     * The last child is drawn on top, so the search runs backwards; layout bounds are used, so a
     * translated widget is found at its margin position.
     */
    private View widgetAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns true only for Android widgets; a built-in widget or a view not in widgetViews gives
     * false.
     */
    private boolean isSystemWidget(View widget) {
        for (Integer id : widgetViews.keySet()) {
            if (widgetViews.get(id) == widget) {
                return !isBuiltInWidget(id);
            }
        }
        return false;
    }

    private static boolean isBuiltInWidget(int widgetId) {
        for (int id : WIDGET_IDS) {
            if (id == widgetId) {
                return true;
            }
        }
        return false;
    }

    /** Moves the dragged item to the cell; an item already there takes the dragged item's cell. */
    private void dropItem(int target) {
        // Nothing happens without a source or a target, or when the drop lands on the source cell.
        if (target == -1 || target == pressedIndex || pressedIndex == -1) {
            return;
        }
        // A swap: an empty target sends an "AppEmpty" placeholder back to the source cell, and a
        // cell under a widget is accepted as a target.
        DesktopItem moving = mViews.get(pressedIndex);
        DesktopItem other = mViews.get(target);
        // Rows are looked up before the swap; without a row the new cell is not stored, and the
        // next refresh uses the stored cell again.
        AdItem movingRow = findRow(moving);
        AdItem otherRow = isEmpty(other) ? null : findRow(other);
        mViews.set(target, moving);
        mViews.set(pressedIndex, other);
        if (movingRow != null) {
            storeCell(movingRow, moving, target);
        }
        if (otherRow != null) {
            storeCell(otherRow, other, pressedIndex);
        }
    }

    private void dropWidget(View widget) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) widget.getLayoutParams();
        // The new spot is margin plus drag offset, kept inside the desktop: a margin of 100 with a
        // drag of -150 gives -50, clamped to 0.
        int x = clamp(params.leftMargin + Math.round(widget.getTranslationX()), getWidth() - widget.getWidth());
        int y = clamp(params.topMargin + Math.round(widget.getTranslationY()), getHeight() - widget.getHeight());
        // The translation is cleared because the margins now hold the move; keeping both would
        // shift the widget twice.
        widget.setTranslationX(0);
        widget.setTranslationY(0);
        params.leftMargin = x;
        params.topMargin = y;
        widget.setLayoutParams(params);
        for (Integer id : widgetViews.keySet()) {
            if (widgetViews.get(id) == widget) {
                // Updating the rectangle lets firstFreeCell see the new spot, but the cells are
                // not laid out again until the next refresh.
                widgetRects.put(id, new Rect(x, y, x + widget.getWidth(), y + widget.getHeight()));
                // Widget positions are stored in pixels, unlike item cells, and only for the
                // current orientation.
                for (AdItem row : AdItem.getAll("Widgets", "ASC")) {
                    if (row.widgetId == id) {
                        if (landscape) {
                            row.xL = x;
                            row.yL = y;
                        } else {
                            row.xP = x;
                            row.yP = y;
                        }
                        row.save();
                    }
                }
            }
        }
    }

    /**
     * value 900 with max 700 gives 700; a widget larger than the desktop gives a negative max, so
     * the result is 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    /* ---------------------------------------------------------------- opening items */

    private AppAttributes toAttributes(DesktopItem item) {
        // A null package becomes "" before the item reaches MainActivity.
        return new AppAttributes(item.userId, item.label, item.type, item.pkg == null ? "" : item.pkg, item.infoName,
                false, item.isLocked, item.isCurrentUser);
    }

    /** A tap on an item: folders open here, the "Widgets" shortcut shows the widgets, the rest goes to MainActivity. */
    private void openItem(DesktopItem item, String clickFrom) {
        if ("AppFolderIcon".equals(item.type) || "LockedAppFolderIcon".equals(item.type)) {
            showFolder(item);
        } else if ("SystemIcon".equals(item.type) && "Widgets".equals(item.label)) {
            showWidgetsMenu();
        } else {
            // clickFrom tells MainActivity where the tap came from ("desktop" or "folder").
            main().onItemClickListener(toAttributes(item), clickFrom);
        }
    }

    @SuppressLint("RestrictedApi")
    private AlertDialog.Builder dialogBuilder() {
        // Every dialog of this view uses the launcher's AlertDialogCustom style.
        return new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AlertDialogCustom));
    }

    private void showDialog(AlertDialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs however the dialog closes: by a choice, the back key or a tap outside.
                main().setFlags();
            }
        });
        dialog.show();
    }

    /** A list menu; each entry runs its action. */
    private void showMenu(String title, final List<String> entries, final List<Runnable> actions) {
        // entries and actions are parallel lists, so the position of the chosen entry picks its
        // action, and both lists need the same size.
        AlertDialog.Builder builder = dialogBuilder();
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(entries.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                actions.get(which).run();
            }
        });
        // Replaces any earlier menu reference, so dismissMenu closes only the newest menu.
        menuDialog = builder.create();
        showDialog(menuDialog);
    }

    private void dismissMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        menuDialog = null;
    }

    private void showItemMenu(final DesktopItem item) {
        final MainActivity main = main();
        List<String> entries = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        // "Open" is always the first entry.
        entries.add(getContext().getString(R.string.desktop_open));
        actions.add(new Runnable() {
            @Override
            public void run() {
                openItem(item, "desktop");
            }
        });
        // The stored row's id is written onto the item first so that deleteItem can find it; when
        // no row matches, the id becomes null.
        Runnable removeShortcut = new Runnable() {
            @Override
            public void run() {
                AdItem row = findRow(item);
                item.mID = row != null ? row.getId() : null;
                AdItem.deleteItem(item);
                refreshAppGrid();
            }
        };
        // Built-in shortcuts are removed through MainActivity, which also clears their present
        // flag.
        Runnable removeBuiltIn = new Runnable() {
            @Override
            public void run() {
                main.removeSysIconShortcut(item.label, item.pkg);
            }
        };
        // The type has to be non-null here, since a switch on a null string throws.
        switch (item.type) {
            case "AppFolderIcon":
                entries.add(getContext().getString(R.string.desktop_add_apps));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        addAppsToFolder(item);
                    }
                });
                entries.add(getContext().getString(R.string.desktop_change_icon));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        main.changeFolderIconDialog(item);
                    }
                });
                entries.add(getContext().getString(R.string.desktop_delete));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        AdItem row = findRow(item);
                        item.mID = row != null ? row.getId() : null;
                        // The folder's contents are deleted by label before the folder's own row.
                        AdItem.deleteAllFolderItems(item.label);
                        AdItem.deleteItem(item);
                        refreshAppGrid();
                    }
                });
                break;
            case "LockedAppFolderIcon":
                entries.add(getContext().getString(R.string.desktop_unlock_all));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        new PinPromptDialog(main, "unlock_all_apps").showDialog();
                    }
                });
                entries.add(getContext().getString(R.string.desktop_remove));
                actions.add(removeBuiltIn);
                break;
            case "SystemIcon":
                // Only This PC and Recycle Bin offer a properties dialog.
                if ("computer.this.pc".equals(item.pkg) || "computer.recycle.bin".equals(item.pkg)) {
                    entries.add(getContext().getString(R.string.desktop_properties));
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            if ("computer.this.pc".equals(item.pkg)) {
                                new SystemDetailsDialog(main).showDialog();
                            } else {
                                new RecycleBinDialog(main).showDialog();
                            }
                        }
                    });
                }
                entries.add(getContext().getString(R.string.desktop_remove));
                actions.add(removeBuiltIn);
                break;
            case "AppIcon":
                entries.add(getContext().getString(R.string.desktop_uninstall));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        uninstall(item, null);
                    }
                });
                entries.add(getContext().getString(R.string.desktop_remove));
                actions.add(removeShortcut);
                break;
            // Any other type, such as an ad item, can only be removed from the desktop.
            default:
                entries.add(getContext().getString(R.string.desktop_remove));
                actions.add(removeShortcut);
                break;
        }
        showMenu(item.label, entries, actions);
    }

    private void showDesktopMenu() {
        final MainActivity main = main();
        List<String> entries = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        entries.add(getContext().getString(R.string.desktop_new_folder));
        actions.add(new Runnable() {
            @Override
            public void run() {
                newFolder();
            }
        });
        entries.add(getContext().getString(R.string.desktop_widgets));
        actions.add(new Runnable() {
            @Override
            public void run() {
                showWidgetsMenu();
            }
        });
        entries.add(getContext().getString(R.string.desktop_add_shortcut));
        actions.add(new Runnable() {
            @Override
            public void run() {
                showShortcutsMenu();
            }
        });
        entries.add(getContext().getString(R.string.desktop_gallery_wallpaper));
        actions.add(new Runnable() {
            @Override
            public void run() {
                // With access granted, the gallery opens at once under request code 200.
                if (LauncherUtils.hasPermissions(main, MainActivity.STORAGE_PERMISSION)) {
                    LauncherUtils.openGallery(main, 200);
                } else {
                    // Request 41 opens the gallery once storage access is granted.
                    EasyPermissions.requestPermissions(main, main.getString(R.string.rationale_gallery_storage), 41, MainActivity.STORAGE_PERMISSION);
                }
            }
        });
        showMenu(null, entries, actions);
    }

    /**
     * The built-in shortcuts that are not on the desktop; MainActivity.addShortcut places the
     * chosen one and sets its present flag (removeSysIconShortcut clears it).
     */
    private void showShortcutsMenu() {
        List<String> entries = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        for (final String[] shortcut : SHORTCUTS) {
            // A built-in shortcut counts as present when a "Desktop" row carries its label; when
            // all are present, the menu shows only its title.
            if (AdItem.getItemByLabel(shortcut[0], "Desktop").isEmpty()) {
                entries.add(shortcut[0]);
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        // "Locked Apps" becomes a locked-folder item, every other entry a system
                        // icon, built from its label, picture name and package.
                        main().addShortcut(new DesktopItem(shortcut[0], "Locked Apps".equals(shortcut[0]) ? "LockedAppFolderIcon" : "SystemIcon", shortcut[1], shortcut[2]));
                    }
                });
            }
        }
        showMenu(getContext().getString(R.string.desktop_add_shortcut), entries, actions);
    }

    /** Adds a folder named "New folder" (numbered when that name is taken) in the first free cell. */
    private void newFolder() {
        // With "New folder" and "New folder (2)" taken, the loop goes on to "New folder (3)",
        // querying storage at each step.
        String name = getContext().getString(R.string.desktop_new_folder);
        String label = name;
        for (int n = 2; !AdItem.getItemByLabel(label, "Desktop").isEmpty(); n++) {
            label = name + " (" + n + ")";
        }
        // The folder's picture is the first name in folder_imgs_name.
        main().addShortcut(new DesktopItem(label, "AppFolderIcon", getResources().getStringArray(R.array.folder_imgs_name)[0], "", false, 0, 0));
    }

    private void addAppsToFolder(DesktopItem folder) {
        // MainActivity's request 43 stores the picked apps in the folder.
        main().startActivityForResult(new Intent(getContext(), AppsListActivity.class)
                .putExtra("isAddApps", true).putExtra("folderName", folder.label), 43);
    }

    private void uninstall(DesktopItem item, ItemClickListener listener) {
        AppInfo appInfo = new AppInfo(item.pkg, item.label, item.infoName, item.userId, item.isCurrentUser, item.isLocked, item.resIdName);
        // Locked apps ask for the PIN first; otherwise MainActivity records the app and starts its
        // uninstall, and listener gets the result either way.
        if (item.isLocked) {
            new PinPromptDialog(main(), appInfo, -1, "uninstall_app", listener).showDialog();
        } else {
            main().appToBeDeleted = appInfo;
            main().uninstallApp(item.pkg, listener);
        }
    }

    /* ---------------------------------------------------------------- folders */

    /**
     * The folder's apps in a grid; a tap opens one. An app folder offers to add apps, the Locked
     * Apps folder to unlock them all. A long-press on an app offers to uninstall it (and, in the
     * Locked Apps folder, to unlock it); the grid reloads when that is done.
     */
    private void showFolder(final DesktopItem folder) {
        final MainActivity main = main();
        final boolean lockedFolder = "LockedAppFolderIcon".equals(folder.type);
        // The folder's items are loaded by the folder's label and reloaded only through the reload
        // listener below.
        final ArrayList<DesktopItem> items = BitmapUtils.getData(folder.label, "ASC");
        final GridView gridView = new GridView(getContext());
        gridView.setNumColumns(3);
        int padding = dp(10);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(padding);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell view is built on every call and convertView is not reused; only the
                // icon bitmap is cached.
                LinearLayout cell = new LinearLayout(getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView icon = new ImageView(getContext());
                DesktopItem item = items.get(position);
                if (item.icon == null) {
                    // drawn once per item: the grid asks for its cells again as it measures and scrolls
                    item.icon = getIconBitmap(item);
                }
                icon.setImageBitmap(item.icon);
                cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                TextView label = new TextView(getContext());
                label.setText(items.get(position).label);
                label.setGravity(Gravity.CENTER_HORIZONTAL);
                label.setMaxLines(2);
                cell.addView(label);
                return cell;
            }
        };
        gridView.setAdapter(adapter);

        AlertDialog.Builder builder = dialogBuilder().setTitle(folder.label).setView(gridView);
        // The message shows only when the folder is empty as the dialog opens.
        if (items.isEmpty()) {
            builder.setMessage(R.string.desktop_folder_empty);
        }
        if (lockedFolder) {
            builder.setPositiveButton(R.string.desktop_unlock_all, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new PinPromptDialog(main, "unlock_all_apps").showDialog();
                }
            });
        } else {
            builder.setPositiveButton(R.string.desktop_add_apps, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addAppsToFolder(folder);
                }
            });
        }
        builder.setNegativeButton(R.string.desktop_close, null);
        final AlertDialog dialog = builder.create();

        // Fired by MainActivity when an uninstall or unlock started here has finished.
        final ItemClickListener reload = new ItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                items.clear();
                items.addAll(BitmapUtils.getData(folder.label, "ASC"));
                adapter.notifyDataSetChanged();
            }
        };
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder closes before the app is opened.
                dialog.dismiss();
                main.onItemClickListener(toAttributes(items.get(position)), "folder");
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final DesktopItem item = items.get(position);
                List<String> entries = new ArrayList<>();
                List<Runnable> actions = new ArrayList<>();
                // Only the Locked Apps folder offers unlocking a single app, behind the PIN
                // prompt.
                if (lockedFolder) {
                    entries.add(getContext().getString(R.string.desktop_unlock));
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            AppInfo appInfo = new AppInfo(item.pkg, item.label, item.infoName, item.userId, item.isCurrentUser, true, item.resIdName);
                            new PinPromptDialog(main, appInfo, -1, "unlock_app", reload).showDialog();
                        }
                    });
                }
                entries.add(getContext().getString(R.string.desktop_uninstall));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        uninstall(item, reload);
                    }
                });
                // This menu opens over the folder dialog, which stays open for the reload.
                showMenu(item.label, entries, actions);
                // Returning true consumes the long-press, so the tap listener does not also open
                // the app.
                return true;
            }
        });
        showDialog(dialog);
    }

    /* ---------------------------------------------------------------- widgets */

    /** The built-in widgets to add, and the Android widgets (MainActivity.selectWidget). */
    private void showWidgetsMenu() {
        final MainActivity main = main();
        List<String> entries = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.desktop_widget_names);
        // names is read by the same index as WIDGET_IDS, so the array needs at least as many
        // entries.
        for (int i = 0; i < WIDGET_IDS.length; i++) {
            final int widgetId = WIDGET_IDS[i];
            entries.add(names[i]);
            actions.add(new Runnable() {
                @Override
                public void run() {
                    // Each built-in widget can be on the desktop only once.
                    if (widgetViews.containsKey(widgetId)) {
                        Toast.makeText(getContext(), R.string.desktop_widget_present, Toast.LENGTH_SHORT).show();
                    } else {
                        // A new widget goes under the lowest one while it fits, else at 130dp.
                        int bottom = 0;
                        for (Rect rect : widgetRects.values()) {
                            bottom = Math.max(bottom, rect.bottom);
                        }
                        // The lowest widget bottom goes from pixels to dp plus a 10dp gap: a
                        // bottom of 600 px at density 3 gives 210.
                        int top = Math.round(bottom / getResources().getDisplayMetrics().density) + 10;
                        // 210 is used when 310dp still fits the desktop height; with no widgets
                        // (bottom 0) or no room left, the widget goes at 130.
                        main.addWidgetViews(bottom > 0 && dp(top + 100) < getHeight() ? top : 130, widgetId, false);
                        // false places only the newly stored widget and leaves the others where
                        // they are.
                        refreshWidgets(false);
                    }
                }
            });
        }
        entries.add(getContext().getString(R.string.desktop_android_widgets));
        actions.add(new Runnable() {
            @Override
            public void run() {
                main.selectWidget();
            }
        });
        showMenu(getContext().getString(R.string.desktop_widgets), entries, actions);
    }

    private void showWidgetMenu(final View widget) {
        List<String> entries = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        entries.add(getContext().getString(R.string.desktop_remove_widget));
        actions.add(new Runnable() {
            @Override
            public void run() {
                // Every id that maps to this view is removed from storage, and Android widget ids
                // are also released from the host.
                for (Integer id : new ArrayList<>(widgetViews.keySet())) {
                    if (widgetViews.get(id) == widget) {
                        AdItem.removeWidget(id);
                        if (!isBuiltInWidget(id)) {
                            new AppWidgetHost2(getContext(), APP_WIDGET_HOST_ID).deleteAppWidgetId(id);
                        }
                    }
                }
                // The full refresh drops the widget view, since it is no longer stored, and lets
                // items reclaim the cells it covered.
                refreshAppGrid();
            }
        });
        showMenu(null, entries, actions);
    }

    /**
     * Brings the widget views in line with the stored widgets: new ones are created (the built-in
     * ones are handed to MainActivity's widget fields), removed ones go. With all set, every
     * widget is placed again at its stored position; otherwise only new widgets are placed.
     */
    public void refreshWidgets(boolean all) {
        // Before the first layout the desktop size needed for placement is unknown; onSizeChanged
        // triggers the real run.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ArrayList<DesktopItem> widgets = BitmapUtils.getWidgetsData();
        ArrayList<Integer> ids = new ArrayList<>();
        boolean builtInAdded = false;
        for (DesktopItem item : widgets) {
            ids.add(item.widgetId);
            View view = widgetViews.get(item.widgetId);
            if (view == null) {
                view = createWidgetView(item);
                // A widget whose view cannot be made, such as an unknown built-in id, is skipped
                // and gets no entry.
                if (view == null) {
                    continue;
                }
                // Only new built-in widgets trigger the background update below.
                builtInAdded |= !item.isSystemWidget;
                widgetViews.put(item.widgetId, view);
                addView(view);
            } else if (!all) {
                continue;
            }
            placeWidget(view, item);
        }
        // A copy of the keys, because removeWidgetView removes entries from the map.
        for (Integer id : new ArrayList<>(widgetViews.keySet())) {
            if (!ids.contains(id)) {
                removeWidgetView(id);
            }
        }
        if (builtInAdded) {
            // New built-in widgets take the widget background of the current colours.
            main().applyWidgetBg();
        }
    }

    private View createWidgetView(DesktopItem item) {
        MainActivity main = main();
        // An Android widget's view comes from MainActivity inside a LinearLayout container, sized
        // here.
        if (item.isSystemWidget) {
            View container = main.createWidget(item.widgetId, new LinearLayout(getContext()));
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(getContext()).getAppWidgetInfo(item.widgetId);
            // Size order: the stored dp size, then the provider's minimum (AppWidgetProviderInfo
            // gives it in pixels), then 200 by 100dp.
            int width = item.widgetWidthDp > 0 ? dp(item.widgetWidthDp) : info != null && info.minWidth > 0 ? info.minWidth : dp(200);
            int height = item.widgetHeightDp > 0 ? dp(item.widgetHeightDp) : info != null && info.minHeight > 0 ? info.minHeight : dp(100);
            container.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            return container;
        }
        View view;
        switch (item.widgetId) {
            case CLOCK:
                // Each built-in widget is also kept in its MainActivity field, which
                // removeWidgetView clears again.
                view = main.clockWidget = new ClockWidget(main);
                break;
            case BATTERY:
                view = main.batteryWidget = new BatteryWidget(main);
                break;
            case RAM:
                view = main.ramWidget = new RamWidget(main);
                break;
            case WEATHER:
                view = main.weatherWidget = new WeatherWidget(main);
                break;
            case STORAGE:
                view = main.storageWidget = new StorageWidget(main);
                break;
            case SEARCH:
                view = main.searchWidget = new SearchWidget(main);
                break;
            case MUSIC:
                view = main.mMusicWidget = new MusicWidget(main);
                break;
            default:
                return null;
        }
        // WRAP_CONTENT lets placeWidget measure the widget's own size.
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void removeWidgetView(int id) {
        View view = widgetViews.remove(id);
        widgetRects.remove(id);
        removeView(view);
        MainActivity main = main();
        // MainActivity must not keep removed widgets, so each matching field is cleared.
        if (view == main.clockWidget) main.clockWidget = null;
        if (view == main.batteryWidget) main.batteryWidget = null;
        if (view == main.ramWidget) main.ramWidget = null;
        if (view == main.weatherWidget) main.weatherWidget = null;
        if (view == main.storageWidget) main.storageWidget = null;
        if (view == main.searchWidget) main.searchWidget = null;
        if (view == main.mMusicWidget) {
            // The music widget's media player is released before the reference is dropped.
            main.mMusicWidget.releaseMediaPlayer();
            main.mMusicWidget = null;
        }
    }

    /** Puts the widget at its stored position of the current orientation, kept inside the desktop. */
    private void placeWidget(View view, DesktopItem item) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Measuring before layout gives the size needed for clamping: a fixed size exactly, a
        // WRAP_CONTENT one at most the desktop's size.
        view.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Stored pixels are kept inside the desktop: x 700 for a 600 px widget on a 1080 px
        // desktop becomes 480.
        int x = clamp(landscape ? item.xL : item.xP, getWidth() - width);
        int y = clamp(landscape ? item.yL : item.yP, getHeight() - height);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
        // This rectangle keeps items out of the cells the widget covers.
        widgetRects.put(item.widgetId, new Rect(x, y, x + width, y + height));
    }
}
