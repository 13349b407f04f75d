/*
 * Builds the share screen: onCreateView inflates the layout, gets a ShareViewModel scoped to this
 * fragment and binds its text LiveData to the text_share TextView through a ShareTextObserver. The
 * observer follows the view's lifecycle owner, so updates stop when the view is destroyed and a
 * recreated view registers a fresh observer.
 */
package com.pribeno.apps.bolero99player.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import ui.share.ShareViewModel;

import com.pribeno.apps.bolero99player.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ShareFragment extends Fragment {

    public ShareViewModel shareViewModel;

    public HashMap _$_findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Keyed to this fragment, so each recreated view reuses one ShareViewModel and the text it
        // already holds.
        shareViewModel = new ViewModelProvider(this).get(ShareViewModel.class);
        View root = inflater.inflate(R.layout.fragment_share, container, false);
        TextView textView = root.findViewById(R.id.text_share);
        shareViewModel.getText().observe(getViewLifecycleOwner(), new ShareTextObserver<>(textView));
        return root;
    }

    /**
     * Does nothing if the cache map was never created.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = _$_findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
}
