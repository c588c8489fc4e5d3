package com.example.administrator.qindianshequ;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.administrator.qindianshequ.Api.HttpMethods;
import com.example.administrator.qindianshequ.Instance.userInfoIntance;
import com.example.administrator.qindianshequ.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The replies the tests set, served on this machine at the address the app's setting names; and
 * the waits for them to land on the main thread.
 */
public class LocalServer {

    static final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Per path: how many requests came, and the last one's query and body. */
    static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    static final Map<String, String> requests = new ConcurrentHashMap<>();

    static {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                hits.merge(path, 1, Integer::sum);
                requests.put(path, exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String reply = replies.get(path);
                byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            HttpMethods.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void reply(String path, String json) {
        replies.put(path, json);
    }

    static void reset() {
        replies.clear();
        hits.clear();
        requests.clear();
        userInfoIntance.getInstance().setmLoginModel(null);
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until done holds, five seconds at most. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
        }
    }

    static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the last permission request carries requestCode (a fragment's is in the low
     * 16 bits) and answers it with the last permission denied.
     */
    static void denyLast(Activity activity, int requestCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode & 0xffff);
        int[] results = new int[request.requestedPermissions.length];
        results[results.length - 1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Waits for the started screen and returns its Intent. */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
