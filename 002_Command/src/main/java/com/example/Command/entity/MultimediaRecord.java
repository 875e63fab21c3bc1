package com.example.Command.entity;

/**
 * 名称：多媒体记录，字段名即列名
 */
public class MultimediaRecord {
    private String Id;
    private String UserId;
    private String Content;
    private String InfoType;
    private boolean IsUser;
    private long Addtime;

    public void setId(String id) {
        Id = id;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    public void setUser(boolean user) {
        IsUser = user;
    }

    public long getAddtime() {
        return Addtime;
    }

    public void setAddtime(long addtime) {
        Addtime = addtime;
    }
}
