package com.example.Command.bean;

/**
 * 名称：值指令，字段与指令选项相同
 */
public class ValueCommand extends CommandContent {
}
