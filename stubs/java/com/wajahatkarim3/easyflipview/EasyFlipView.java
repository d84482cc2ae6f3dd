/*
 * Stand-in for the EasyFlipView library (com.wajahatkarim3.easyflipview, not served by any registry
 * here): a FrameLayout whose first child is the front side and second child the back side. Only the
 * member the app calls, flipTheView, which shows the other side (without the card animation).
 */
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyFlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The front side shows first.
        getChildAt(1).setVisibility(INVISIBLE);
    }

    public void flipTheView(boolean withAnimation) {
        boolean showFront = getChildAt(0).getVisibility() != VISIBLE;
        getChildAt(0).setVisibility(showFront ? VISIBLE : INVISIBLE);
        getChildAt(1).setVisibility(showFront ? INVISIBLE : VISIBLE);
    }
}
