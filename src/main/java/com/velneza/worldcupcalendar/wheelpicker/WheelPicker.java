package com.velneza.worldcupcalendar.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of items built on NumberPicker. The selected row is the middle third of the
 * wheel: the curtain tints it and the indicator draws a line above and below it. A curved wheel
 * wraps around from the last item to the first.
 */
public class WheelPicker extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private NumberPicker numberPicker;
    private List data = new ArrayList();
    private OnItemSelectedListener onItemSelectedListener;
    private Paint paint = new Paint();
    private boolean indicator = false;
    private int curtainColor = Color.TRANSPARENT;
    private int indicatorColor = Color.BLACK;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        numberPicker = new NumberPicker(context);
        // Items are chosen by scrolling only, never typed in.
        numberPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // The picker's own dividers are replaced by the indicator lines drawn here.
        numberPicker.setSelectionDividerHeight(0);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(WheelPicker.this, data.get(newVal), newVal);
                }
            }
        });
        addView(numberPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List data) {
        this.data = data;
        String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(data.get(i));
        }
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(names.length - 1);
        numberPicker.setDisplayedValues(names);
    }

    public void setCurved(boolean curved) {
        numberPicker.setWrapSelectorWheel(curved);
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        numberPicker.setTextColor(color);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    // Moves the wheel without calling the listener, which hears only the user's scrolling.
    public void setSelectedItemPosition(int position) {
        numberPicker.setValue(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int top = numberPicker.getTop() + numberPicker.getHeight() / 3;
        int bottom = numberPicker.getTop() + numberPicker.getHeight() * 2 / 3;
        // The curtain is a light tint behind the items, so text in its colour stays readable.
        paint.setColor(curtainColor);
        paint.setAlpha(Color.alpha(curtainColor) / 4);
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        super.dispatchDraw(canvas);
        if (indicator) {
            float line = 2 * getResources().getDisplayMetrics().density;
            paint.setColor(indicatorColor);
            canvas.drawRect(0, top, getWidth(), top + line, paint);
            canvas.drawRect(0, bottom - line, getWidth(), bottom, paint);
        }
    }
}
