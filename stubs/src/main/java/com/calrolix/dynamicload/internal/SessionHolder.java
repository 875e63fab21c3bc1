package com.calrolix.dynamicload.internal;

import com.calrolix.dynamicload.entity.UserInfo;

/**
 * Stand-in for the host's plug-in loader: the session shared by the loaded plug-ins.
 */
public class SessionHolder {
    public static UserInfo userInfo;
}
