package com.example.Command.view;

/**
 * 名称：资源包加载界面
 */
public interface ApkUpdateView {

    void onApkLoaded(boolean loaded);
}
