/*
 * Full-screen gallery that pages through image file names passed in the starting intent, opening
 * at the given position. Each page is a PicFragment built from that name's file URL. The save
 * button hands the URL of the page on screen to the system download manager. The pager's locked
 * flag is saved and restored when the activity is recreated.
 */
package com.selvovik.okbang.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovik.okbang.R;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.fragment.PicFragment;
import com.selvovik.okbang.widget.HackyViewPager;

public class PicActivity extends AppCompatActivity {
    private static final String ISLOCKED_ARG = "isLocked";

    @Bind(R.id.view_pager)
    HackyViewPager viewPager;

    @Bind(R.id.fab_save)
    FloatingActionButton fabSave;

    private String[] filenames;
    FragmentStatePagerAdapter fragmentStatePagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The extras must be present and hold a "filenames" array; the position defaults to 0 when
        // absent.
        filenames = intent.getExtras().getStringArray("filenames");
        int position = intent.getIntExtra("position", 0);

        // A state adapter keeps only the fragments near the current page alive and saves the state
        // of the others, so a long gallery does not hold every page in memory.
        fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PicFragment.newInstance(Util.getFileUrl(filenames[position]));
            }

            @Override
            public int getCount() {
                return filenames.length;
            }
        };
        viewPager.setAdapter(fragmentStatePagerAdapter);
        viewPager.setCurrentItem(position);

        // Only a recreated activity restores the lock; a fresh start keeps the pager's default.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            viewPager.setLocked(isLocked);
        }
    }

    private boolean isViewPagerActive() {
        return (viewPager != null);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The flag is written only when the pager field is bound.
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, viewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.fab_save)
    public void onFabSaveClicked(View view) {
        DownloadManager downloadManager =
                (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Uses the file on the current page, for example filenames[2] when the third page is
        // showing.
        Uri uri = Uri.parse(Util.getFileUrl(filenames[viewPager.getCurrentItem()]));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Downloads over mobile data or Wi-Fi, and the notification stays visible after the
        // download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        downloadManager.enqueue(request);
    }
}
