/*
 * Shows a one-to-one conversation between the signed-in user and the friend whose id arrives in
 * the launch intent. onCreate binds the views, builds a bottom-anchored message list and requests
 * the first page of the conversation from the server. Sending posts the typed text and adds it to
 * the list only after the server reports success. While the activity is started, an inner receiver
 * takes pushed messages: those from the current friend go into the list, and the rest become a
 * system notification. Network calls run on the io scheduler, deliver on the main thread and are
 * collected in compositeSubscription, with failures passed to errorHandler.
 */
package com.selvovik.okbang.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovik.okbang.Manifest;
import com.selvovik.okbang.R;
import com.selvovik.okbang.adapter.MessagesAdapter;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.pojo.Msg;
import com.selvovik.okbang.pojo.Msgs;
import com.selvovik.okbang.pojo.Response;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatActivity extends RxBaseActivity {
    /**
     * Id of the signed-in user, read once in onCreate. It is given to the adapter and stamped as
     * the sender on outgoing messages.
     */
    private String myId;
    /**
     * Conversation partner, taken from the launch intent. It is null if the intent lacks
     * EXTRA_FRIEND_ID.
     */
    private String friendId;
    @Bind(R.id.rv_messages)
    RecyclerView rvMessages;
    @Bind(R.id.input_content)
    EditText inputContent;
    @Bind(R.id.send_button)
    ImageButton sendButton;
    MessagesAdapter messagesAdapter;
    /**
     * The filter and the receiver are built in onCreate and must exist before onStart registers
     * them.
     */
    IntentFilter messageIntentFilter;
    MessageReceiver messageReceiver;
    /**
     * Intent extra key carrying the friend's user id. MessageReceiver also uses it when building
     * the intent for a notification.
     */
    public static final String EXTRA_FRIEND_ID = "EXTRA_FRIEND_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        myId = AccountHelper.getInstance().getUser().getId();
        friendId = getIntent().getStringExtra(EXTRA_FRIEND_ID);
        // The third argument reverses the layout, so adapter position 0 is drawn at the bottom and
        // scrolling to 0 shows that end of the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, true);
        rvMessages.setLayoutManager(linearLayoutManager);
        rvMessages.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data until the first page arrives from loadMessages.
        messagesAdapter = new MessagesAdapter(null, myId);
        rvMessages.setAdapter(messagesAdapter);
        if (messageIntentFilter == null) {
            messageIntentFilter = new IntentFilter(
                    JPushInterface.ACTION_MESSAGE_RECEIVED);
            // Adding the package name as a category narrows matches to JPush broadcasts meant for
            // this app.
            messageIntentFilter.addCategory(getPackageName());
        }
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        }
        loadMessages(1);
    }

    /**
     * Requests one page of the conversation with friendId using the stored token. It hands the
     * response's message list to the adapter and scrolls to position 0.
     */
    private void loadMessages(int page) {
        String token = OkApp.getInstance().getToken();
        compositeSubscription.add(ApiManager.listMessages(token, friendId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<Msgs>>() {
                               @Override
                               public void call(Response<Msgs> msgsResponse) {
                                   messagesAdapter.updateDataSet(
                                           msgsResponse.getData().getMsg());
                                   rvMessages.smoothScrollToPosition(0);
                               }
                           }, errorHandler
                ));
    }

    /**
     * Inside one transaction, deletes every stored Msg, not only this friend's, and then copies in
     * the given list.
     */
    private void saveToDatabase(List<Msg> msgs) {
        Realm realm = Realm.getInstance(this);
        realm.beginTransaction();
        realm.where(Msg.class).findAll().clear();
        realm.copyToRealm(msgs);
        realm.commitTransaction();
    }

    /**
     * Matches messages whose fromUid or toUid equals friendId. The live RealmResults is returned
     * directly as the List.
     */
    private List<Msg> queryFromDatabase(String friendId) {
        Realm realm = Realm.getInstance(this);
        RealmResults<Msg> result = realm.where(Msg.class)
                .equalTo("fromUid", friendId).or().equalTo("toUid", friendId).findAll();
        return result;
    }

    @OnClick(R.id.send_button)
    public void onSendButtonClicked(View view) {
        String content = inputContent.getText().toString();
        // Empty input skips the network call entirely.
        if (!TextUtils.isEmpty(content)) {
            final Msg my = new Msg();
            my.setContent(content);
            my.setFromUid(myId);
            // Seconds since the epoch as text. For example, 1234567 ms divided by 1000 in integer
            // arithmetic gives "1234".
            my.setCreateTime("" + System.currentTimeMillis() / 1000);
            compositeSubscription.add(ApiManager.sendMessage(
                    OkApp.getInstance().getToken(), friendId, content, null
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Response>() {
                                   @Override
                                   public void call(Response response) {
                                       // The message is shown and the input cleared only on
                                       // success, so a failed send leaves the typed text in place.
                                       if (response.isSuccessful()) {
                                           messagesAdapter.addItem(my);
                                           rvMessages.smoothScrollToPosition(0);
                                           inputContent.setText(null);
                                       }
                                   }
                               }, errorHandler
                    ));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only broadcasts from senders holding the JPUSH_MESSAGE permission are delivered. Paired
        // with the unregister in onStop, pushes that arrive while the activity is stopped are not
        // handled here.
        registerReceiver(messageReceiver, messageIntentFilter,
                Manifest.permission.JPUSH_MESSAGE, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(messageReceiver);
    }

    class MessageReceiver extends BroadcastReceiver {

        NotificationManager notificationManager;

        // Skips the fields declared by RealmObject itself when parsing messages
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                }).create();

        @Override
        public void onReceive(Context context, Intent intent) {
            // For an ordered broadcast, this keeps lower-priority receivers from getting the same
            // message.
            abortBroadcast();
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
            }
            Bundle data = intent.getExtras();
            // The payload is JSON in JPush's extra field. Only objects whose "type" is "msg" are
            // parsed into a Msg; any other type returns early.
            String jsonMsg = data.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(jsonMsg);
                String type = jsonObject.optString("type");
                if (!"msg".equals(type)) return;
                final Msg msg = gson.fromJson(jsonMsg, Msg.class);
                if (messagesAdapter != null) {
                    // A message from the friend in this conversation goes straight into the list.
                    // A message from anyone else becomes a notification that opens a chat with
                    // that sender.
                    if (msg.getFromUid().equals(friendId)) {
                        messagesAdapter.addItem(msg);
                        rvMessages.scrollToPosition(0);
                    } else {
                        Intent notyIntent = new Intent(
                                context, ChatActivity.class);
                        notyIntent.putExtra(EXTRA_FRIEND_ID, msg.getFromUid());
                        notyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                        // overwrites its friend-id extra. Notify id 0 replaces the previous
                        // notification, so only the latest other sender is shown and opened.
                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(context, 0, notyIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification notification = new NotificationCompat.Builder(ChatActivity.this)
                                .setSmallIcon(R.drawable.ic_action_card_giftcard)
                                .setContentTitle("来自OK帮的站内消息")
                                .setContentText(msg.getContent())
                                .setContentIntent(pendingIntent)
                                .build();
                        notificationManager.notify(0, notification);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the broadcast has already been aborted by
                // this point.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the chat. Other items fall through to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
