package CustomTextClock;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The taskbar and calendar clock: shows the time or date in the format set with
 * setFormat12Hour / setFormat24Hour and follows the clock by itself.
 */
public class TextClock extends android.widget.TextClock {

    public TextClock(Context context) {
        super(context);
    }

    public TextClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
