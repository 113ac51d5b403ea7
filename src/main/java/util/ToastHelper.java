package util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    /** A toast of the text, shown for the duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static Toast makeText(Context context, int duration, String text) {
        // duration comes before text here but after it in Toast.makeText. The toast is returned,
        // not shown.
        return Toast.makeText(context, text, duration);
    }
}
