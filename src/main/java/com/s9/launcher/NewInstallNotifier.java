/*
 * Builds a notice window for one package and adds it over other apps through the WindowManager.
 * The constructor resolves the package's launch intent, and canShow reports whether one exists.
 * show inflates and adds the view once, and dismiss removes it so that show can add it again.
 */
package com.s9.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.s9launcher.galaxy.launcher.R;

/**
 * A notice window for a newly installed app, with its icon and name; a tap starts the app. The
 * window takes the keys, so that NewRecommendView closes it on back.
 */
public class NewInstallNotifier {
    private final Context context;
    private final WindowManager windowManager;
    private final Intent launchIntent;
    private NewRecommendView view;

    public NewInstallNotifier(Context context, String pkg) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A null or empty package, or one for which getLaunchIntentForPackage finds nothing,
        // leaves launchIntent null.
        launchIntent = TextUtils.isEmpty(pkg) ? null
                : context.getPackageManager().getLaunchIntentForPackage(pkg);
    }

    /** Only an installed, launchable package is shown. */
    public boolean canShow() {
        return launchIntent != null;
    }

    public void show() {
        // While the window is showing, further calls do nothing.
        if (view != null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        // Expects canShow() to be true, because the launch intent is resolved here for its icon
        // and label.
        ResolveInfo app = pm.resolveActivity(launchIntent, 0);
        view = (NewRecommendView) LayoutInflater.from(context).inflate(R.layout.new_install_notify, null);
        ((ImageView) view.findViewById(R.id.new_install_icon)).setImageDrawable(app.loadIcon(pm));
        ((TextView) view.findViewById(R.id.new_install_name)).setText(app.loadLabel(pm));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy of the stored intent gets NEW_TASK, which starting from a non-activity
                // context needs. The window is not removed here; the close broadcast is sent
                // instead.
                context.startActivity(new Intent(launchIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                NewInstallNotifyService.sendCloseBroadcast(context);
            }
        });
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it;
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER;
        windowManager.addView(view, lp);
    }

    public void dismiss() {
        if (view != null) {
            windowManager.removeView(view);
            // Cleared so that a later show builds a new window.
            view = null;
        }
    }
}
