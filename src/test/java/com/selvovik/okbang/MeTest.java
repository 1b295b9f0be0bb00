/*
 * Tests the profile screen that opens from the main screen's avatar. It checks that the screen
 * shows the server's current profile rather than the stored account copy, and that edits and a
 * picked school are saved to the server and appear in the main screen as well. It also checks that
 * a new avatar, taken from the picture list or from the camera, passes through a crop request and
 * ends up on the server, in the stored account and in the shown images. openMe registers and logs
 * in one fixed user, launches the main activity and follows its avatar click. It stores the token
 * and the main activity in fields that the tests use afterwards.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.activity.MeActivity;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.pojo.User;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppHost {

    /**
     * token and main are set only by openMe, so a test must call it before reading either.
     */
    private String token;
    private MainActivity main;

    private MeActivity openMe() {
        token = register("13800000011", "secret11");
        logIn(token);
        main = launch(MainActivity.class);
        click(main.findViewById(R.id.img_avatar));
        return follow(main, MeActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meShowsTheFreshProfileAndChangesTheAvatar() throws Exception {
        // A second user posts a gift that the profile user then takes, which later shows as one
        // task in progress and none done.
        String author = register("13800000012", "secret12");
        String gift = postGift(author, "代买早餐", "2", "3", "4", "6");
        String stored = "13800000011";
        MeActivity me = openMe();
        // Taking the gift and renaming happen directly on the server after the screen has opened.
        // The locally stored account therefore still holds the earlier nickname, as the assertion
        // after finish() checks.
        ApiManager.obtainGift(token, gift, 1).toBlocking().first();
        ApiManager.updateProfile(token, Collections.singletonMap("nickname", "新昵称")).toBlocking().first();
        me.finish();
        assertEquals(stored, AccountHelper.getInstance().getUser().getUserNicename());

        // A fresh launch must load the profile from the server, so the wait expects the new
        // nickname and the counts include the taken gift.
        me = launch(MeActivity.class);
        final MeActivity shown = me;
        waitFor(() -> text(shown, R.id.nickname_text).equals("新昵称"));
        assertEquals("1", text(me, R.id.doing));
        assertEquals("0", text(me, R.id.done));
        TabLayout tabs = (TabLayout) me.findViewById(R.id.tab_layout);
        assertEquals("我的财富", tabs.getTabAt(0).getText());
        assertEquals("个人资料", tabs.getTabAt(1).getText());

        // The avatar click opens a choice dialog. Item 1 leads to the picture picked by
        // pickPicture, while item 0, used in the camera test, starts a capture intent.
        click(me.findViewById(R.id.img_avatar));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        pickPicture(me);

        // The crop screen writes the square crop where it was asked to, and answers with it.
        Intent crop = shadowOf(me).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the crop at the exact path the app put in EXTRA_OUTPUT, so the app reads
        // a real picture when the result comes back.
        Files.copy(picture("crop.png").toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        // Once the success toast shows, the server profile must hold a non-empty avatar.
        // Re-reading the stored account through init(me) must give the same value, which proves
        // that both copies were updated.
        User server = ApiManager.getProfile(token).toBlocking().first().getData();
        assertFalse(server.getAvatar().isEmpty());
        assertEquals(server.getAvatar(), AccountHelper.getInstance().init(me).getUser().getAvatar());
        // The new picture must reach three places: the profile screen, the main activity opened
        // earlier, and a main activity launched afresh.
        waitForPicture((ImageView) me.findViewById(R.id.img_avatar));
        waitForPicture((ImageView) main.findViewById(R.id.img_avatar));
        waitForPicture((ImageView) launch(MainActivity.class).findViewById(R.id.img_avatar));
    }

    @Test
    public void profileSavesToTheServerAndTheDrawerFollows() {
        // Tab 1 holds the profile form. Before any edit, the nickname field shows the registration
        // number and sex defaults to the secret option.
        final MeActivity me = openMe();
        ((TabLayout) me.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertEquals("13800000011", text(me, R.id.edit_nickname));
        assertTrue(((RadioButton) me.findViewById(R.id.sex_secret)).isChecked());

        type(me, R.id.edit_nickname, "小明");
        ((RadioButton) me.findViewById(R.id.sex_female)).setChecked(true);
        type(me, R.id.edit_signature, "你好");
        // Saving is checked in two waits: first the server, then the drawer nickname in main and
        // the profile header, since both views update only after the server answers.
        click(me.findViewById(R.id.btn_save));
        waitFor(() -> "小明".equals(ApiManager.getProfile(token).toBlocking().first().getData().getUserNicename()));
        waitFor(() -> text(main, R.id.edit_nickname).equals("小明") && text(me, R.id.nickname_text).equals("小明"));
        User user = ApiManager.getProfile(token).toBlocking().first().getData();
        // The female option is saved to the server as sex "2".
        assertEquals("2", user.getSex());
        assertEquals("你好", user.getSignature());

        // Picking a school saves it to the server without the save button. settle() then lets
        // pending work finish, so the final asserts confirm that the nickname shown in both
        // screens is still the saved one.
        click(me.findViewById(R.id.edit_school));
        pickSchool(me, 0);
        assertEquals("北京大学", text(me, R.id.edit_school));
        waitFor(() -> "北京大学".equals(ApiManager.getProfile(token).toBlocking().first().getData().getSchoolName()));
        settle();
        assertEquals("小明", text(main, R.id.edit_nickname));
        assertEquals("小明", text(me, R.id.nickname_text));
    }

    /**
     * The device's media scanner, which the host lacks: a camera's file is scanned as itself.
     */
    public static class MediaScanner extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any call with the given path as a file URI under EXTRA_STREAM, so a scan of the
         * camera's file yields that same file. The remaining operations return null or zero.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedGoesToTheCrop() throws Exception {
        MeActivity me = openMe();
        // Registering the provider under the media store authority and a resolve info for the
        // capture intent lets the app find a camera to start. The public pictures directory is
        // created so that the photo file can be made there.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

        click(me.findViewById(R.id.img_avatar));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(me).getNextStartedActivity();
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture("photo.png").toPath(), new File(photo.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The screen is recreated between starting the camera and receiving its result, so the new
        // instance must still know the photo URI. The result carries no data, and the crop request
        // started next must point at that same URI with the file still non-empty.
        me = recreate(me);
        shadowOf(me).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(me).getNextStartedActivity().getData());
        assertTrue(new File(photo.getPath()).length() > 0);
    }
}
