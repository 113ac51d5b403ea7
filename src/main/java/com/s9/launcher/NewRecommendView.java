/*
 * Layout container that turns a Back key press into the ACTION_CLOSE_NEW_RECOMMEND broadcast.
 * NewInstallNotifyService listens for that broadcast to dismiss its notifier and stop itself.
 */
package com.s9.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class NewRecommendView extends RelativeLayout {
    public NewRecommendView(Context context) {
        super(context);
    }

    public NewRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Checking ACTION_DOWN sends one broadcast per press, not one for the down event and
        // another for the up event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = new Intent();
            intent.setAction("com.s9.launcher.ACTION_CLOSE_NEW_RECOMMEND");
            getContext().sendBroadcast(intent);
        }
        // The event still goes through normal dispatch, so Back handling by children or the window
        // carries on.
        return super.dispatchKeyEvent(event);
    }
}
