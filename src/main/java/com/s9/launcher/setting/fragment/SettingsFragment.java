package com.s9.launcher.setting.fragment;

import android.preference.PreferenceFragment;

/**
 * A page of the settings; its title is its preference screen's.
 */
public class SettingsFragment extends PreferenceFragment {

    /**
     * Call after the preferences are added, when the preference screen exists. A screen without a
     * title gives null.
     */
    public String getTitle() {
        CharSequence title = getPreferenceScreen().getTitle();
        return title == null ? null : title.toString();
    }
}
