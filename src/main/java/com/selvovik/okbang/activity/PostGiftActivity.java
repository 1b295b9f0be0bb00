/*
 * Runs a two-page form for posting a gift. A ViewPager holds a basic-details fragment at page 0
 * and a picture fragment at page 1, and the pre/next buttons and the home button move between
 * them. The post menu action reads the details bundle and the picked files from those same
 * fragment instances. When there are pictures, it uploads them first and joins the returned names
 * into a cover string, then sends the gift with the stored city and school. Both requests run as
 * one chain on an io thread with results on the main thread, held in compositeSubscription so that
 * leaving the screen cancels it.
 */
package com.selvovik.okbang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovik.okbang.R;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.BusinessException;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.fragment.PostGiftBasicFragment;
import com.selvovik.okbang.fragment.PostGiftUploadFragment;
import com.selvovik.okbang.pojo.Post;
import com.selvovik.okbang.pojo.Response;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PostGiftActivity extends RxBaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it, so no view
     * code may run ahead of that call.
     */
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.btn_pre)
    Button preButton;
    @Bind(R.id.btn_next)
    Button nextButton;

    FragmentPagerAdapter fragmentPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_gift);
        // This must come after setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        // Each fragment is kept in the array as the pager instantiates it, whether created here or
        // restored with the activity, so every later getItem call returns the instance on screen;
        // the submit code relies on this to read what the user entered.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            // Slot 0 is always the basic fragment and slot 1 the upload fragment; the casts in
            // onOptionsItemSelected depend on this order.
            final Fragment[] fragments = new Fragment[2];

            @Override
            public Fragment getItem(int position) {
                // Creates the slot's fragment on first request and reuses it after that; position
                // must be 0 or 1, as getCount reports.
                if (fragments[position] == null) {
                    if (position == 0) {
                        fragments[0] = new PostGiftBasicFragment();
                    } else {
                        fragments[1] = new PostGiftUploadFragment();
                    }
                }

                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return fragments[position] = (Fragment) super.instantiateItem(container, position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        };


        // Keeps only one navigation button visible: page 0 shows next and page 1 shows pre, so
        // each button always points to the page not on screen.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (position == 0) {
                    preButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    preButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }
            }
        });

        viewPager.setAdapter(fragmentPagerAdapter);
    }


    @OnClick(R.id.btn_pre)
    public void onPreButtonClicked(View view) {
        // The buttons jump to fixed page indices rather than moving relative to the current page,
        // so they stay correct whichever page they are pressed on.
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.btn_next)
    public void onNextButtonClicked(View view) {
        viewPager.setCurrentItem(1);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_gift, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up goes back one page while past page 0; on page 0 it falls through to the default
        // handling at the end of the method.
        if (id == android.R.id.home) {
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                return true;
            }
        } else if (id == R.id.action_post) {
            // Both casts rely on slot 1 holding the upload fragment and slot 0 the basic one.
            final PostGiftUploadFragment uploadFragment = (PostGiftUploadFragment) fragmentPagerAdapter.getItem(1);
            final List<File> fileList = uploadFragment.getFiles();

            final PostGiftBasicFragment basicFragment = (PostGiftBasicFragment) fragmentPagerAdapter.getItem(0);
            final Bundle basicBundle = basicFragment.getBundle();

            // A null bundle sends nothing and shows no dialog, yet the item still counts as
            // handled.
            if (basicBundle == null) {
                return true;
            }

            // Indeterminate and not cancelable, so it stays up until the success or error callback
            // dismisses it, or onDestroy cancels the request.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "正在提交", "等一会儿吧", true, false);

            // The token is read once here, and both the upload and the post below use it.
            final String token = OkApp.getInstance().getToken();

            final SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferences_name),
                    Context.MODE_PRIVATE);
            // Stored choices are used when present; when nothing is stored, the literal defaults
            // are sent.
            final String city = sharedPreferences.getString("CITY", "2");
            final String school = sharedPreferences.getString("SCHOOL", "6");

            // With no files the chain starts from one null item, so no upload happens and the post
            // below receives a null cover.
            Observable<String> coverObservable = Observable.just(null);
            if (fileList.size() > 0) {
                Map<String, TypedFile> typedFileMap = new HashMap<>();
                for (File file : fileList) {
                    // Each part is named after its file plus "[]", e.g. upload1.png becomes
                    // upload1.png[]. Two files with the same name share one key, so only the later
                    // one is sent. Every part is typed image/png.
                    typedFileMap.put(file.getName() + "[]", new TypedFile("image/png", file));
                }
                // Replaces the starting value with the upload, whose reply is mapped to the cover
                // string that the post needs.
                coverObservable = ApiManager.uploadPicture(token, typedFileMap).map(new Func1<Response<List<com.selvovik.okbang.pojo.File>>, String>() {
                    @Override
                    public String call(Response<List<com.selvovik.okbang.pojo.File>> listResponse) {
                        // A failed upload stops the chain with the server's info text, so the post
                        // does not go out without its pictures, and their copies stay for another
                        // try.
                        if (!listResponse.isSuccessful()) {
                            throw new BusinessException(listResponse.getInfo());
                        }

                        // 删掉缓存
                        final File[] cacheFiles = getCacheDir().listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                // This matches by prefix, so every cache file whose name starts
                                // with upload is removed, not just the files in this post.
                                return filename.startsWith("upload");
                            }
                        });

                        // This runs only after the upload has succeeded. An upload error skips it.
                        for (File cacheFile : cacheFiles) {
                            cacheFile.delete();
                        }

                        String cover = null;

                        // Cover is each returned name followed by ";", e.g. a.png and b.png give
                        // "a.png;b.png;".
                        if (listResponse.isSuccessful()) {
                            final StringBuilder coverBuilder = new StringBuilder();
                            // An empty data list gives an empty cover string, not null.
                            for (com.selvovik.okbang.pojo.File file : listResponse.getData()) {
                                coverBuilder.append(file.getName()).append(";");
                            }
                            cover = coverBuilder.toString();
                        } else {
                            return null;
                        }

                        return cover;
                    }
                });
            }

            // Nothing runs until subscribe. subscribeOn moves the upload and the post off the main
            // thread, and observeOn brings the callbacks back to it, which the dialog and finish
            // need.
            compositeSubscription.add(coverObservable
                            .flatMap(new Func1<String, Observable<Response<Post>>>() {
                                @Override
                                public Observable<Response<Post>> call(String cover) {

                                    // These keys must match what the basic fragment puts in its
                                    // bundle; an absent string key yields null, and an absent
                                    // money or amount yields 0.
                                    final String title = basicBundle.getString("title");
                                    final String desc = basicBundle.getString("desc");
                                    final float money = basicBundle.getFloat("money");
                                    final int amount = basicBundle.getInt("amount");
                                    final String endDateTime = basicBundle.getString("endDateTime");
                                    final String giftClass = basicBundle.getString("class");
                                    final String giftGroup = basicBundle.getString("group");
                                    final String giftType = basicBundle.getString("type");

                                    // The arguments are positional, so their order must follow
                                    // postGift's parameters; the literal 1 is sent as is.
                                    return ApiManager.postGift(token,
                                            title, cover, desc,
                                            1, endDateTime, money,
                                            amount, city, school,
                                            giftClass, giftGroup, giftType);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnUnsubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // Also runs when onDestroy cancels the request.
                                    progressDialog.dismiss();
                                }
                            })
                            .subscribe(new Action1<Response<Post>>() {
                                @Override
                                public void call(Response<Post> postResponse) {
                                    progressDialog.dismiss();
                                    if (postResponse.isSuccessful()) {
                                        // Success closes the screen. A server refusal keeps it
                                        // open with the entries intact and shows the server's info
                                        // through errorHandler.
                                        finish();
                                    } else {
                                        errorHandler.call(new BusinessException(postResponse.getInfo()));
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Any failure of the chain lands here, including the
                                    // BusinessException thrown for a failed upload and network
                                    // errors from either request.
                                    progressDialog.dismiss();
                                    errorHandler.call(throwable);
                                }
                            })
            );

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
