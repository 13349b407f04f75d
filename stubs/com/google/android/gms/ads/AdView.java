// Stand-in for the ads SDK's banner view (not served here): a plain empty view that layouts can
// hold and code can create. No ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request and fetches nothing. */
    public void loadAd(AdRequest request) {
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /** Takes the size; the stand-in shows nothing, so nothing is sized. */
    public void setAdSize(AdSize size) {
    }

    /** Lets the banner go; the stand-in holds nothing to free. */
    public void destroy() {
    }
}
