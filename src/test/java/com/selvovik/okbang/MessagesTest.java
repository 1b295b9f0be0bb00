/*
 * Tests the chat screen, the conversation list and the handling of push broadcasts.
 * twoUsersWhoTalked registers three users, logs in the first and exchanges one message each way
 * with the second. The third user shows that a push from someone outside the open chat becomes a
 * notification rather than a new row. push sends an ordered received-message broadcast whose JSON
 * extra carries the sender, content and time. opened sends a notification-opened broadcast and
 * returns the activity it started, or null when it started none.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selvovik.okbang.activity.ChatActivity;
import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.activity.NotificationActivity;
import com.selvovik.okbang.adapter.MessagesAdapter;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.pojo.Msg;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppHost {

    /**
     * Tokens returned by register, one for each of the three users.
     */
    private String me, friend, other;
    /**
     * Server ids of the same three users, which the message API and the chat extra take.
     */
    private String myId, friendId, otherId;

    private void twoUsersWhoTalked() {
        me = register("13800000071", "secret71");
        friend = register("13800000072", "secret72");
        other = register("13800000073", "secret73");
        myId = logIn(me).getId();
        friendId = ApiManager.getProfile(friend).toBlocking().first().getData().getId();
        otherId = ApiManager.getProfile(other).toBlocking().first().getData().getId();
        // One message each way leaves the chat with two messages. The newest of them was sent by
        // the logged-in user.
        ApiManager.sendMessage(friend, myId, "你好", null).toBlocking().first();
        ApiManager.sendMessage(me, friendId, "你好呀", null).toBlocking().first();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void push(String fromUid, String content) {
        // The JSON is built by plain concatenation, so fromUid and content must not contain
        // quotes. The category is the app's package name.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"msg\",\"from_uid\":\"" + fromUid
                        + "\",\"content\":\"" + content + "\",\"create_time\":\"1700000000\"}");
        app.sendOrderedBroadcast(push, null);
        // Idling after the broadcast lets the receiver run before the caller counts rows.
        idle();
    }

    @Test
    public void chatShowsHistorySendsAndTakesPushes() {
        twoUsersWhoTalked();
        ChatActivity chat = launch(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra(ChatActivity.EXTRA_FRIEND_ID, friendId));
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rv_messages);
        final RecyclerView.Adapter<?> adapter = messages.getAdapter();
        // The history comes from the server, so the view types are checked only after both
        // messages have arrived.
        waitFor(() -> adapter.getItemCount() == 2);
        // Position 0, the newest, is drawn at the bottom.
        assertEquals(MessagesAdapter.TYPE_MINE, adapter.getItemViewType(0));
        assertEquals(MessagesAdapter.TYPE_OTHER, adapter.getItemViewType(1));
        waitFor(() -> messages.findViewHolderForAdapterPosition(0) != null);
        assertEquals("你好呀", text(messages.findViewHolderForAdapterPosition(0).itemView, R.id.content));

        // A send with an empty input must add nothing, so the count stays at 2.
        click(chat.findViewById(R.id.send_button));
        idle();
        assertEquals(2, adapter.getItemCount());
        type(chat, R.id.input_content, "在吗");
        click(chat.findViewById(R.id.send_button));
        waitFor(() -> adapter.getItemCount() == 3);
        // A real send clears the input. The message must be first in the friend's server listing.
        assertEquals("", ((TextView) chat.findViewById(R.id.input_content)).getText().toString());
        List<Msg> stored = ApiManager.listMessages(friend, myId, 1).toBlocking().first().getData().getMsg();
        assertEquals("在吗", stored.get(0).getContent());

        // A push from the open chat's friend becomes a new row at position 0, of the other side's
        // type.
        push(friendId, "来了");
        assertEquals(4, adapter.getItemCount());
        assertEquals(MessagesAdapter.TYPE_OTHER, adapter.getItemViewType(0));

        // A push from the third user leaves the count at 4 and posts a notification instead.
        // Tapping that notification would open a chat with the third user.
        push(otherId, "我是别人");
        assertEquals(4, adapter.getItemCount());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Taking element 0 assumes this is the only notification posted during the test.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Android refuses a notification without a small icon that it can load.
        assertNotNull(notification.getSmallIcon().loadDrawable(app));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(otherId, opens.getStringExtra(ChatActivity.EXTRA_FRIEND_ID));
    }

    @Test
    public void conversationsListTheOtherPersonAndOpenTheirChat() {
        twoUsersWhoTalked();
        ApiManager.sendMessage(other, myId, "第三个人", null).toBlocking().first();
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        NotificationActivity list = follow(main, NotificationActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The third user's message was sent last, so that conversation comes first.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("13800000073", text(rows.getChildAt(0), R.id.edit_nickname));
        assertEquals("第三个人", text(rows.getChildAt(0), R.id.txt_last_message));
        // I started the second conversation, so I am its p1 and the row shows p2.
        assertEquals("13800000072", text(rows.getChildAt(1), R.id.edit_nickname));
        assertEquals("你好呀", text(rows.getChildAt(1), R.id.txt_last_message));

        click(rows.getChildAt(1));
        // Tapping a row must open the chat with that row's user id as its extra.
        assertEquals(friendId, follow(list, ChatActivity.class).getIntent().getStringExtra(ChatActivity.EXTRA_FRIEND_ID));
    }

    /**
     * Drains the activities already recorded on the application, so the returned intent can only
     * come from this broadcast.
     */
    private Intent opened(String extras) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier pushes started
        }
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushStartsItsScreenOrNothing() {
        // A gift push opens the notification list, and a msg push with from_uid opens a chat with
        // that id. An unknown type, text that is not JSON, or a msg without from_uid starts
        // nothing.
        assertEquals(NotificationActivity.class.getName(), opened("{\"type\":\"gift\"}").getComponent().getClassName());
        Intent chat = opened("{\"type\":\"msg\",\"from_uid\":\"7\"}");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("7", chat.getStringExtra(ChatActivity.EXTRA_FRIEND_ID));
        assertNull(opened("{\"type\":\"bill\"}"));
        assertNull(opened("not json"));
        assertNull(opened("{\"type\":\"msg\"}"));
    }
}
