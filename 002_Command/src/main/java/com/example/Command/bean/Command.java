package com.example.Command.bean;

/**
 * 名称：指令
 */
public class Command {
    private int commandId;
    private String commandNameRes;
    private String commandType;
    private String commandAction;
    private int isEnable;
    private String remarts;

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public String getCommandNameRes() {
        return commandNameRes;
    }

    public void setCommandNameRes(String commandNameRes) {
        this.commandNameRes = commandNameRes;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getCommandAction() {
        return commandAction;
    }

    public void setCommandAction(String commandAction) {
        this.commandAction = commandAction;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public String getRemarts() {
        return remarts;
    }

    public void setRemarts(String remarts) {
        this.remarts = remarts;
    }
}
