package com.example.Command.listener;

/**
 * 名称：发送指令
 */
public interface CommandListener {

    void sendCommand(String commandType, String value);
}
