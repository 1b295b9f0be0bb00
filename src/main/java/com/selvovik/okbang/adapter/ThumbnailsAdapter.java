/*
 * Loads each file name in the list as a center-cropped, cross-faded image from the server's files
 * path. Rows use cover_thumbnail, whose image view ButterKnife binds once per holder.
 */
package com.selvovik.okbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selvovik.okbang.R;
import com.selvovik.okbang.app.Util;

import java.util.List;

/**
 * One thumbnail per file name in the list.
 */
public class ThumbnailsAdapter extends BaseAdapter<ThumbnailsAdapter.CoverViewHolder, String> {

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView imageView;

        public CoverViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means each holder looks up its image view once, not on
            // every bind.
            ButterKnife.bind(this, itemView);
        }
    }

    public ThumbnailsAdapter(List<String> mDataSet) {
        super(mDataSet);
    }

    @Override
    protected String getObjectId(int position) {
        // The position is the click id; callers parse it as an index.
        return String.valueOf(position);
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        // Super sets the tag and click listener before the image request.
        super.onBindViewHolder(holder, position);
        // getFileUrl reads the server setting on each call, so a changed address affects the next
        // image loaded; for example "a.jpg" loads from the server address plus "/files/a.jpg".
        Glide.with(holder.itemView.getContext())
                .load(Util.getFileUrl(mDataSet.get(position)))
                .crossFade()
                .centerCrop()
                .into(holder.imageView);
    }
}
