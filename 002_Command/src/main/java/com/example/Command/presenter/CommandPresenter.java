/*
 * Loads the command list for the current user through CommandApi and hands it to CommandListView.
 * The constructor first copies the session user into SessionHolder.userInfo, which loadCommands
 * reads for the user name, and then starts a load immediately.
 */
package com.example.Command.presenter;

import android.content.Context;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.dynamicload.internal.SessionHolder;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.callback.NetCallback;
import com.example.Command.net.api.CommandApi;
import com.example.Command.util.UserSession;
import com.example.Command.view.CommandListView;

import java.util.List;

/**
 * 名称：指令列表控制器
 */
public class CommandPresenter extends BasePresenter{

    private final CommandListView view;
    private final Context context;

    public CommandPresenter(Context context,CommandListView view){
        this.context=context;
        this.view=view;
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // With no logged-in user, an all-empty UserInfo is used, so loadCommands can always read
        // userName.
        SessionHolder.userInfo = (userInfo == null) ? new UserInfo("", "", "", "") : userInfo;
        loadCommands(true);
    }

    public void loadCommands(boolean isApiDefault){
        final String userName=SessionHolder.userInfo.userName;
        // isApiDefault is inverted before it is passed to CommandApi.
        CommandApi.getCommands(context,userName,!isApiDefault,new NetCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errormessage) {
                showError(context, errormessage);
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(List list) {
                // A null or empty success result leaves the view untouched and does not call
                // onLoadFailed.
                if(list!=null && list.size()>0){
                    view.showCommands(list);
                }
            }
        });

    }



}
