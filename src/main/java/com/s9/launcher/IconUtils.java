/*
 * Renders an app icon drawable into a bitmap sized by the platform's app icon dimension.
 */
package com.s9.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class IconUtils {

    /**
     * Draws the drawable into a square bitmap of the system's app icon size.
     */
    public static Bitmap createIconBitmap(Context context, Drawable icon) {
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The bounds are copied, changed for drawing, then restored, so the caller's drawable
        // keeps the bounds it came with.
        Rect oldBounds = new Rect(icon.getBounds());
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        icon.setBounds(oldBounds);
        return bitmap;
    }
}
