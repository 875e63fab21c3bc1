package com.example.Command.net.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.callback.NetCallback;
import com.example.Command.entity.SendCommandEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 名称：发送指令接口
 */
public class CommandSendApi {

    /**
     * 发送指令，回调的列表只有这条指令，其returnMsg为服务器的回复
     */
    public static void sendCommand(Context context, final SendCommandEntity entity, NetCallback callback) {
        String[] params = {"userName", entity.getUser(), "commandType", entity.getCommandType(),
                "value", entity.getValue(), "password", entity.getPassword(), "remark", entity.getRemark()};
        ApiClient.get(context, "send", params, new ApiClient.Answer() {
            @Override
            public List toList(String body) throws JSONException {
                entity.setReturnMsg(new JSONObject(body).getString("returnMsg"));
                return Collections.singletonList(entity);
            }
        }, callback);
    }
}
