package com.weldato.retetecalamama;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterCropShiftsUp extends ImageView {
        public CenterCropShiftsUp(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Center-crop scale is max(vw/dw, vh/dh). With dw=200, dh=100, vw=400, vh=100: scale 2,
         * height 200.
         */
        @Override
        protected boolean setFrame(int l, int t, int r, int b) {
            final int dw = getDrawable().getIntrinsicWidth();
            final int dh = getDrawable().getIntrinsicHeight();
            final int vw = r - l - getPaddingLeft() - getPaddingRight();
            final int vh = b - t - getPaddingTop() - getPaddingBottom();

            final float heightScale = 1.f / ((float) dh / vh);
            final float widthScale = 1.f / ((float) dw / vw);
            // Scale the drawable height by the larger of the two ratios
            final int height = (int) (dh * (heightScale > widthScale ? heightScale : widthScale));

            // The top moves up by height - (b - t), 100 in that example.
            return super.setFrame(l, t - (height - (b - t)), r, b);
        }
}
