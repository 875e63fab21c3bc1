package com.example.Command.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.Command.CommandActivity;
import com.example.Command.R;
import com.calrolix.dynamicload.entity.UserInfo;
import com.example.Command.TestSupport;
import com.example.Command.db.dao.RecordRepository;
import com.example.Command.entity.MultimediaRecord;
import com.example.Command.util.UserSession;
import com.example.server.StandInServer;
import com.sqlite.core.dao.DaoFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sending commands and the multimedia records, with the screen as the view.
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaPresenterTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void sendingSavesTheAnswersRecordAndADisabledCommandIsNotSupported() throws Exception {
        server = TestSupport.startServer("");
        CommandActivity activity = TestSupport.open(CommandActivity.class);
        MultimediaPresenter presenter = new MultimediaPresenter(activity, activity);
        presenter.sendCommand("RECORD", "10");
        TestSupport.waitFor(firstRecordIs(activity, "res_sound_pick_up_is_sent_successfully"));
        List<MultimediaRecord> saved = records(activity, "true");
        assertEquals(1, saved.size());
        assertEquals("res_sound_pick_up_is_sent_successfully", saved.get(0).getContent());

        presenter.sendCommand("RESET", "");
        TestSupport.waitFor(firstRecordIs(activity, "str_nonsupport"));
    }

    @Test
    public void withNoUserTheScreenOpensAndASendAfterSignInIsSaved() throws Exception {
        server = TestSupport.startServer("");
        CommandActivity activity = Robolectric.buildActivity(CommandActivity.class).setup().get();
        MultimediaPresenter presenter = new MultimediaPresenter(activity, activity);
        UserSession.getInstance().setUserInfo(new UserInfo(TestSupport.USER_ID, TestSupport.USER_NAME, "", ""));
        presenter.sendCommand("RECORD", "10");
        TestSupport.waitFor(firstRecordIs(activity, "res_sound_pick_up_is_sent_successfully"));
        assertEquals(1, records(activity, "true").size());
    }

    @Test
    public void loadingAfterASendShowsAndSavesTheDevicesRecord() throws Exception {
        server = TestSupport.startServer("");
        CommandActivity activity = TestSupport.open(CommandActivity.class);
        new MultimediaPresenter(activity, activity).sendCommand("RECORD", "10");
        TestSupport.waitFor(firstRecordIs(activity, "res_sound_pick_up_is_sent_successfully"));

        final CommandActivity reopened = TestSupport.open(CommandActivity.class);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.items(reopened, R.id.record_list).contains("RECORD 10");
            }
        });
        List<MultimediaRecord> saved = records(reopened, "false");
        assertEquals(1, saved.size());
        assertEquals("RECORD 10", saved.get(0).getContent());
    }

    @Test
    public void withNoServerShowsTheErrorAndTheNewest20SavedRecords() throws Exception {
        RecordRepository repository = repository(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 21; i++) {
            MultimediaRecord record = new MultimediaRecord();
            record.setId("" + i);
            record.setContent("record " + i);
            record.setAddtime(1000L * i);
            repository.insert(record);
        }
        final CommandActivity activity = TestSupport.open(CommandActivity.class);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.items(activity, R.id.record_list).size() == 20;
            }
        });
        assertEquals("record 21", TestSupport.items(activity, R.id.record_list).get(0));
        assertEquals("record 2", TestSupport.items(activity, R.id.record_list).get(19));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    private static RecordRepository repository(Context context) {
        return DaoFactory.getInstance(context).createDao(RecordRepository.class, MultimediaRecord.class,
                TestSupport.USER_ID + TestSupport.USER_NAME);
    }

    private static List<MultimediaRecord> records(Context context, String isUser) {
        return repository(context).query(new MultimediaRecord(), new String[]{"IsUser"}, new String[]{isUser}, null, null, null);
    }

    private static Callable<Boolean> firstRecordIs(final CommandActivity activity, final String content) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.items(activity, R.id.record_list).indexOf(content) == 0;
            }
        };
    }
}
