/*
 * Hosts news content in a FrameLayout, initialising the Taboola SDK with publisher details
 * whenever the view is constructed and exposing public fields for a classic page, the last update
 * time and a news state.
 */
package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.Taboola;

import j1.NewsState;

public class TaboolaNewsView extends FrameLayout {

    public TBLClassicPage classicPage;
    public long lastUpdateTime = -1L;

    public NewsState newsState;

    /**
     * Delegates with defStyleAttr 0, so both constructors reach the SDK initialisation.
     */
    public TaboolaNewsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaboolaNewsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Taboola.init(new TBLPublisherInfo("YOUR_TABOOLA_PUBLISHER_ID"));
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }
}
