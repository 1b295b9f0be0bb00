/*
 * Shows a paged, pull-to-refresh list of brief gifts for one gift class, narrowed by a school and
 * by a group or type chosen in a popup. onCreate reads the class and the saved school,
 * onCreateView binds the views, wires the list and popup, loads page 1 and registers on the event
 * bus, and onDestroyView undoes the registration and binding. Every load goes through
 * loadListFromNetwork, which reads the current filters when called and either replaces or extends
 * the adapter's data. Subscriptions are collected in compositeSubscription, so a refresh can
 * cancel loads still in flight.
 */
package com.selvovik.okbang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.selvovik.okbang.R;
import com.selvovik.okbang.activity.DetailActivity;
import com.selvovik.okbang.adapter.BaseAdapter;
import com.selvovik.okbang.adapter.GiftsAdapter;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.BusProvider;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.event.PlaceChangedEvent;
import com.selvovik.okbang.pojo.BriefGift;
import com.selvovik.okbang.pojo.GiftType;
import com.selvovik.okbang.pojo.Response;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends RxBaseFragmentV4 implements BaseAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Argument key written by newInstance and read in onCreate; a fragment made through the bare
     * constructor has no arguments bundle, so it must be created through newInstance.
     */
    public static final String ARG_GIFT_CLASS = "ARG_GIFT_CLASS";
    /**
     * Class values are sent as the class query, and also in string form to listGiftGroups.
     */
    public static final int CLASS_BUSINESS = 1;
    public static final int CLASS_PERSONAL = 2;

    /**
     * Rows requested per page, and also the divisor in the paging arithmetic of onMoreAsked.
     */
    public static final int REQUEST_PAGE_SIZE = 15;

    private int giftClass;
    /**
     * School, group and type filters are null while unset; choosing a type clears the group, and
     * the group is set alone only when it has no types.
     */
    String schoolId;
    String giftGroup;
    String giftType;

    @Bind(R.id.recycler_view) SuperRecyclerView recyclerView;
    @Bind(R.id.filter_bar) LinearLayout filterBar;

    GiftsAdapter giftsAdapter;
    PopupWindow filterPopupWindow;
    ListView groupsList, typesList;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public HomeFragment() {
    }

    public static HomeFragment newInstance(int giftClass) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GIFT_CLASS, giftClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        giftClass = bundle.getInt(ARG_GIFT_CLASS);
        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.preferences_name),
                Context.MODE_PRIVATE);
        // Null when no school has been saved yet; a later PlaceChangedEvent replaces it.
        schoolId = preferences.getString("SCHOOL", null);

        // Without this call, the filter action would never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_home, container, false);
        // Binding must come first, because initRecyclerView uses recyclerView and the popup's
        // anchor is filterBar.
        ButterKnife.bind(this, view);
        initRecyclerView();
        initPopup();


        // With no network, page 1 is skipped and the list stays empty until a pull-to-refresh or a
        // place change.
        if (Util.isNetworkAvailable(getActivity())) {
            loadListFromNetwork(1, false);
        }else {
            Toast.makeText(getActivity(), "网络连接失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();

        }
        // Registered with each view, as onDestroyView unregisters: a place change reloads the list.
        BusProvider.getInstance().register(this);

        return view;
    }

    private void initPopup() {
        View filterPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_filter, null);
        // Full-screen popup; making it focusable and giving it a background drawable lets back
        // presses and outside touches close it.
        filterPopupWindow = new PopupWindow(filterPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setBackgroundDrawable(new ColorDrawable());

        groupsList = (ListView) filterPopupView.findViewById(R.id.list_groups);
        typesList = (ListView) filterPopupView.findViewById(R.id.list_types);
        Button removeTypeBtn = (Button) filterPopupView.findViewById(R.id.btn_remove_type);

        groupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click that maps to no row, before the item is cast to GiftType.
                if (position != ListView.INVALID_POSITION) {
                    String groupId = ((GiftType) groupsList.getItemAtPosition(position)).getId();
                    loadGiftTypes(groupId);
                }
            }
        });

        typesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chosen type replaces any group-only filter, so the list is narrowed by the
                // type alone.
                giftGroup = null;
                giftType = ((GiftType) parent.getItemAtPosition(position)).getId();
                loadListFromNetwork(1, false);
                filterPopupWindow.dismiss();
            }
        });

        removeTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clears only the type; a group chosen alone stays in effect.
                giftType = null;
                loadListFromNetwork(1, false);
                filterPopupWindow.dismiss();
            }
        });

        // Groups are fetched once each time the view is created; a failed or empty reply leaves
        // the groups list with no adapter.
        compositeSubscription.add(ApiManager.listGiftGroups(String.valueOf(giftClass))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<List<GiftType>>>() {
                    @Override  public void call(Response<List<GiftType>> listResponse) {
                        if (!listResponse.isSuccessful() || listResponse.getData() == null)
                            return;
                        // The activated row layout lets the tapped group stay highlighted while
                        // its types are shown.
                        ArrayAdapter<GiftType> adapter = new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_list_item_activated_1, android.R.id.text1, listResponse.getData());
                        groupsList.setAdapter(adapter);

                    }
                }, nullErrorHandler));
    }

    private void loadGiftTypes(final String groupId) {
        compositeSubscription.add(ApiManager.listGiftTypes(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<List<GiftType>>>() {
                    @Override public void call(Response<List<GiftType>> listResponse) {
                        // An unsuccessful reply leaves whatever types were shown before.
                        if (!listResponse.isSuccessful())
                            return;
                        if (listResponse.getData() != null) {
                            ArrayAdapter<GiftType> adapter = new ArrayAdapter<>(getActivity(),
                                    android.R.layout.simple_list_item_1, android.R.id.text1, listResponse.getData());
                            typesList.setAdapter(adapter);
                        } else {
                            // There is no available giftTypes, filter list by giftGroup alone
                            giftGroup = groupId;
                            giftType = null;
                            loadListFromNetwork(1, false);
                            filterPopupWindow.dismiss();
                        }
                    }
                }, nullErrorHandler));

    }

    private void initRecyclerView() {
        // Starts with no data; the first load fills it through updateDataSet.
        giftsAdapter = new GiftsAdapter(null);
        giftsAdapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(giftsAdapter);
        recyclerView.setRefreshListener(this);
        // The 5 is how near the end of the list, in items, scrolling must come before
        // SuperRecyclerView calls onMoreAsked.
        recyclerView.setupMoreListener(this, 5);
    }

    /**
     * Page numbers start at 1, and isAppend picks between extending the list, for load-more, and
     * replacing it, for first loads, refreshes and filter changes.
     */
    private void loadListFromNetwork(int page, final boolean isAppend) {

        compositeSubscription.add(ApiManager.briefGiftList(page, REQUEST_PAGE_SIZE, giftClass, giftGroup, giftType, schoolId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BriefGift>>() {

                    @Override
                    public void call(List<BriefGift> briefGifts) {

                        // Both the success and error paths reset the more-progress and the refresh
                        // spinner, so neither indicator stays stuck after a load ends.
                        recyclerView.setLoadingMore(false);
                        recyclerView.hideMoreProgress();
                        recyclerView.getSwipeToRefresh().setRefreshing(false);
                        if (isAppend) {
                            giftsAdapter.addAll(briefGifts);
                        } else {
                            giftsAdapter.updateDataSet(briefGifts);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {

                        recyclerView.setLoadingMore(false);
                        recyclerView.hideMoreProgress();
                        recyclerView.getSwipeToRefresh().setRefreshing(false);
                        // After the indicators are reset, the error goes on to the shared handler.
                        errorHandler.call(throwable);
                    }
                }));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The filter action toggles the popup, dropping it below the filter bar when it is
            // hidden.
            if (filterPopupWindow.isShowing())
                filterPopupWindow.dismiss();
            else
                filterPopupWindow.showAsDropDown(filterBar);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onItemClick(View v, String id) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra(DetailActivity.EXTRA_ID, id);
        // The detail screen scales up from the centre of the tapped row, starting at that row's
        // size.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v,
                v.getWidth() / 2, v.getHeight() / 2, v.getWidth(), v.getHeight());
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    @Override public void onRefresh() {
        // Unsubscribes all pending loads first, so a late append or an old filter's reply cannot
        // land on the refreshed list.
        compositeSubscription.clear();
        loadListFromNetwork(1, false);
    }

    @Override public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The page after the rows loaded: with 30 items loaded, (30 - 1) / 15 + 2 = 3.
        int nextPage = ((numberOfItems - 1) / REQUEST_PAGE_SIZE) + 2;
        // Only a full last page can have more after it, wherever the list is scrolled to: with 30
        // items page 3 loads; with 31 all are there, and the progress is just hidden.
        if (numberOfItems > 0 && numberOfItems % REQUEST_PAGE_SIZE == 0) {
            loadListFromNetwork(nextPage, true);
        } else {
            // With 0 items, integer division gives (0 - 1) / 15 = 0, so nextPage would be 2 and
            // page 1 would be skipped; the numberOfItems > 0 test sends that case here instead.
            recyclerView.hideMoreProgress();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register in onCreateView, so place changes stop reaching a fragment whose
        // views are gone.
        BusProvider.getInstance().unregister(this);
        ButterKnife.unbind(this);
    }

    @Subscribe
    public void onPlaceChanged(PlaceChangedEvent placeChangedEvent) {
        schoolId = placeChangedEvent.getSchoolId();
        loadListFromNetwork(1, false);
    }

}
