package com.example.Command.presenter;

import android.content.Context;
import android.widget.Toast;

/**
 * 名称：控制器基类
 */
public class BasePresenter {

    protected void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
