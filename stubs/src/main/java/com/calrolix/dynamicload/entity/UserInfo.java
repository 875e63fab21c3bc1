package com.calrolix.dynamicload.entity;

/**
 * Stand-in for the host's plug-in loader: the signed-in user that the host hands to the plug-in.
 */
public class UserInfo {
    public final String userId;
    public final String userName;

    /**
     * The last two values belong to the host; the plug-in reads only the user's id and name.
     */
    public UserInfo(String userId, String userName, String password, String token) {
        this.userId = userId;
        this.userName = userName;
    }
}
