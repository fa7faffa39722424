/*
 * Talks to the sleep server. login, saveRecords and deleteRecord each build a URL-encoded form and
 * pass it to request with a Parser. request posts the form from a new thread and reads the whole
 * reply. Then, on the main thread, it parses the reply as JSON and gives the Subscriber either
 * onError or onNext followed by onCompleted.
 */
package com.veldatia.sleepb.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.veldatia.sleepb.R;
import com.veldatia.sleepb.SleepApplication;
import com.veldatia.sleepb.database.model.SleepItem;
import com.veldatia.sleepb.model.User;
import com.veldatia.sleepb.utils.DevPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import rx.Subscriber;

/**
 * The app's client of the sleep server, at the production or the test address (DevPreferences.isQA).
 * Each call posts a form on its own thread and answers its Subscriber on the main thread.
 */
public class SleepRequester {
    private static final SleepRequester mInstance = new SleepRequester();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Turns the reply's JSON into the Subscriber's value. It runs on the main thread, and any
     * JSONException it throws goes to onError.
     */
    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    public static SleepRequester getInstance() {
        return mInstance;
    }

    public void login(final String account, final User.From from, Subscriber<User> subscriber) {
        // The source field is the enum's name. The returned User carries the account as its name
        // plus the server's key, and it is not saved here.
        request("login", "account=" + encode(account) + "&source=" + from, subscriber, json -> new User(account, json.getString("key"), from));
    }

    public void saveRecords(final List<SleepItem> items, Subscriber<Boolean> subscriber) {
        // The key is read from the stored user on the caller's thread. With no user it is null,
        // which String.valueOf in encode sends as the text null.
        StringBuilder form = new StringBuilder("key=" + encode(User.read().getUserKey()));
        for (SleepItem item : items) {
            form.append("&record=").append(encode(item.getStart_on() + "," + item.getEnd_on() + "," + item.getValue()));
        }
        request("records", form.toString(), subscriber, json -> {
            JSONArray timestamps = json.getJSONArray("timestamps");
            // Timestamps are matched to items by position and set on the caller's own objects. A
            // reply with fewer entries than items makes getLong throw JSONException, which reaches
            // onError.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setTimestamp(timestamps.getLong(i));
            }
            return true;
        });
    }

    public void deleteRecord(long timestamp, Subscriber<Boolean> subscriber) {
        request("delete", "key=" + encode(User.read().getUserKey()) + "&timestamp=" + timestamp, subscriber, json -> json.getBoolean("success"));
    }

    private static String encode(String value) {
        return Uri.encode(String.valueOf(value));
    }

    private <T> void request(final String path, final String form, final Subscriber<T> subscriber, final Parser<T> parser) {
        // The address is fixed when the call is made, so switching QA afterwards does not change a
        // request already under way.
        final String url = SleepApplication.getContext().getString(DevPreferences.isQA() ? R.string.server_url_qa : R.string.server_url) + path;
        new Thread(() -> {
            String response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Enabling output makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    // The \A delimiter matches only at the start of the input, so next() returns
                    // the whole body as one token.
                    response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
            } catch (IOException e) {
                // Any IOException, including an error status that makes getInputStream throw,
                // leaves response null. It then surfaces as the network_error message on the main
                // thread.
                response = null;
            }
            final String text = response;
            mHandler.post(() -> {
                T result;
                try {
                    if (text == null) {
                        throw new IOException(SleepApplication.getContext().getString(R.string.network_error));
                    }
                    result = parser.parse(new JSONObject(text));
                } catch (IOException | JSONException e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            });
        }).start();
    }
}
