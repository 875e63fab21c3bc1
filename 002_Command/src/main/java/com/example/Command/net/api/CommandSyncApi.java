package com.example.Command.net.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.callback.NetCallback;
import com.example.Command.entity.MultimediaRecord;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 名称：多媒体记录同步接口
 */
public class CommandSyncApi {

    /**
     * 获取Addtime晚于lastAddtime的记录
     */
    public static void syncRecords(Context context, String userId, String userName, String lastAddtime, NetCallback callback) {
        String[] params = {"userId", userId, "userName", userName, "lastAddtime", lastAddtime};
        ApiClient.get(context, "sync", params, new ApiClient.Answer() {
            @Override
            public List toList(String body) throws JSONException {
                return ApiClient.toBeans(new JSONArray(body), MultimediaRecord.class);
            }
        }, callback);
    }
}
