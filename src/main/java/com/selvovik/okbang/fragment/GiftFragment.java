/*
 * Shows the user's gifts for the category in its arguments as a paged list. Every load goes
 * through loadGifts, which runs on an io thread and returns to the main thread. There it stops all
 * three progress indicators and either replaces the adapter's rows (page 1) or appends them (later
 * pages). Pull-to-refresh and any abort response reload page 1, and onMoreAsked works out the next
 * page number from how many rows are already shown. Subscriptions go into compositeSubscription
 * and errors go to errorHandler, both inherited from RxBaseFragmentV4.
 */
package com.selvovik.okbang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.selvovik.okbang.R;
import com.selvovik.okbang.activity.TaskersActivity;
import com.selvovik.okbang.adapter.MyGiftsAdapter;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.pojo.MyGifts;
import com.selvovik.okbang.pojo.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user's own gifts of one category ("execution" or "completion"), paged like the bills. A
 * gift can be aborted, and its taskers opened.
 */
public class GiftFragment extends RxBaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    public static final String ARG_CATEGORY = "ARG_CATEGORY";
    /**
     * Sets both the page size sent to the server and the divisor in onMoreAsked, so changing it
     * keeps the two consistent.
     */
    public static final int REQUEST_PAGE_SIZE = 15;

    private String category;
    SuperRecyclerView recyclerView;
    MyGiftsAdapter myGiftsAdapter;

    public static GiftFragment newInstance(String category) {
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category comes only from the arguments. A fragment built without newInstance has
        // null arguments and fails here.
        category = getArguments().getString(ARG_CATEGORY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);

        // The adapter starts with no data; its rows arrive from the first loadGifts call.
        myGiftsAdapter = new MyGiftsAdapter(null);
        myGiftsAdapter.setOnTaskersBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TaskersActivity.class);
                // Relies on the adapter having tagged the button with the gift id as a String; any
                // other tag type throws ClassCastException.
                intent.putExtra(TaskersActivity.EXTRA_GIFT_ID, (String) v.getTag());
                startActivity(intent);
            }
        });
        myGiftsAdapter.setOnAbortBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abortGift((String) v.getTag());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(myGiftsAdapter);
        recyclerView.setRefreshListener(this);
        // The 5 is how close to the end of the list the user must scroll before onMoreAsked is
        // called.
        recyclerView.setupMoreListener(this, 5);

        // The first page is requested as soon as the view exists, and replaces whatever the
        // adapter holds.
        loadGifts(1, false);
        return view;
    }

    private void loadGifts(int page, final boolean isAppend) {
        compositeSubscription.add(ApiManager.listMyGifts(OkApp.getInstance().getToken(), category, page, REQUEST_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<MyGifts>>() {
                    @Override
                    public void call(Response<MyGifts> response) {
                        // The indicators are stopped before success is checked, so a failed
                        // response clears them too.
                        recyclerView.getSwipeToRefresh().setRefreshing(false);
                        recyclerView.setLoadingMore(false);
                        recyclerView.hideMoreProgress();
                        if (!response.isSuccessful()) {
                            Toast.makeText(getActivity(), response.getInfo(), Toast.LENGTH_SHORT).show();
                        } else if (isAppend) {
                            myGiftsAdapter.addAll(response.getData().getGifts());
                        } else {
                            myGiftsAdapter.updateDataSet(response.getData().getGifts());
                        }
                    }
                }, errorHandler));
    }

    private void abortGift(String giftId) {
        compositeSubscription.add(ApiManager.abortGift(OkApp.getInstance().getToken(), giftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        Toast.makeText(getActivity(), response.getInfo(), Toast.LENGTH_SHORT).show();
                        // Page 1 is reloaded whatever the server answered, after its info text is
                        // shown.
                        loadGifts(1, false);
                    }
                }, errorHandler));
    }

    @Override
    public void onRefresh() {
        loadGifts(1, false);
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Only a full last page can have more after it, wherever the list is scrolled to.
        if (numberOfItems > 0 && numberOfItems % REQUEST_PAGE_SIZE == 0) {
            // numberOfItems is a multiple of 15 here, so this equals numberOfItems / 15 + 1. For
            // example, 30 rows give (29 / 15) + 2 = 3, so page 3 is fetched and appended.
            loadGifts((numberOfItems - 1) / REQUEST_PAGE_SIZE + 2, true);
        } else {
            // A partial last page, for example 20 rows, means nothing follows, so the load-more
            // spinner is just hidden.
            recyclerView.hideMoreProgress();
        }
    }
}
