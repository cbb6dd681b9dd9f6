package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (the ad service can't be had here): a load shows a plain
 * placeholder banner at once.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(Runnable onLoaded) {
        setText("Ad");
        setBackgroundColor(Color.YELLOW);
        onLoaded.run();
    }
}
