/*
 * Lets the user pick pictures one at a time with ACTION_GET_CONTENT and keeps each one as a PNG
 * file in the cache directory. onActivityResult decodes the chosen picture through Util.decodeUri
 * bounded by PICTURE_SIZE and writes it to a new temp file. It then adds that file to files and
 * shows the bitmap as a 96 dp square thumbnail. getFiles exposes the same list that later picks
 * keep extending.
 */
package com.selvovik.okbang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvovik.okbang.R;
import com.selvovik.okbang.app.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures to upload. Each picked picture is decoded, saved as an upload*.png copy in the cache
 * directory and shown as a thumbnail; the hosting screen uploads getFiles() and deletes the copies.
 */
public class PostGiftUploadFragment extends Fragment {
    private static final int REQUEST_PICK_PICTURE = 1;
    /**
     * Passed to Util.decodeUri as both the width and the height bound.
     */
    private static final int PICTURE_SIZE = 1024;

    private final List<File> files = new ArrayList<>();
    private LinearLayout thumbnails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_gift_upload, container, false);
        thumbnails = (LinearLayout) view.findViewById(R.id.thumbnails);
        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PICTURE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data is ignored without any message.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Bitmap bitmap = Util.decodeUri(data.getData(), getActivity(), PICTURE_SIZE, PICTURE_SIZE);
                // createTempFile gives every pick a unique name in the cache directory, so
                // repeated picks never overwrite one another.
                File file = File.createTempFile("upload", ".png", getActivity().getCacheDir());
                FileOutputStream outputStream = new FileOutputStream(file);
                // PNG is lossless, and Android ignores the quality value of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                // The file is listed only after it has been written and closed, so a failure while
                // writing leaves it out of files.
                files.add(file);

                ImageView thumbnail = new ImageView(getActivity());
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumbnail.setImageBitmap(bitmap);
                thumbnails.addView(thumbnail, new LinearLayout.LayoutParams(Util.dpToPx(96), Util.dpToPx(96)));
            } catch (IOException | RuntimeException e) {
                Toast.makeText(getActivity(), "无法读取图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so the caller sees later picks and any change it makes
     * affects this fragment.
     */
    public List<File> getFiles() {
        return files;
    }
}
