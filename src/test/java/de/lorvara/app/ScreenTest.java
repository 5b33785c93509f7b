package de.lorvara.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseReset;
import com.parse.http.ParseHttpResponse;
import com.parse.http.ParseNetworkInterceptor;
import com.sun.net.httpserver.HttpServer;

import de.lorvara.app.preferences.AppPrefs_;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its users do and waits for what the servers deliver. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /** Each test starts a new application, which initialises Parse again. */
    @After
    public void forgetParse() {
        ParseReset.reset();
    }

    /** Starts the app as its users do. */
    public static HomeActivity_ start() {
        return Robolectric.setupActivity(HomeActivity_.class);
    }

    public static <T extends Fragment> T open(HomeActivity_ activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return current(activity);
    }

    /** The screen the activity shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T current(HomeActivity_ activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 seconds. The app's clock moves
     * on with it, so that delayed messages of background threads, such as Picasso's, come due.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the value under every boolean AppPrefs key that starts and ends as given. */
    public static void storeAll(String prefix, String suffix, boolean value) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
        for (Method field : AppPrefs_.class.getDeclaredMethods()) {
            String key = field.getName();
            if (key.startsWith(prefix) && key.endsWith(suffix) && field.getReturnType() == BooleanPrefField.class) {
                editor.putBoolean(key, value);
            }
        }
        editor.commit();
    }

    /** Initialises Parse again as the application does, with the interceptor on the way to its server. */
    public static void parse(ParseNetworkInterceptor interceptor) {
        ParseReset.reset();
        Context app = RuntimeEnvironment.getApplication();
        Parse.initialize(new Parse.Configuration.Builder(app).applicationId(app.getString(R.string.parse_app_id))
                .server(app.getString(R.string.parse_server_url)).addNetworkInterceptor(interceptor).build());
    }

    /** Parse's requests whose URL contains the part are answered a second late. */
    public static void slowParse(String part) {
        parse(chain -> {
            if (chain.getRequest().getUrl().contains(part)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.getRequest());
        });
    }

    /** Parse's server refuses every request. */
    public static void refusingParse() {
        byte[] body = "{\"code\":1,\"error\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
        parse(chain -> new ParseHttpResponse.Builder().setStatusCode(400).setContent(new ByteArrayInputStream(body))
                .setTotalSize(body.length).build());
    }

    /** Points the app's http proxy at another port and gives back the one it had. */
    public static String proxyPort(String port) {
        return System.setProperty("http.proxyPort", port);
    }

    /** A server that answers every request with a body that is not JSON. */
    public static HttpServer notJsonServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "kein JSON".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
