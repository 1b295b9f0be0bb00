/*
 * Shows image thumbnails in a four-column grid and opens PicActivity at the tapped image.
 * newInstance stores a semicolon-separated url string as an argument, onCreate splits it into
 * urls, and onCreateView builds the adapter and click handler from that array.
 */
package com.selvovik.okbang.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvovik.okbang.R;
import com.selvovik.okbang.activity.PicActivity;
import com.selvovik.okbang.adapter.BaseAdapter;
import com.selvovik.okbang.adapter.ThumbnailsAdapter;

import java.util.Arrays;

public class ThumbnailFragment extends Fragment {
    public static final String ARG_URLS = "ARG_URLS";

    @Bind(R.id.rv_thumbnail)
    RecyclerView rvThumbnail;
    ThumbnailsAdapter thumbnailsAdapter;
    private String[] urls;

    /**
     * Takes all urls in one string, for example "a.jpg;b.jpg" for two images.
     */
    public static ThumbnailFragment newInstance(String urls) {
        ThumbnailFragment thumbnailFragment = new ThumbnailFragment();

        Bundle args = new Bundle();
        args.putString(ARG_URLS, urls);

        thumbnailFragment.setArguments(args);
        return thumbnailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty argument leaves urls null, and onCreateView then leaves the grid without
        // an adapter.
        String argUrls = getArguments().getString(ARG_URLS);
        if (!TextUtils.isEmpty(argUrls)) {
            urls = argUrls.split(";");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_thumbnail,
                container, false);

        // Binding must happen before rvThumbnail is used below.
        ButterKnife.bind(this, root);

        if (urls != null) {

            thumbnailsAdapter = new ThumbnailsAdapter(Arrays.asList(urls));
            thumbnailsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, String id) {
                    // The adapter reports the item as a string id, which is parsed as the index
                    // into urls. For "a.jpg;b.jpg", tapping the second thumbnail sends position 1
                    // together with the whole array.
                    int position = Integer.parseInt(id);
                    Intent intent = new Intent(getActivity(), PicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("filenames", urls);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            rvThumbnail.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            rvThumbnail.setAdapter(thumbnailsAdapter);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
