package desktop.CustomViews;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Hosts the Android widgets placed on the desktop. Every view it creates is an AppWidgetView, so
 * the desktop sees the touches on it.
 */
public class AppWidgetHost2 extends AppWidgetHost {

    public AppWidgetHost2(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new AppWidgetView(context);
    }
}
