package com.example.Command.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.Command.CommandActivity;
import com.example.Command.R;
import com.example.Command.TestSupport;
import com.example.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The command list, from the server, from the cache, and with no server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandPresenterTest {

    @Test
    public void showsTheServersCommandsThenAnswersFromTheCacheAlone() throws Exception {
        StandInServer server = TestSupport.startServer("");
        final CommandActivity activity;
        try {
            activity = TestSupport.open(CommandActivity.class);
            TestSupport.waitFor(TestSupport.commandsShown(activity));
        } finally {
            server.stop();
        }
        assertEquals("sound_recording", TestSupport.items(activity, R.id.command_list).get(0));

        // as after an update of the resource pack: loadCommands(false), with the server gone
        ((ArrayAdapter) ((ListView) activity.findViewById(R.id.command_list)).getAdapter()).clear();
        activity.onApkLoaded(true);
        TestSupport.waitFor(TestSupport.commandsShown(activity));
        assertNotEquals(activity.getString(R.string.str_load_failed), String.valueOf(activity.getTitle()));
    }

    @Test
    public void withNoServerShowsTheErrorAndSaysTheListFailed() throws Exception {
        final CommandActivity activity = TestSupport.open(CommandActivity.class);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.str_load_failed).equals(String.valueOf(activity.getTitle()));
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertTrue(TestSupport.items(activity, R.id.command_list).isEmpty());
    }
}
