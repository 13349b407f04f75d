package com.pribeno.apps.bolero99player.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import c.p.e0;

import ui.home.HomeViewModel;

import com.pribeno.apps.bolero99player.R;

import i.v.d.g_2;

import java.util.HashMap;

public final class HomeFragment extends Fragment {

    public HomeViewModel homeViewModel;
    public HashMap _$_findViewCache;

    @Override
    public void X() {
        super.X();
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        g_2.b(inflater, "inflater");
        homeViewModel = (HomeViewModel) e0.a(this).a(HomeViewModel.class);
        // Inflated without attaching, since the fragment host adds the returned root to the
        // container; attaching here would add it twice.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        TextView textView = (TextView) root.findViewById(R.id.text_home);
        // The observer holds this root's TextView, so every new root gets a fresh observer.
        homeViewModel.getText().a(HomeFragment.this, (c.p.v<String>) (new HomeTextObserver(textView)));
        return root;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = _$_findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
}
