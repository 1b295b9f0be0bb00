/*
 * Robolectric tests of registering, logging in, resetting a password, switching account and
 * logging out, run against the stub server that AppHost starts for each test. Each test types into
 * fields, clicks buttons, follows each started activity with follow() and polls with waitFor until
 * the server's answer arrives on the main looper. A logged-in state is checked through OkApp's
 * flag and token, the user AccountHelper reads back from storage, and what MainActivity shows.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovik.okbang.activity.LoginActivity;
import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHost {

    /**
     * Converts the error to a String only when one is set, so a field without an error yields null
     * for assertNull.
     */
    private static String errorOf(LoginActivity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Waits first for the login screen to finish, which happens only after the server answers;
     * then checks the flag, the stored token, the user AccountHelper reads back, the nickname
     * MainActivity shows and that its register button is hidden.
     */
    private static void assertLoggedInMain(MainActivity main, LoginActivity login, String nickname) {
        waitFor(login::isFinishing);
        assertTrue(OkApp.isLogined);
        assertNotNull(OkApp.getInstance().getToken());
        assertEquals(nickname, AccountHelper.getInstance().init(main).getUser().getUserNicename());
        assertEquals(nickname, ((TextView) main.findViewById(R.id.edit_nickname)).getText().toString());
        assertFalse(main.findViewById(R.id.btn_register).isShown());
    }

    /**
     * "12345" is rejected locally before any code is sent, while the 11-digit number gets one. The
     * register button stays disabled until pickSchool returns row 1. "pw" is refused with focus on
     * the password field, and "secret5" then succeeds with the phone number as nickname.
     */
    @Test
    public void registerFromTheLauncherLogsInAndShowsTheTutorialOnce() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.btn_register));
        LoginActivity login = follow(main, LoginActivity.class);
        assertEquals("注册", login.getTitle().toString());

        type(login, R.id.edit_username, "12345");
        click(login.findViewById(R.id.btn_send_code));
        assertEquals(login.getString(R.string.error_invalid_username), errorOf(login, R.id.edit_username));
        type(login, R.id.edit_username, "13800000005");
        click(login.findViewById(R.id.btn_send_code));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.findViewById(R.id.btn_register).isEnabled());
        click(login.findViewById(R.id.edit_school));
        pickSchool(login, 1);
        assertEquals("清华大学", ((TextView) login.findViewById(R.id.edit_school)).getText().toString());
        assertTrue(login.findViewById(R.id.btn_register).isEnabled());

        type(login, R.id.edit_password, "pw");
        type(login, R.id.edit_code, server.codeSentTo("13800000005"));
        click(login.findViewById(R.id.btn_register));
        assertEquals(login.getString(R.string.error_invalid_password), errorOf(login, R.id.edit_password));
        assertTrue(login.findViewById(R.id.edit_password).isFocused());

        type(login, R.id.edit_password, "secret5");
        click(login.findViewById(R.id.btn_register));
        assertLoggedInMain(main, login, "13800000005");
        assertEquals("清华大学", AccountHelper.getInstance().getUser().getSchoolName());
        // The tutorial tooltip has been shown, and won't be again.
        assertFalse(main.getSharedPreferences(main.getString(R.string.preferences_name), 0).getBoolean("IS_FIRST_OPEN", true));
    }

    /**
     * Enabling the button by hand skips the school gate, so every field is still wrong at the
     * click: all four get an error and focus lands on the first, the phone number.
     */
    @Test
    public void registerChecksEveryFieldAndFocusesTheFirstBadOne() {
        LoginActivity login = launch(LoginActivity.class, new android.content.Intent(app, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_PAGE, LoginActivity.PAGE_REGISTER));
        login.findViewById(R.id.btn_register).setEnabled(true);
        type(login, R.id.edit_username, "23800000000");
        type(login, R.id.edit_password, "12345");
        type(login, R.id.edit_code, "12a4");
        click(login.findViewById(R.id.btn_register));

        assertNotNull(errorOf(login, R.id.edit_username));
        assertNotNull(errorOf(login, R.id.edit_password));
        assertEquals(login.getString(R.string.error_incorrect_code), errorOf(login, R.id.edit_code));
        assertEquals(login.getString(R.string.error_invalid_school),
                ((EditText) login.findViewById(R.id.edit_school)).getError().toString());
        assertTrue(login.findViewById(R.id.edit_username).isFocused());

        // Fixing phone and password clears their errors and moves focus to the code, now the first
        // bad field; no code was ever sent to that number.
        type(login, R.id.edit_username, "13800000000");
        type(login, R.id.edit_password, "123456");
        click(login.findViewById(R.id.btn_register));
        assertNull(errorOf(login, R.id.edit_username));
        assertTrue(login.findViewById(R.id.edit_code).isFocused());
        assertNull(server.codeSentTo("13800000000"));
    }

    /**
     * The user is registered through ApiManager beforehand, so only the login screen is exercised:
     * the server's refusal text is toasted, the screen stays open and logged out, and the right
     * password then logs in.
     */
    @Test
    public void loginShowsTheServersRefusalThenLogsIn() {
        register("13800000006", "secret6");
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.login_button));
        LoginActivity login = follow(main, LoginActivity.class);
        assertEquals("登录", login.getTitle().toString());

        type(login, R.id.edit_username, "13800000006");
        type(login, R.id.edit_password, "wrong-password");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(OkApp.isLogined);

        type(login, R.id.edit_password, "secret6");
        click(login.findViewById(R.id.btn_login));
        assertLoggedInMain(main, login, "13800000006");
    }

    /**
     * The find-password page sends a code, sets the new password with it and logs straight in; the
     * old password afterwards gets state 1 from the server, a failure since success is state 0.
     */
    @Test
    public void findPasswordChangesItAndLogsInWithTheNewOne() {
        register("13800000007", "secret7");
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.login_button));
        LoginActivity login = follow(main, LoginActivity.class);
        click(login.findViewById(R.id.btn_find_password_page));
        idle();
        assertEquals("找回密码", login.getTitle().toString());

        type(login, R.id.edit_username, "13800000007");
        click(login.findViewById(R.id.btn_send_code));
        waitFor(() -> server.codeSentTo("13800000007") != null);
        type(login, R.id.edit_password, "newsecret7");
        type(login, R.id.edit_code, server.codeSentTo("13800000007"));
        click(login.findViewById(R.id.btn_change_password));

        assertLoggedInMain(main, login, "13800000007");
        assertEquals(1, ApiManager.login("13800000007", "secret7", null).toBlocking().first().getState());
    }

    /**
     * With a stored login, MainActivity has no register button, so findViewById returns null. Row
     * 0 of the nickname's dialog opens the login screen. Row 1 logs out, clearing flag, token and
     * stored user, and waitFor polls until the server refuses the old token with state 1.
     */
    @Test
    public void accountOptionsSwitchAccountOrLogOutWithTheToken() {
        String token = register("13800000008", "secret8");
        logIn(token);
        MainActivity main = launch(MainActivity.class);
        assertNull(main.findViewById(R.id.btn_register));

        click(main.findViewById(R.id.edit_nickname));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        follow(main, LoginActivity.class);

        click(main.findViewById(R.id.edit_nickname));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        assertFalse(OkApp.isLogined);
        assertNull(OkApp.getInstance().getToken());
        assertNull(AccountHelper.getInstance().init(main).getUser());
        waitFor(() -> ApiManager.getProfile(token).toBlocking().first().getState() == 1);
    }

    /**
     * Logged out, both the avatar and the nickname go straight to LoginActivity without any
     * account dialog.
     */
    @Test
    public void loggedOutAvatarAndNicknameOpenLogin() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.img_avatar));
        follow(main, LoginActivity.class);
        click(main.findViewById(R.id.edit_nickname));
        follow(main, LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * init((User) null) empties the user held in memory, so what init(app) returns must come from
     * what logIn wrote; 复旦大学 is the school behind the values AppHost.register sends.
     */
    @Test
    public void accountHelperStoresTheUserAndReadsItBack() {
        User user = logIn(register("13800000009", "secret9"));
        AccountHelper.getInstance().init((User) null);
        assertNull(AccountHelper.getInstance().getUser());
        User read = AccountHelper.getInstance().init(app).getUser();
        assertEquals(user.getId(), read.getId());
        assertEquals("13800000009", read.getUserNicename());
        assertEquals("复旦大学", read.getSchoolName());
    }
}
