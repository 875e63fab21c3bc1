package com.example.Command.entity;

/**
 * 名称：发送指令，returnMsg为服务器的回复
 */
public class SendCommandEntity {
    private final String user;
    private final String commandType;
    private final String value;
    private final String password;
    private final String remark;
    private String returnMsg;

    public SendCommandEntity(String user, String commandType, String value, String password, String remark) {
        this.user = user;
        this.commandType = commandType;
        this.value = value;
        this.password = password;
        this.remark = remark;
    }

    public String getUser() {
        return user;
    }

    public String getCommandType() {
        return commandType;
    }

    public String getValue() {
        return value;
    }

    public String getPassword() {
        return password;
    }

    public String getRemark() {
        return remark;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
