package com.pribeno.apps.bolero99player.ui.share;

import android.widget.TextView;

import c.p.v;

/**
 * Shows each String passed to a in the TextView given at construction.
 */
public final class ShareTextObserver<T> implements v<String> {


    private final TextView textView;

    public ShareTextObserver(TextView textView) {



        this.textView = textView;

    }


    @Override
    public final void a(String it) {
        ((TextView) textView).setText(it);
    }
}
