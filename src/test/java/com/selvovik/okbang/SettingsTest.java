/*
 * Checks that a server address saved in the settings screen replaces the one the app had, for
 * later requests and for file URLs alike.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;

import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.activity.SettingsActivity;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppHost {

    @Test
    public void theSavedServerAddressIsWhatTheNextRequestUses() throws Exception {
        // A second stub server lets each request be told apart by which server recorded it. It is
        // stopped in finally even when an assertion fails.
        StubServer other = StubServer.start(0);
        try {
            String otherUrl = "http://127.0.0.1:" + other.getPort();
            MainActivity main = launch(MainActivity.class);
            NavigationView navigation = (NavigationView) main.findViewById(R.id.navigation);
            main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.settings));

            SettingsActivity settings = follow(main, SettingsActivity.class);
            // The field starts out with the address of the host's own stub server.
            assertEquals("http://127.0.0.1:" + server.getPort(), texts(settings.findViewById(R.id.edit_server), R.id.edit_server).get(0));
            type(settings, R.id.edit_server, otherUrl);
            click(settings.findViewById(R.id.btn_save));
            assertTrue(settings.isFinishing());

            // Sent after the save, the code request reaches only the new server. File URLs are
            // also built on the new address.
            ApiManager.send_code("13800000002").toBlocking().first();
            assertNotNull(other.codeSentTo("13800000002"));
            assertNull(server.codeSentTo("13800000002"));
            assertEquals(otherUrl + "/files/a.png", Util.getFileUrl("a.png"));
        } finally {
            other.stop();
        }
    }
}
