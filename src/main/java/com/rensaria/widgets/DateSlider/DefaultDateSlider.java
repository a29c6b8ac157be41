/*
 * A convenience subclass that fixes the layout argument, so callers pass only the context, the
 * listener and the starting date.
 */
package com.rensaria.widgets.DateSlider;

import android.content.Context;

import com.rensaria.R;

import java.util.Calendar;

/**
 * DateSlider on its default layout, R.layout.defaultdateslider.
 */
public class DefaultDateSlider extends DateSlider {

    public DefaultDateSlider(Context context, OnDateSetListener l, Calendar calendar) {
        super(context, R.layout.defaultdateslider, l, calendar);
    }
}
