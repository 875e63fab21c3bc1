package com.example.Command.bean;

/**
 * 名称：指令的选项
 */
public class CommandContent {
    private int id;
    private int commandId;
    private String nameResKey;
    private String value;
    private int valueType;
    private String viewType;
    private String remarts;
    private String realValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public String getNameResKey() {
        return nameResKey;
    }

    public void setNameResKey(String nameResKey) {
        this.nameResKey = nameResKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getRemarts() {
        return remarts;
    }

    public void setRemarts(String remarts) {
        this.remarts = remarts;
    }

    public String getRealValue() {
        return realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }
}
