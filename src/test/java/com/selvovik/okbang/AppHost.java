package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.selvovik.okbang.activity.PlaceActivity;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.Config;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.User;
import com.selvovik.okbang.server.StubServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import retrofit.mime.TypedFile;

/**
 * What the tests share: the app as Robolectric starts it, its server setting pointed at a stub
 * server of its own on a free loopback port, and ways to drive screens and wait for answers.
 */
public abstract class AppHost {
    protected StubServer server;
    protected OkApp app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0);
        app = OkApp.getInstance();
        pointAt(server);
    }

    @After
    public void stopAll() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        server.stop();
    }

    protected void pointAt(StubServer stubServer) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Config.PREF_SERVER, "http://127.0.0.1:" + stubServer.getPort()).commit();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(app, activityClass));
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Recreates a launched activity as a rotation does; returns the new one.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not launched");
    }

    /**
     * Tears the fragment's view down and makes it again, as a pager does with a page it detached.
     */
    protected static void remakeView(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Launches the activity that `from` started last, as the host would.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return launch(activityClass, intent);
    }

    /**
     * Hands the result that `started` set back to `from`, which started it for a result.
     */
    protected static void returnResult(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        idle();
    }

    /**
     * Picks the school at schoolRow of the first city in the PlaceActivity that `from` started,
     * and hands the choice back.
     */
    protected void pickSchool(Activity from, int schoolRow) {
        PlaceActivity place = follow(from, PlaceActivity.class);
        final ListView schools = (ListView) place.findViewById(R.id.list_school);
        waitFor(() -> schools.getAdapter() != null && schools.getAdapter().getCount() > schoolRow);
        schools.performItemClick(null, schoolRow, 0);
        shadowOf(place).clickMenuItem(R.id.action_done);
        returnResult(from, place);
    }

    /**
     * A picture on the device: a copy of one of the app's PNGs in its cache.
     */
    protected java.io.File picture(String name) throws IOException {
        java.io.File file = new java.io.File(app.getCacheDir(), name);
        Files.copy(new java.io.File("src/main/res/drawable/avatar_placeholder.png").toPath(), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /**
     * Answers the picture picker that `from` opened last with a picture.
     */
    protected void pickPicture(Activity from) throws IOException {
        Intent pick = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("picked.png"))));
        idle();
    }

    /**
     * Gives the user of this token an avatar on the server.
     */
    protected void giveAvatar(String token) throws IOException {
        ApiManager.uploadAvatar(token, new TypedFile("image/png", picture("avatar.png"))).toBlocking().first();
    }

    /**
     * Waits until Glide shows a picture in this view: only the server serves one.
     */
    protected static void waitForPicture(ImageView view) {
        waitFor(() -> view.getDrawable() instanceof GlideDrawable);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * Lets the answers in flight arrive, where nothing more should change.
     */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void scrollTo(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        idle();
    }

    /**
     * Scrolls a list that shows one full page: a quick scroll well into its last rows appends the
     * next page, up to total rows, and scrolling on to the last row appends no page again.
     */
    protected static void scrollInTheNextPage(RecyclerView rows, int total) {
        scrollTo(rows, 12);
        waitFor(() -> rows.getAdapter().getItemCount() == total);
        scrollTo(rows, 14);
        scrollTo(rows, total - 1);
        settle();
        assertEquals(total, rows.getAdapter().getItemCount());
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The texts of the views with this id under root, in layout order.
     */
    protected static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Registers a user through the server, with the code its SMS stand-in sent; returns the token.
     */
    protected String register(String phone, String password) {
        ApiManager.send_code(phone).toBlocking().first();
        Response<com.selvovik.okbang.pojo.Register> response = ApiManager.register(phone, password,
                server.codeSentTo(phone), "6", "2").toBlocking().first();
        assertEquals(response.getInfo(), 0, response.getState());
        return response.getData().getToken();
    }

    /**
     * Leaves the app as a login does: token and account stored, flag set.
     */
    protected User logIn(String token) {
        User user = ApiManager.getProfile(token).toBlocking().first().getData();
        app.writeToken(token);
        OkApp.isLogined = true;
        AccountHelper.getInstance().init(user).write(app);
        return user;
    }

    /**
     * Posts a gift of 3 units at 5.0 each through the server; returns its id.
     */
    protected String postGift(String token, String title, String giftClass, String group, String type, String school) {
        assertEquals(0, ApiManager.postGift(token, title, null, title + " 的描述", 1, "2099-01-01 12:00:00", 5f, 3,
                "2", school, giftClass, group, type).toBlocking().first().getState());
        return ApiManager.briefGiftList(1, 1, Integer.parseInt(giftClass), null, null, null).toBlocking().first().get(0).getId();
    }
}
