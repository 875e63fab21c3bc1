package com.example.Command;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.calrolix.dynamicload.entity.UserInfo;
import com.example.Command.bean.Command;
import com.example.Command.entity.MultimediaRecord;
import com.example.Command.presenter.ApkUpdater;
import com.example.Command.presenter.CommandPresenter;
import com.example.Command.presenter.MultimediaPresenter;
import com.example.Command.util.UserSession;
import com.example.Command.view.ApkUpdateView;
import com.example.Command.view.CommandListView;
import com.example.Command.view.MultimediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：指令界面，宿主以Intent的userId和userName传入登录用户
 */
public class CommandActivity extends Activity implements CommandHost, ApkUpdateView, CommandListView, MultimediaView {
    private final List<Command> commands = new ArrayList<>();
    private ArrayAdapter<String> commandAdapter;
    private ArrayAdapter<String> recordAdapter;
    private EditText valueText;
    private MultimediaPresenter multimediaPresenter;
    private CommandPresenter commandPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        UserSession.getInstance().setUserInfo(new UserInfo(intent.getStringExtra("userId"), intent.getStringExtra("userName"), "", ""));
        setContentView(R.layout.activity_command);

        valueText = (EditText) findViewById(R.id.command_value);
        commandAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        recordAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView commandList = (ListView) findViewById(R.id.command_list);
        commandList.setAdapter(commandAdapter);
        commandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                multimediaPresenter.sendCommand(commands.get(position).getCommandType(), valueText.getText().toString());
            }
        });
        ((ListView) findViewById(R.id.record_list)).setAdapter(recordAdapter);

        multimediaPresenter = new MultimediaPresenter(this, this);
        new ApkUpdater(this, this);
        multimediaPresenter.loadRecords();
    }

    @Override
    public void onApkLoaded(boolean loaded) {
        if (commandPresenter == null) {
            commandPresenter = new CommandPresenter(this, this);
        } else {
            commandPresenter.loadCommands(false);
        }
    }

    @Override
    public void showCommands(List<Command> list) {
        commands.clear();
        commands.addAll(list);
        commandAdapter.clear();
        for (Command command : list) {
            commandAdapter.add(command.getCommandNameRes());
        }
    }

    @Override
    public void onLoadFailed() {
        setTitle(R.string.str_load_failed);
    }

    @Override
    public void showRecords(List<MultimediaRecord> records) {
        recordAdapter.clear();
        for (MultimediaRecord record : records) {
            recordAdapter.add(record.getContent());
        }
    }

    @Override
    public void addRecord(MultimediaRecord record) {
        recordAdapter.insert(record.getContent(), 0);
    }
}
