/*
 * Shows one gift: its details in a header above a list of comments, a box for posting a new
 * comment, and actions to share the gift, chat with its author and accept it. The gift id arrives
 * in the EXTRA_ID extra. onCreate builds the header through HeaderViewHolder, then starts two
 * independent requests, one for the gift and one for its comments, each run on an io thread with
 * its result delivered on the main thread. The gift fills the header and is kept for the chat
 * button, and the comments go to the adapter; every request is held in the inherited
 * compositeSubscription and reports failures to errorHandler.
 */
package com.selvovik.okbang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvovik.okbang.R;
import com.selvovik.okbang.adapter.BaseAdapter;
import com.selvovik.okbang.adapter.CommentsAdapter;
import com.selvovik.okbang.adapter.ThumbnailsAdapter;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.pojo.Comment;
import com.selvovik.okbang.pojo.GiftWithUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DetailActivity extends RxBaseActivity {
    /**
     * The key is built from the class's simple name, so callers must use this constant rather than
     * a literal string when they put the gift id.
     */
    public final static String EXTRA_ID = DetailActivity.class.getSimpleName() + "_EXTRA_ID";
    GiftWithUser mGiftWithUser;

    @Bind(R.id.comments_list)
    ListView commentsList;
    @Bind(R.id.send_button)
    ImageButton sendButton;
    @Bind(R.id.input_content)
    EditText inputContent;

    private String id;
    /**
     * Cover file names split from the gift's cover string; they are kept in a field so that a
     * thumbnail click can hand the whole array to PicActivity.
     */
    private String[] covers;

    CommentsAdapter commentsAdapter;
    HeaderViewHolder headerViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        headerViewHolder = new HeaderViewHolder();
        View header = headerViewHolder.inflate(this);
        // The header is added before the adapter is set, because on older platform versions
        // ListView rejects a header added after setAdapter; the header takes position 0 in the
        // list.
        commentsList.addHeaderView(header);
        Intent intent = getIntent();
        id = intent.getStringExtra(EXTRA_ID);
        // loadDetail and loadComments use the same id; if the extra is missing, getStringExtra
        // gives null and that null is passed to both requests unchanged.
        loadDetail(id);

        commentsAdapter = new CommentsAdapter(null);
        commentsList.setAdapter(commentsAdapter);
        loadComments(id);
    }

    private void loadComments(String giftId) {
        // Makes one request with the fixed arguments 1 and 20 and hands the list to setDataSet on
        // the main thread; no other range is ever requested here.
        compositeSubscription.add(
                ApiManager.getComments(giftId, 1, 20)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<Comment>>() {
                            @Override
                            public void call(List<Comment> comments) {
                                commentsAdapter.setDataSet(comments);
                            }
                        }, errorHandler)
        );
    }

    private void loadDetail(String id) {
        compositeSubscription.add(
                ApiManager.getGift(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<GiftWithUser>() {
                            @Override
                            public void call(GiftWithUser giftWithUser) {
                                // Runs on the main thread after the request completes. Storing the
                                // gift before the header is updated means the chat button works as
                                // soon as the header shows the gift.
                                mGiftWithUser = giftWithUser;
                                headerViewHolder.updateData(giftWithUser);
                            }
                        }, errorHandler)
        );
    }

    @OnClick(R.id.send_button)
    public void onSendButtonClicked(final View view) {
        String content = inputContent.getText().toString();
        // Empty input stops at a toast and no request is made. Otherwise a local Comment is built
        // from the text, a fixed nickname and the signed-in user's avatar, and it is shown only
        // after the server accepts the post.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请先填写评论内容", Toast.LENGTH_SHORT).show();
        } else {
            final Comment comment = new Comment();
            comment.setContent(content);
            comment.setFromUserNicename("我");
            comment.setFromUserAvatar(AccountHelper.getInstance().getUser().getAvatar());

            // The post carries the app token, the gift id and the raw text; the server's info
            // message is toasted whether or not the post succeeded.
            compositeSubscription.add(
                    ApiManager.postComment(OkApp.getInstance().getToken(), id, content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<com.selvovik.okbang.pojo.Response>() {
                                @Override
                                public void call(com.selvovik.okbang.pojo.Response response) {
                                    Toast.makeText(DetailActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                                    if (response.isSuccessful()) {
                                        // Only on success is the local comment added and the input
                                        // cleared; the list scrolls to position 1 because position
                                        // 0 is the header.
                                        commentsAdapter.addData(comment);
                                        commentsList.smoothScrollToPosition(1);
                                        inputContent.setText(null);
                                    }
                                }
                            }, errorHandler)
            );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id is the menu item id and hides the gift id field, which is why the share
        // text uses this.id.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text is the share_prefix string, then the activity title (set to the
                // gift title once the detail has loaded), then a web link that ends with the gift
                // id.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_prefix) + getTitle() + " http://share.example/portal/gift/n_gift_detail/id/" + this.id);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            }
        }

        // The share case also reaches this call, so the method returns the base class's result for
        // every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner rather than static, so it can use the activity's setTitle, covers, mGiftWithUser, id,
     * compositeSubscription and errorHandler.
     */
    class HeaderViewHolder {
        @Bind(R.id.txt_desc)
        TextView descTxt;
        @Bind(R.id.rv_thumbnail)
        RecyclerView rvCovers;
        @Bind(R.id.txt_end_time)
        TextView endTimeTxt;
        @Bind(R.id.txt_gift_rest)
        TextView giftRestTxt;
        @Bind(R.id.img_avatar)
        CircleImageView avatarImg;
        @Bind(R.id.txt_author_name)
        TextView authorNameTxt;
        @Bind(R.id.txt_phone)
        TextView phoneTxt;
        @Bind(R.id.btn_chat)
        ImageButton chatBtn;
        @Bind(R.id.txt_money)
        TextView moneyTxt;
        @Bind(R.id.accept_button)
        Button acceptBtn;

        View inflate(Context context) {
            // Inflated without a parent view. Binding must come before rvCovers is configured,
            // because the fields stay null until ButterKnife fills them.
            View header = LayoutInflater.from(context).inflate(R.layout.detail_header, null);

            ButterKnife.bind(this, header);
            rvCovers.setLayoutManager(new LinearLayoutManager(DetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
            rvCovers.setItemAnimator(new DefaultItemAnimator());
            return header;
        }

        public void updateData(GiftWithUser data) {
            // A null gift only shows an error toast, and the header keeps whatever it showed
            // before.
            if (data != null) {
                setTitle(data.getTitle());

                Glide.with(DetailActivity.this)
                        .load(Util.getFileUrl(data.getAuthorAvatar()))
                        .placeholder(R.drawable.avatar_placeholder)
                        .dontAnimate()
                        .into(avatarImg);

                descTxt.setText(data.getDesc());
                // The end time arrives as a string of seconds; for example "600" becomes 600000
                // milliseconds, which getRelativeTimeSpanString then words relative to the current
                // time.
                long endTimeMillis = Long.parseLong(data.getEndTime()) * 1000;
                endTimeTxt.setText(DateUtils.getRelativeTimeSpanString(endTimeMillis) + " 截止");
                giftRestTxt.setText(data.getGiftRest() + " 个剩余");

                authorNameTxt.setText(data.getAuthorNicename());
                phoneTxt.setText(data.getAuthorPhone());
                moneyTxt.setText(data.getMoneySingle());

                // Covers are a semicolon-separated string, so "a.jpg;b.jpg" gives two thumbnails.
                // An empty or null string leaves the thumbnail row with no adapter and at its
                // layout height.
                if (!TextUtils.isEmpty(data.getCover())) {
                    covers = data.getCover().split(";");
                    ThumbnailsAdapter adapter = new ThumbnailsAdapter(Arrays.asList(covers));
                    adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, String position) {
                            // The adapter reports the position as a string, which is parsed back
                            // to an int for PicActivity's "position" extra, sent next to the full
                            // file name array.
                            int idx = Integer.parseInt(position);
                            Intent intent = new Intent(DetailActivity.this, PicActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("filenames", covers);
                            intent.putExtras(bundle);
                            intent.putExtra("position", idx);
                            startActivity(intent);
                        }
                    });
                    rvCovers.setAdapter(adapter);

                    // The height is changed in place on the existing params, and the cast relies
                    // on the RecyclerView's parent in detail_header being a LinearLayout.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvCovers.getLayoutParams();
                    lp.height = Util.dpToPx(96);
                }
            } else {
                Toast.makeText(DetailActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
            }
        }

        @OnClick(R.id.btn_chat)
        public void onChatButtonClicked(View view) {
            // mGiftWithUser is set only once loadDetail has delivered a gift; before that there is
            // no one to chat with.
            if (mGiftWithUser == null) {
                return;
            }
            Intent intent = new Intent(DetailActivity.this, ChatActivity.class);
            intent.putExtra(ChatActivity.EXTRA_FRIEND_ID, mGiftWithUser.getAuthor());
            startActivity(intent);
        }

        @OnClick(R.id.accept_button)
        public void onAcceptButtonClicked(View view) {
            // Sends the token, the gift id and the fixed value 1 to obtainGift; the server's info
            // message is toasted whatever the outcome, and nothing else changes on screen.
            compositeSubscription.add(
                    ApiManager.obtainGift(
                            ((OkApp) getApplication()).getToken(),
                            id,
                            1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<com.selvovik.okbang.pojo.Response>() {
                                @Override
                                public void call(com.selvovik.okbang.pojo.Response response) {
                                    Toast.makeText(DetailActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                                }
                            }, errorHandler)
            );
        }
    }
}
