/*
 * Lists the user's conversations and opens a chat when one is tapped. onCreate sets up the list
 * with an empty adapter that is also given the current user's id. It then fetches friends off the
 * main thread and fills the adapter on the main thread when the response succeeds. Network errors
 * go to the shared errorHandler, and the subscription is held in compositeSubscription.
 */
package com.selvovik.okbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvovik.okbang.R;
import com.selvovik.okbang.adapter.BaseAdapter;
import com.selvovik.okbang.adapter.FriendsAdapter;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.pojo.Friends;
import com.selvovik.okbang.pojo.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user's conversations; a row opens the chat with the other person.
 */
public class NotificationActivity extends RxBaseActivity implements BaseAdapter.OnItemClickListener {
    private static final int PAGE_SIZE = 20;

    FriendsAdapter friendsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Null starts the list empty; AccountHelper must already hold a user here, since getUser()
        // is dereferenced at once.
        friendsAdapter = new FriendsAdapter(null, AccountHelper.getInstance().getUser().getId());
        friendsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(friendsAdapter);

        // Only page 1 is requested, so at most PAGE_SIZE (20) friends are shown and no further
        // pages are loaded.
        compositeSubscription.add(ApiManager.listFriends(OkApp.getInstance().getToken(), 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<Friends>>() {
                    @Override
                    public void call(Response<Friends> response) {
                        // An unsuccessful response leaves the list as it is and shows the user
                        // nothing.
                        if (response.isSuccessful()) {
                            friendsAdapter.updateDataSet(response.getData().getFriends());
                        }
                    }
                }, errorHandler));
    }

    @Override
    public void onItemClick(View clickedView, String friendId) {
        // The id handed to the listener goes to ChatActivity under EXTRA_FRIEND_ID.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_FRIEND_ID, friendId);
        startActivity(intent);
    }
}
