package com.example.Command.net.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.callback.NetCallback;
import com.example.Command.bean.Command;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;
import com.example.Command.db.CommandDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 名称：指令列表接口
 */
public class CommandApi {

    /**
     * 获取指令列表
     *
     * @param fromCache 为true时只从CommandDatabase取；否则请求服务器，并重新填充CommandDatabase
     */
    public static void getCommands(Context context, String userName, boolean fromCache, NetCallback callback) {
        if (fromCache) {
            callback.onSuccess(CommandDatabase.getInstance().queryAllCommands());
            return;
        }
        ApiClient.get(context, "commands", new String[]{"userName", userName}, new ApiClient.Answer() {
            @Override
            public List toList(String body) throws JSONException {
                JSONObject json = new JSONObject(body);
                List<Command> commands = ApiClient.toBeans(json.getJSONArray("commands"), Command.class);
                List<CommandContent> contents = ApiClient.toBeans(json.getJSONArray("contents"), CommandContent.class);
                List<ValueCommand> values = ApiClient.toBeans(json.getJSONArray("values"), ValueCommand.class);

                CommandDatabase.getInstance().close();
                CommandDatabase database = CommandDatabase.getInstance();
                for (Command command : commands) {
                    database.insertCommand(command);
                }
                for (CommandContent content : contents) {
                    database.insertCommandContent(content);
                }
                for (ValueCommand value : values) {
                    database.insertValueCommand(value);
                }
                return database.queryAllCommands();
            }
        }, callback);
    }
}
