package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for the outside material widget library's Switch, which no registry serves: the
 * framework's switch, with the library's listener setter i.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener told when the switch is turned on or off. */
    public void i(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }
}
