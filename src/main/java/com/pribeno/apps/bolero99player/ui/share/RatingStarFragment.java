/*
 * Shows a static rating screen with two buttons: one sends a feedback email and the other opens
 * the store listing, both through AppUtils.Companion with the fragment's Context. Views are found
 * by id through a lazily built HashMap cache that onDestroyView empties, so lookups made after the
 * view is recreated search the new root.
 */
package com.pribeno.apps.bolero99player.ui.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.callbacks.ViewIds;
import app.remoteconfig.AppUtils;

import com.pribeno.apps.bolero99player.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * A simple [Fragment] subclass.
 */
public final class RatingStarFragment extends Fragment {

    public HashMap _$_findViewCache;

    static {
        // Runs once when the class loads and keeps no reference to the Companion it builds.
        new RatingStarFragment.Companion(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_rating_star, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has returned the root, so getView() is set here and the lookup
        // searches the inflated layout.
        _$_findCachedViewById(ViewIds.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {


                AppUtils.Companion utils = AppUtils.Companion;
                Context context = RatingStarFragment.this.getContext();
                // getContext() is null once the fragment is detached; throwNpe then throws
                // NullPointerException instead of handing null to AppUtils.
                if (context == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                utils.sendFeedbackEmail(context);
            }
        });


        _$_findCachedViewById(ViewIds.btn_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                AppUtils.Companion utils = AppUtils.Companion;
                // Same detached-fragment check as the feedback button, for the store listing call.
                Context context = RatingStarFragment.this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                utils.openStoreListing(context);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle it = this.getArguments();
        String param1;
        String param2;
        // getArguments() is null when no arguments Bundle was set, so both string reads are
        // skipped.
        if (it != null) {
            param1 = it.getString("param1");
            param2 = it.getString("param2");
        }

    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Empties the cache after the superclass runs onDestroyView, so later lookups search the current root
     * instead of reusing views from an old one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    // Finds a view in the fragment's root by id, remembering it for later lookups
    public View _$_findCachedViewById(int id) {
        // Built on first use, so a fragment whose views are never looked up holds no map.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after onDestroyView there is no root, so this returns null
            // and caches nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result from findViewById is stored too, but get then returns null again, so
            // that id is searched anew on the next call.
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = this._$_findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
}
