package com.example.Command.net.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.callback.NetCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 名称：资源包更新接口
 */
public class UpdateApi {

    /**
     * 获取服务器提供的资源包地址，回调的列表只有这个地址（或"init"，或""）
     */
    public static void getUpdateUrl(Context context, NetCallback callback) {
        ApiClient.get(context, "update", new String[0], new ApiClient.Answer() {
            @Override
            public List toList(String body) throws JSONException {
                return Collections.singletonList(new JSONObject(body).getString("url"));
            }
        }, callback);
    }
}
