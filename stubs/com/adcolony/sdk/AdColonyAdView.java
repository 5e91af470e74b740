// Stand-in for AdColony's AdColonyAdView (not the real library): a solid placeholder banner measured to its
// size; destroy() is the test hook for the banner being closed.
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class AdColonyAdView extends View {
    private final AdColonyAdViewListener mListener;
    private final AdColonyAdSize mSize;

    AdColonyAdView(Context context, AdColonyAdViewListener l, AdColonyAdSize size) {
        super(context);
        mListener = l;
        mSize = size;
        setBackgroundColor(0xFF009688);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(mSize.mWidthDp * d), Math.round(mSize.mHeightDp * d));
    }

    public void destroy() {
        AdColony.post(new Runnable() {
            public void run() {
                mListener.onClosed(AdColonyAdView.this);
            }
        });
    }
}
