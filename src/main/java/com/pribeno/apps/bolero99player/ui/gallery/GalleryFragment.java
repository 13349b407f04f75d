/*
 * Builds the gallery screen: onCreateView inflates the layout, gets a GalleryViewModel scoped to
 * this fragment and binds its text LiveData to the text_gallery TextView through a
 * GalleryTextObserver. The observer is tied to the view's lifecycle owner, so updates stop when
 * the view is destroyed and a recreated view registers a fresh observer.
 */
package com.pribeno.apps.bolero99player.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import ui.gallery.GalleryViewModel;

import com.pribeno.apps.bolero99player.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class GalleryFragment extends Fragment {

    public GalleryViewModel galleryViewModel;
    public HashMap _$_findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // ViewModelProvider(this) hands back the same GalleryViewModel for as long as this
        // fragment lives, so its text outlives each inflated view.
        galleryViewModel = new ViewModelProvider(this).get(GalleryViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        TextView textView = root.findViewById(R.id.text_gallery);
        galleryViewModel.getText().observe(getViewLifecycleOwner(), new GalleryTextObserver<>(textView));
        return root;
    }

    /**
     * Does nothing when the cache map was never created.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = _$_findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
}
