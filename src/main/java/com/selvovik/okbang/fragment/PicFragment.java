/*
 * Builds a plain ImageView scaled with FIT_CENTER and lets Glide load the url from the fragment's
 * arguments into it; newInstance is the way to supply that url.
 */
package com.selvovik.okbang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One picture of PicActivity's pager, loaded from its url.
 */
public class PicFragment extends Fragment {
    public static final String ARG_URL = "ARG_URL";

    public static PicFragment newInstance(String url) {
        PicFragment fragment = new PicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(this) ties the request to this fragment's lifecycle, so it stops along with
        // the fragment.
        Glide.with(this).load(getArguments().getString(ARG_URL)).into(imageView);
        return imageView;
    }
}
