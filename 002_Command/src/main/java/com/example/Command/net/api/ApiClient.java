package com.example.Command.net.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.callback.NetCallback;
import com.example.Command.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 名称：接口请求，在后台线程请求服务器，在主线程回调
 */
final class ApiClient {

    /**
     * 把服务器的回复转成回调的列表
     */
    interface Answer {
        List toList(String body) throws JSONException;
    }

    /**
     * 请求 server_url + path，params为成对的参数名和值
     */
    static void get(Context context, String path, String[] params, final Answer answer, final NetCallback callback) {
        Uri.Builder builder = Uri.parse(context.getString(R.string.server_url) + path).buildUpon();
        for (int i = 0; i < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        final String url = builder.build().toString();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = read(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            List list;
                            try {
                                list = answer.toList(body);
                            } catch (JSONException e) {
                                callback.onFailure(NetworkReasonEnums.DATA_ERROR, e.toString());
                                return;
                            }
                            callback.onSuccess(list);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(NetworkReasonEnums.NET_ERROR, e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private static String read(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            inputStream.close();
            return outputStream.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 把JSON数组转成对象，键为字段名（包括父类的字段）
     */
    static <T> List<T> toBeans(JSONArray array, Class<T> type) throws JSONException {
        List<T> beans = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                T bean = type.getDeclaredConstructor().newInstance();
                for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        String name = field.getName();
                        if (!json.has(name)) {
                            continue;
                        }
                        field.setAccessible(true);
                        if (field.getType() == int.class) {
                            field.setInt(bean, json.getInt(name));
                        } else if (field.getType() == long.class) {
                            field.setLong(bean, json.getLong(name));
                        } else if (field.getType() == boolean.class) {
                            field.setBoolean(bean, json.getBoolean(name));
                        } else {
                            field.set(bean, json.getString(name));
                        }
                    }
                }
                beans.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e.toString());
        }
        return beans;
    }
}
