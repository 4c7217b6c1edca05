package com.velrirel.privacy.universal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The check box of an agreement row, inflated from the item layout.
 */
public class CenterCheckBox extends CheckBox {

    /**
     * Layout inflation needs this (Context, AttributeSet) constructor to create the view.
     */
    public CenterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
