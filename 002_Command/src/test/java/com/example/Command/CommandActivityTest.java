package com.example.Command;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.example.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The plug-in's start: the host opens the screen with its user, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer("");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsCommandsAndTheRecordOfATappedOne() throws Exception {
        final CommandActivity activity = TestSupport.open(CommandActivity.class);
        TestSupport.waitFor(TestSupport.commandsShown(activity));
        assertEquals(Arrays.asList("sound_recording", "telephone_monitoring", "set_the_center_number", "restart_command"),
                TestSupport.items(activity, R.id.command_list));

        ListView commandList = (ListView) activity.findViewById(R.id.command_list);
        commandList.performItemClick(null, 0, 0);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.items(activity, R.id.record_list).contains("res_sound_pick_up_is_sent_successfully");
            }
        });
    }
}
