package com.pribeno.apps.bolero99player.ui.gallery;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows each String passed to onChanged in the TextView given at construction.
 */
public final class GalleryTextObserver<T> implements Observer<String> {


    private final TextView textView;

    public GalleryTextObserver(TextView textView) {



        this.textView = textView;

    }


    @Override
    public final void onChanged(String it) {
        textView.setText(it);
    }
}
