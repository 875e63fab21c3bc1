package com.example.Command.view;

import com.example.Command.bean.Command;

import java.util.List;

/**
 * 名称：指令列表界面
 */
public interface CommandListView {

    void showCommands(List<Command> commands);

    void onLoadFailed();
}
