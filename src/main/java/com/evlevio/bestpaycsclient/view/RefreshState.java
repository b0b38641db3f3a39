package com.evlevio.bestpaycsclient.view;

/**
 * 下拉刷新状态
 */
enum RefreshState
{
    /**
     * 普通状态（起始）
     */
    LV_NORMAL,
    /**
     * 下拉刷新状态
     */
    LV_PULL_REFRESH,
    /**
     * 释放刷新状态
     */
    LV_RELEASE_REFRESH,
    /**
     * 刷新中状态
     */
    LV_LOADING
}
