package com.example.Command;

/**
 * 名称：插件的宿主界面
 */
public interface CommandHost {
}
