package com.example.Command.db.dao;

import com.example.Command.entity.MultimediaRecord;
import com.sqlite.core.dao.BaseDao;

/**
 * 名称：多媒体记录表
 */
public class RecordRepository extends BaseDao<MultimediaRecord> {
}
