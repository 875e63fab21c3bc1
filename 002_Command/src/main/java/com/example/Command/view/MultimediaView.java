package com.example.Command.view;

import com.example.Command.entity.MultimediaRecord;

import java.util.List;

/**
 * 名称：多媒体记录界面
 */
public interface MultimediaView {

    void showRecords(List<MultimediaRecord> records);

    void addRecord(MultimediaRecord record);
}
