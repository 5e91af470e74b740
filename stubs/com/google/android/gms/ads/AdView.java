// Stand-in for the AdMob SDK's AdView (not the real library): a solid placeholder block of its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize size;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF3F51B5);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
        requestLayout();
    }

    /**
     * Does nothing here, while AdMob throws IllegalStateException if the size or ad unit id is
     * unset.
     */
    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (size == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        setMeasuredDimension(resolveSize(AdSize.px(getContext(), size.width), widthSpec),
                resolveSize(size.getHeightInPixels(getContext()), heightSpec));
    }
}
