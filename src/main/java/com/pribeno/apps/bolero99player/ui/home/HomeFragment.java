/*
 * Builds the home screen: onCreateView inflates the layout, gets a HomeViewModel scoped to this
 * fragment and binds its text LiveData to the text_home TextView through a HomeTextObserver. Using
 * the view's lifecycle owner means updates stop when the view is destroyed, and each recreated
 * view registers its own observer.
 */
package com.pribeno.apps.bolero99player.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import ui.home.HomeViewModel;

import com.pribeno.apps.bolero99player.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class HomeFragment extends Fragment {

    public HomeViewModel homeViewModel;
    public HashMap _$_findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The ViewModel is keyed to this fragment, so repeated onCreateView calls reuse one
        // HomeViewModel and its current text.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        TextView textView = root.findViewById(R.id.text_home);
        homeViewModel.getText().observe(getViewLifecycleOwner(), new HomeTextObserver<>(textView));
        return root;
    }

    /**
     * Leaves a null cache untouched rather than creating one.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = _$_findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
}
