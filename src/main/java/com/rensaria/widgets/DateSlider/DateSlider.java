/*
 * A dialog that embeds a platform DatePicker into a caller-supplied layout and keeps its own copy
 * of the date. The constructor clones the starting Calendar, onCreate builds the picker and wires
 * both buttons to onClick, and onStart pushes the held date into the picker on every showing. On
 * OK, the held copy takes the picked year, month and day, and the listener gets a further clone,
 * so the dialog shares no Calendar with its caller.
 */
package com.rensaria.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.rensaria.R;

import java.util.Calendar;

/**
 * Dialog to choose a date. It starts on the given date, or the last one OK handed on; OK hands
 * the chosen day to the listener and closes, Cancel only closes.
 */
public class DateSlider extends Dialog implements View.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    private final int layoutId;
    private final OnDateSetListener onDateSetListener;
    private final Calendar time;
    private DatePicker datePicker;

    /**
     * The layout holds dateSliderContainer for the date choice and the OK and Cancel buttons.
     */
    public DateSlider(Context context, int layoutId, OnDateSetListener l, Calendar initialTime) {
        super(context);
        this.layoutId = layoutId;
        this.onDateSetListener = l;
        // Cloning leaves the caller's Calendar unchanged when OK later writes into time.
        this.time = (Calendar) initialTime.clone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);

        // The picker is created in code and added to the container, so the layout needs only an
        // empty container view with that id.
        datePicker = new DatePicker(getContext());
        ((ViewGroup) findViewById(R.id.dateSliderContainer)).addView(datePicker);

        findViewById(R.id.dateSliderOkButton).setOnClickListener(this);
        findViewById(R.id.dateSliderCancelButton).setOnClickListener(this);
    }

    /**
     * Each showing starts on the date held, so a day turned to before Cancel is not kept.
     */
    @Override
    protected void onStart() {
        super.onStart();
        datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dateSliderOkButton && onDateSetListener != null) {
            // The time of day of the starting date is kept.
            time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            onDateSetListener.onDateSet(this, (Calendar) time.clone());
        }
        // Both buttons dismiss the dialog. On OK with no listener, the held date is left as it
        // was.
        dismiss();
    }
}
