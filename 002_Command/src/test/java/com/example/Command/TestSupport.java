package com.example.Command;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.example.server.StandInServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Opens the plug-in's screen as its host does, and runs the main thread until the answers are there.
 */
public final class TestSupport {
    /** The port of server_url. */
    public static final int PORT = 18090;
    public static final String USER_ID = "7";
    public static final String USER_NAME = "alice";

    /** The stand-in server on server_url's port, started; update as StandInServer takes it. */
    public static StandInServer startServer(String update) throws Exception {
        StandInServer server = new StandInServer(PORT, update);
        server.start();
        return server;
    }

    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent().putExtra("userId", USER_ID).putExtra("userName", USER_NAME);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main thread for a second, for answers that are to change nothing. */
    public static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 1000;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The server's four commands are listed. */
    public static Callable<Boolean> commandsShown(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(activity, R.id.command_list).size() == 4;
            }
        };
    }

    public static List<Object> items(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }
}
