/*
 * A MainListFragment whose constructor fixes its arguments: source app_tab with the title bar
 * shown.
 */
package com.dratetia.libraries.clwelfare.ui;

/**
 * 主程序标签页里的福利首页（带自己的标题栏），由 WelfareCourierServer.getFragmentClwelfareMainClass 交给主程序
 */
public class ClwelfareMainFragment extends MainListFragment {

    public ClwelfareMainFragment() {
        fillArguments(this, "app_tab", true);
    }
}
