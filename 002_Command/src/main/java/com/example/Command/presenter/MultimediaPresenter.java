/*
 * Keeps a per-user history of sent commands and their replies as MultimediaRecord rows and shows
 * it through MultimediaView. The constructor registers itself as the static shared listener and
 * opens a repository for the session user; when there is no user id, it opens none and loadRecords
 * does nothing. loadRecords finds the newest record that did not come from the user, syncs later
 * records from the server, saves them, and shows the 20 newest from the database. sendCommand
 * sends a command and stores a local record describing the reply.
 */
package com.example.Command.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.callback.NetCallback;
import com.example.Command.db.dao.RecordRepository;
import com.example.Command.entity.MultimediaRecord;
import com.example.Command.entity.SendCommandEntity;
import com.example.Command.listener.CommandListener;
import com.example.Command.net.api.CommandSendApi;
import com.example.Command.net.api.CommandSyncApi;
import com.example.Command.util.UserSession;
import com.example.Command.view.MultimediaView;
import com.sqlite.core.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：声音控制器
 */
public class MultimediaPresenter extends BasePresenter implements CommandListener {
    private final Context context;
    private final MultimediaView view;
    private RecordRepository recordRepository;
    /**
     * Static, so each new presenter replaces the listener registered by the previous one.
     */
    private static CommandListener sharedListener;
    private UserInfo userInfo;

    public MultimediaPresenter(Context context,MultimediaView view){
        this.context=context;
        this.view=view;
        setListener(this);

        userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            return;
        }
        // The third argument joins userId and userName, so userId "7" with userName "u1" gives
        // "7u1".
        recordRepository = DaoFactory.getInstance(context).createDao(
                RecordRepository.class, MultimediaRecord.class, userInfo.userId + userInfo.userName);
    }

    public void loadRecords(){
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            return;
        }

        final List<MultimediaRecord> records = new ArrayList<>();
        // 先从数据库取
        String[]keys={"IsUser"};
        String[]values={"false"};
        records.addAll(recordRepository.query(new MultimediaRecord(),keys,values,null,"Addtime desc","1"));

        // Sent as "0" when no such record exists locally.
        long lastAddtime = 0;
        if (records.size() > 0) {
            lastAddtime = records.get(0).getAddtime();
        }

        CommandSyncApi.syncRecords(context, userInfo.userId, userInfo.userName, lastAddtime + "", new NetCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errormessage) {
                // On sync failure, the 20 newest stored records are shown instead.
                showError(context, errormessage);
                records.clear();
                records.addAll(recordRepository.query(new MultimediaRecord(),null,null,null,"Addtime desc","20"));
                view.showRecords(records);
            }

            @Override
            public void onSuccess(List list) {
                // The server result is shown first and then replaced by the database view below,
                // once the new records have been saved.
                view.showRecords(list);
                if(list!=null && list.size()>0) {
                    // 有新数据更新数据库
                    for (MultimediaRecord record : (List<MultimediaRecord>) list) {
                        recordRepository.save(record);
                    }
                }
                records.clear();
                records.addAll(recordRepository.query(new MultimediaRecord(),null,null,null,"Addtime desc","20"));
                view.showRecords(records);
            }
        });

    }

    public void setListener(CommandListener listener) {
        sharedListener = listener;
    }

    @Override
    public void sendCommand(String commandType, String value) {
        // The user is read again here rather than taken from the field. The repository is created
        // on this call if the constructor returned early.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) return;
        if (recordRepository == null) {
            recordRepository = DaoFactory.getInstance(context).createDao(
                    RecordRepository.class, MultimediaRecord.class, userInfo.userId + userInfo.userName);
        }

        SendCommandEntity sendCommandEntity = new SendCommandEntity(userInfo.userName, commandType, value, "", "");
        CommandSendApi.sendCommand(context, sendCommandEntity, new NetCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errormessage) {
                showError(context,errormessage);
            }

            @Override
            public void onSuccess(List list) {
                String content = "";
                String returnMsg = ((SendCommandEntity) list.get(0)).getReturnMsg();
                // Maps the server reply to a resource key string. An unrecognised reply leaves
                // content empty, and the record is still stored.
                if (returnMsg.equals("Nonsupport")) {
                    content = "str_nonsupport";
                } else if (returnMsg.equals("SEND_OK")) {
                    content = "res_sound_pick_up_is_sent_successfully";
                } else if (returnMsg.equals("USER_LEAVE")) {
                    content = "str_user_leave";
                } else if (returnMsg.equals("Fail")) {
                    content = "str_com_send_fail";
                } else if (returnMsg.equals("DeviceNot")) {
                    content = "str_devicenot";
                } else if (returnMsg.equals("PWD_ERROR")) {
                    content = "str_pwd_error";
                }

                // The id and Addtime both come from the current time. IsUser true keeps this
                // record out of the lookup that loadRecords uses to choose its sync start.
                MultimediaRecord record = new MultimediaRecord();
                record.setId("" + System.currentTimeMillis());
                record.setUserId(userInfo.userId);
                record.setContent(content);
                record.setInfoType("1");
                record.setUser(true);
                record.setAddtime(System.currentTimeMillis());
                recordRepository.insert(record);

                // The view receives the inserted record directly instead of reloading the list.
                view.addRecord(record);
            }

        });

    }

}
