package com.renmebex.trikaal_sandhya_demo.images;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that is always exactly as tall as it is wide.
 */
public class SquareImageView extends AppCompatImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// we make our height the same as our width for a perfect square.
		int width = getMeasuredWidth();
		// Replaces the measured height with the width, so the height spec has no effect.
		setMeasuredDimension(width, width);
	}
}
