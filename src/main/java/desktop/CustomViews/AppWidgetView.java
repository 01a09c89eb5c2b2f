package desktop.CustomViews;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/**
 * The view of one Android widget on the desktop. Its touch listener sees every touch, also the
 * ones the widget's own buttons take, so the desktop can long-press and drag the widget.
 */
public class AppWidgetView extends AppWidgetHostView {

    private OnTouchListener touchListener;

    public AppWidgetView(Context context) {
        super(context);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null && touchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
