/*
 * Tests the settings tab, the developer environment switch, and signing in, backing up and
 * deleting against a local SleepServer. A fresh server is bound to port 8480 before each test and
 * stopped after it, so its key and record maps start empty every time. The tests read and seed
 * those public maps directly to check what the app sent.
 */
package com.veldatia.sleepb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.veldatia.sleepb.database.SleepItemDao;
import com.veldatia.sleepb.model.User;
import com.veldatia.sleepb.utils.DevPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.SleepServer;

/** The settings tab, the account against the sleep server stub, and the developer screen. */
public class SettingsTest extends AppTest {
    private SleepServer mServer;

    @Before
    public void startServer() throws Exception {
        // The port is fixed, so the previous test's server must have been stopped before this one
        // can bind.
        mServer = new SleepServer(8480);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void itemsOpenWhatTheyShould() {
        HomeActivity home = openTab(R.id.rbSetting);
        home.findViewById(R.id.tvMail).performClick();
        assertEquals(Intent.ACTION_SEND, started().getAction());
        home.findViewById(R.id.tvFaq).performClick();
        // The FAQ page address travels in the "key_url" extra.
        assertEquals(home.getString(R.string.home_setting_faq_url), started().getStringExtra("key_url"));
        home.findViewById(R.id.tvAbout).performClick();
        assertEquals(AboutActivity.class.getName(), startedClass());
        home.findViewById(R.id.tvDeveloper).performClick();
        assertEquals(DeveloperActivity.class.getName(), startedClass());
        home.findViewById(R.id.tvEvaluate).performClick();
        // The rating item opens a market link for the app's own package.
        assertEquals("market://details?id=com.veldatia.sleepb", started().getDataString());
    }

    @Test
    public void switchingTheEnvironmentSignsOut() {
        // A saved user with a key counts as signed in until the environment changes.
        new User("ann", "k", User.From.Sina).save();
        DeveloperActivity developer = Robolectric.setupActivity(DeveloperActivity.class);
        ((RadioGroup) developer.findViewById(R.id.rgEnvironment)).check(R.id.rbQA);
        assertTrue(DevPreferences.isQA());
        assertFalse(User.read().isLogin());
    }

    @Test
    public void signInThenBackUp() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etAccount)).setText("ann");
        login.findViewById(R.id.btWeChat).performClick();
        // The key is read only after the login screen starts finishing.
        waitFor(login::isFinishing);
        // The stub keys users by "source:account", and the app must store exactly the key the
        // server generated.
        String key = mServer.keys.get("WeChat:ann");
        assertEquals(key, User.read().getUserKey());

        // Two local records with timestamp 0 and no owner.
        insert("2000", 0, null);
        insert("2111", 0, null);
        openTab(R.id.rbSetting).findViewById(R.id.tvBackup).performClick();
        // Backup marks both rows as belonging to the returned key. The stub stores each record
        // under its own fresh timestamp.
        waitFor(() -> dao().queryBuilder().where(SleepItemDao.Properties.Belong.eq(key)).count() == 2);
        assertEquals(2, mServer.records.get(key).size());
    }

    @Test
    public void longClickDeletesABackedUpRecordOnTheServer() throws Exception {
        new User("ann", "k", User.From.Boohee).save();
        // Map.of is immutable, so it is copied into a mutable map that the delete can remove from.
        mServer.records.put("k", new ConcurrentHashMap<>(Map.of(7L, "record")));
        // The local row carries the server timestamp 7 and owner "k", so the long click asks the
        // server to delete timestamp 7.
        insert("2000", 7, "k");
        RecyclerView list = history();
        list.getChildAt(0).performLongClick();
        waitFor(() -> list.getChildCount() == 0);
        assertTrue(mServer.records.get("k").isEmpty());
    }

    @Test
    public void backupSignedOutOpensTheLoginScreen() {
        // With no saved user, backup goes to the login screen instead.
        openTab(R.id.rbSetting).findViewById(R.id.tvBackup).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass());
    }
}
