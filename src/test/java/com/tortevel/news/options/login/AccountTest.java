/*
 * Robolectric tests of login, register, the Personal tab, About and the update download, run
 * against the PortalServer stub returned by Portal.reset before each test. Pages are opened
 * through Portal.next with their POSITION codes (101 login, 102 register, 503 about), while
 * personalTab builds MainActivity itself. Results are read from the latest toast, the CacheUtil
 * store, dialogs found by their text, and the intents the activities start. Clicks that reach the
 * server are followed by Portal.settle, and background work such as the cache size, cache cleaning
 * and the download is waited for with Portal.await and a Callable polled until it returns true.
 */
package com.tortevel.news.options.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortevel.news.Portal;
import com.tortevel.news.R;
import com.tortevel.news.options.LaunchTest;
import com.tortevel.news.options.MainActivity;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.utils.CacheUtil;
import com.tortevel.news.utils.CodeUtil;
import com.tortevel.news.utils.DataCleanManager;
import com.tortevel.news.views.dialog.sweetalert.NumberProgressView;
import com.tortevel.news.views.dialog.sweetalert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import portal.PortalServer;

/** Login, register, personal, about, update download, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountTest {

    /**
     * The stub behind every request; tests change its version code, its file name or its session
     * through it.
     */
    private PortalServer server;

    @Before
    public void setUp() {
        server = Portal.reset();
    }

    /** Empty fields refused, wrong password, Register button; a good login reaches Personal and closes. */
    @Test
    public void login() {
        MainActivity main = personalTab();
        NextActivity login = Portal.next(101);
        // With both fields empty the account is checked first; then, with only the password empty,
        // its hint is shown, and no request is sent for either.
        click(login, R.id.login_Button);
        assertEquals(str(R.string.login_account_hint), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_account_EditText, "13800000000");
        click(login, R.id.login_Button);
        assertEquals(str(R.string.login_pwd_hint), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd_EditText, "000000");
        click(login, R.id.login_Button);
        Portal.settle();
        // errcode 11: BasicFragment's toast, not login_fail
        assertEquals("用户名/密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login caches no nickname.
        assertNull(cache().getAsString("NickName"));
        // The bar's Register button opens page 102.
        assertEquals(102, opens(login, R.id.login_bar_register_Button));

        type(login, R.id.login_pwd_EditText, "123456");
        click(login, R.id.login_Button);
        Portal.settle();
        // A good login caches both NickName and Account, shows the name on the Personal tab, and
        // closes the login page.
        assertEquals(str(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Reader", cache().getAsString("NickName"));
        assertEquals("13800000000", cache().getAsString("Account"));
        assertEquals("Reader", text(main, R.id.personal_username_TextView));
        assertTrue(login.isFinishing());
    }

    /** Server captcha drawn and renewed by a tap; SMS countdown fills the code; sign-up closes; the account logs in. */
    @Test
    public void register() {
        NextActivity register = Portal.next(102);
        View image = register.findViewById(R.id.register_img_ImageView);
        // The captcha is drawn from the server as a bitmap, and CodeUtil holds its current text; a
        // tap fetches a new one.
        assertTrue(((android.widget.ImageView) image).getDrawable() instanceof BitmapDrawable);
        String first = CodeUtil.getInstance().getCode();
        image.performClick();
        Portal.settle();
        assertNotEquals(first, CodeUtil.getInstance().getCode());

        type(register, R.id.register_nickname_EditText, "Newbie");
        type(register, R.id.login_account_EditText, "13900000001");
        // Typing the current code lets the captcha check pass before the SMS request.
        type(register, R.id.register_img_EditText, CodeUtil.getInstance().getCode());
        View send = register.findViewById(R.id.register_send_TimeButton);
        send.performClick();
        // The send button turns off at once, before any answer, and its countdown starts.
        assertFalse(send.isEnabled());
        Portal.settle();
        // The code sent by SMS is filled in, six characters long.
        assertEquals(6, text(register, R.id.register_sms_EditText).length());
        type(register, R.id.login_pwd_EditText, "654321");
        click(register, R.id.login_Button);
        Portal.settle();
        assertEquals(str(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());

        // Logging in with the new account proves the server stored it with its nickname.
        NextActivity login = Portal.next(101);
        type(login, R.id.login_account_EditText, "13900000001");
        type(login, R.id.login_pwd_EditText, "654321");
        click(login, R.id.login_Button);
        Portal.settle();
        assertEquals("Newbie", cache().getAsString("NickName"));
    }

    /** Rule: SMS checks in order (empty captcha, wrong captcha, empty phone, not 11 digits); the captcha ignores case. */
    @Test
    public void smsChecks() {
        NextActivity register = Portal.next(102);
        View send = register.findViewById(R.id.register_send_TimeButton);
        String code = CodeUtil.getInstance().getCode();
        // Each row holds the captcha, the phone and the expected toast, in the order the checks
        // run; "1380000" has only 7 of the 11 digits.
        String[][] steps = {{"", "", str(R.string.register_img_hint)}, {"0000", "", str(R.string.register_img_error)},
                {code, "", str(R.string.login_account_hint)}, {code, "1380000", str(R.string.login_account_error)}};
        for (String[] step : steps) {
            type(register, R.id.register_img_EditText, step[0]);
            type(register, R.id.login_account_EditText, step[1]);
            send.performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            // Each refused send keeps the button on, so no countdown starts.
            assertTrue(send.isEnabled());
        }
        // Renews the captcha until it holds a non-digit, because lowercasing an all-digit code
        // would not test that case is ignored.
        while (CodeUtil.getInstance().getCode().matches("[0-9]+")) {
            click(register, R.id.register_img_ImageView);
            Portal.settle();
        }
        type(register, R.id.register_img_EditText, CodeUtil.getInstance().getCode().toLowerCase());
        type(register, R.id.login_account_EditText, "13900000002");
        send.performClick();
        assertFalse(send.isEnabled());
        Portal.settle();
        assertEquals(str(R.string.register_send_sms_success), ShadowToast.getTextOfLatestToast());
    }

    /** Logged in: name, logout, rows 501/502/503; push; cache size and clean; confirmed logout resets. */
    @Test
    public void personal() throws Exception {
        Portal.login();
        // A 4096-byte file in the cache folder gives the size label something to count and the
        // clean something to delete.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        final MainActivity main = personalTab();
        assertEquals("Reader", text(main, R.id.personal_username_TextView));
        View logout = main.findViewById(R.id.personal_logout_Button);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logged in, the favorite, comment and about rows open pages 501, 502 and 503.
        assertEquals(501, opens(main, R.id.personal_favorite_TextView));
        assertEquals(502, opens(main, R.id.personal_comment_TextView));
        assertEquals(503, opens(main, R.id.personal_about_TextView));
        SwitchCompat push = (SwitchCompat) main.findViewById(R.id.personal_push_SwitchCompat);
        // The push switch is checked against its own starting state, whatever that is.
        boolean pushed = push.isChecked();
        click(main, R.id.personal_push_LinearLayout);
        assertEquals(!pushed, push.isChecked());

        // Waits until the cache size label shows a KB value before going on.
        Portal.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.personal_cache_TextView).endsWith("KB");
            }
        });
        logout.performClick();
        // Logout first asks in a dialog, found by its message text, and acts only once OK is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(Portal.find(confirm, str(R.string.login_logout_info)));
        Portal.find(confirm, str(R.string.dialog_ok)).performClick();
        Portal.settle();
        assertEquals(str(R.string.login_logout_success), ShadowToast.getTextOfLatestToast());
        // After logout the default name shows, the logout button is gone, and both NickName and
        // Account are removed.
        assertEquals(str(R.string.personal_username_default), text(main, R.id.personal_username_TextView));
        assertEquals(View.GONE, logout.getVisibility());
        assertNull(cache().getAsString("NickName"));
        assertNull(cache().getAsString("Account"));
        // Logged out, the user info, favorite and comment rows all open login (101) instead.
        assertEquals(101, opens(main, R.id.personal_userinfo_LinearLayout));
        assertEquals(101, opens(main, R.id.personal_favorite_TextView));
        assertEquals(101, opens(main, R.id.personal_comment_TextView));

        click(main, R.id.personal_cache_LinearLayout);
        // Waits for the clean-cache toast; then the junk file must be gone and the label must
        // match a fresh size count.
        Portal.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return str(R.string.personal_clean_cache_info).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(junk.exists());
        assertEquals(DataCleanManager.getTotalCacheSize(main), text(main, R.id.personal_cache_TextView));
    }

    /** Rule: a logout by the server (errcode 5 on My favorites) also removes NickName and Account. */
    @Test
    public void serverLogoutClearsCache() throws Exception {
        Portal.login();
        MainActivity main = personalTab();
        server.reset(); // the session is gone
        click(main, R.id.personal_favorite_TextView);
        // The favorites page is built from the intent the click started, so its request meets the
        // reset session.
        NextActivity favorites = Robolectric.buildActivity(NextActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Portal.settle();
        // The server's logout answer clears the cache, resets the name, and closes the favorites
        // page.
        assertNull(cache().getAsString("NickName"));
        assertNull(cache().getAsString("Account"));
        assertEquals(str(R.string.personal_username_default), text(main, R.id.personal_username_TextView));
        assertTrue(favorites.isFinishing());
    }

    /** Version name and cached update info; a tap asks the server and gets the update dialog. */
    @Test
    public void about() {
        // Cached update info with version code 2 and name 1.1, against the app's version 1.0.
        cache().put("UpdateInfo", updateInfo("2"));
        NextActivity about = Portal.next(503);
        assertEquals(str(R.string.about_version, "1.0"), text(about, R.id.about_version_TextView));
        // Because the cached code differs, About shows the new version's title instead of the
        // default text.
        assertEquals(str(R.string.update_info_title, "1.1"), text(about, R.id.about_update_info_TextView));
        click(about, R.id.about_update_LinearLayout);
        Portal.settle();
        // The tap asks the server, and the dialog offers the update with its update_right button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Portal.find(dialog, str(R.string.update_info_title, "1.1")));
        assertNotNull(Portal.find(dialog, str(R.string.update_right)));
    }

    /** Rule: the same version code is no update, for the cached info and for a check. */
    @Test
    public void sameVersion() {
        server.setVersionCode("1");
        // With the same code both in the cache and on the server, About shows the default text and
        // the check gives the no-update dialog.
        cache().put("UpdateInfo", updateInfo("1"));
        NextActivity about = Portal.next(503);
        assertEquals(str(R.string.about_update_info_default), text(about, R.id.about_update_info_TextView));
        click(about, R.id.about_update_LinearLayout);
        Portal.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Portal.find(dialog, str(R.string.update_no_title)));
    }

    /** Confirming downloads with progress into TortevelNews/Update and starts the installer. */
    @Test
    public void download() throws Exception {
        // With the storage permission granted first, confirming starts the download at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final NextActivity about = confirmUpdate();
        final SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        NumberProgressView progress = dialog.getNumberProgressView();
        // A progress view in the dialog means the download has started.
        assertNotNull(progress);
        // The download runs in the background, so the test waits for the installer intent to be
        // started.
        Portal.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(about).peekNextStartedActivity() != null;
            }
        });
        // Finished: progress at 100 and the dialog dismissed.
        assertEquals(100, progress.getProgress());
        assertFalse(dialog.isShowing());
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer is started with ACTION_VIEW and the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // UpdateManager keeps the external storage folder of the test that first loaded it
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getPath().endsWith("/TortevelNews/Update/news-update.apk"));
        // The saved file must match, byte for byte, the file the stub serves from the working
        // directory.
        File served = new File(System.getProperty("user.dir"), "stubs/portal-data/files/apk/news-update.apk");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));
    }

    /** Without the storage permission nothing is saved; once it is granted the download runs again. */
    @Test
    public void downloadWaitsForPermission() {
        // No permission is granted, so confirming only asks for it.
        final NextActivity about = confirmUpdate();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog closes without any download.
        Portal.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(about).getLastRequestedPermission().requestedPermissions);
        // The permission request shows up as a started intent with the action LaunchTest checks
        // for.
        assertEquals(LaunchTest.REQUEST_PERMISSIONS, shadowOf(about).peekNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Granting and then delivering the result for request 152 makes the download run again,
        // ending in the installer.
        about.onRequestPermissionsResult(152, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Portal.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Intent.ACTION_VIEW.equals(shadowOf(about).peekNextStartedActivity().getAction());
            }
        });
    }

    /** Rule: a server file name outside the update folder gets no download. */
    @Test
    public void downloadPathRefused() {
        // A file name with a parent-directory step would point outside the update folder.
        server.setFileName("../evil");
        NextActivity about = confirmUpdate();
        // No progress view and no installer intent: the download never starts.
        assertNull(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getNumberProgressView());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /** About, a tap on the update row, then the update dialog's confirm. */
    private static NextActivity confirmUpdate() {
        NextActivity about = Portal.next(503);
        click(about, R.id.about_update_LinearLayout);
        Portal.settle();
        Portal.find(ShadowDialog.getLatestDialog(), str(R.string.update_right)).performClick();
        // Idling the main looper lets the work the confirm click posts run before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    /** MainActivity on its Personal tab (an empty category list cached, as StartActivity caches it). */
    private static MainActivity personalTab() {
        // An empty category list is cached under the category URL, so MainActivity starts without
        // any category pages.
        cache().put(RequestURL.getNewsClassificationUrl(), "[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Portal.settle();
        click(main, R.id.main_tab_personal_RadioButton);
        Portal.settle();
        return main;
    }

    private static String updateInfo(String code) {
        // JSON with the same fields the server's update check answers with; only the version code
        // changes between tests.
        return "{\"file_name\":\"news-update\",\"version_code\":\"" + code + "\",\"version_name\":\"1.1\","
                + "\"version_message\":\"Faster loading.\",\"version_download\":\"http://image.portal.example:1000/file/apk/news-update.apk\"}";
    }

    /** The POSITION of the page a click opens. */
    private static int opens(Activity activity, int id) {
        click(activity, id);
        // getNextStartedActivity removes the intent it returns, so each call reads the intent from
        // this click; without one it fails with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getIntExtra("POSITION", 0);
    }

    private static CacheUtil cache() {
        return MobileApplication.getInstance().getCacheUtil();
    }

    private static String str(int id, Object... args) {
        // The arguments fill the string's format placeholders, as in about_version with "1.0".
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
