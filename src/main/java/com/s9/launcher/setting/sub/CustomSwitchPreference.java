/*
 * SwitchPreference that restyles its row after the framework binds it. It finds the title, the
 * android.R.id.checkbox widget and an optional not-default icon, applies a locally cached checked
 * flag, and hides the icon while checked. setChecked updates the cache and any bound box, so the
 * row matches before or after binding.
 */
package com.s9.launcher.setting.sub;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s9launcher.galaxy.launcher.R;

public class CustomSwitchPreference extends SwitchPreference {

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Mirror of the checked state, set only through setChecked, so that each rebinding in
     * onBindView reapplies it.
     */
    private boolean checked;
    private CheckBox checkBox;
    private TextView titleView;
    private LinearLayout container;
    private Drawable checkBackground;


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        try {
            // Assumes the row root is a LinearLayout; a failed cast or missing view is swallowed
            // by the catch, leaving the row as the superclass bound it.
            container = (LinearLayout) view;
            titleView = container.findViewById(android.R.id.title);
            checkBox = container.findViewById(android.R.id.checkbox);
            checkBox.setChecked(checked);

            if (checkBackground != null) {

                // setBackground exists from API 16; older releases need setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    checkBox.setBackground(checkBackground);
                } else {
                    checkBox.setBackgroundDrawable(checkBackground);
                }

            }

            notDefaultIcon = container.findViewById(R.id.notdefault_launcher_icon);
            // The icon is optional in the layout, so a row without it skips the visibility toggle.
            if (notDefaultIcon != null) {
                if (checked) {
                    notDefaultIcon.setVisibility(View.GONE);
                } else {
                    notDefaultIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    private ImageView notDefaultIcon;

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
        super.setChecked(checked);
    }

    @Override
    public void setOnPreferenceChangeListener(final OnPreferenceChangeListener onPreferenceChangeListener) {
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }

    @Override
    public void setOnPreferenceClickListener(OnPreferenceClickListener onPreferenceClickListener) {
        super.setOnPreferenceClickListener(onPreferenceClickListener);
    }

}
