// Stand-in for com.wang.avi.AVLoadingIndicatorView (loading spinner library, not served): a plain
// view with the two calls the player screen makes, hide() and smoothToShow().
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hides the indicator at once. */
    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }

    /** Shows the indicator, fading it in. */
    public void smoothToShow() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        startAnimation(fadeIn);
        setVisibility(VISIBLE);
    }
}
