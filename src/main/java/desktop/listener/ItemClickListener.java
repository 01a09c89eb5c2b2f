package desktop.listener;

/**
 * Called back when an item of a desktop list (for example an open folder) has changed, so the
 * list can reload. MainActivity fires it with (0, 0) once an uninstall or unlock has finished.
 */
public interface ItemClickListener {
    void onItemClick(int position, int id);
}
