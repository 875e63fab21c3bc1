package com.example.Command.util;

import com.calrolix.dynamicload.entity.UserInfo;

/**
 * 名称：当前登录用户
 */
public class UserSession {
    private static final UserSession instance = new UserSession();
    private UserInfo userInfo;

    public static UserSession getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
