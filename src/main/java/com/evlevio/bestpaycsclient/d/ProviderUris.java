package com.evlevio.bestpaycsclient.d;

import android.net.Uri;

/**
 * 内容提供者对应的URI声明类
 */
public final class ProviderUris {
    /**
     * 内容提供者开始的Uri
     */
    public static final Uri BASE_URI = Uri.parse("content://com.evlevio.bestpaycsclient.provider");
    /**
     * 用户登录信息对应的uri
     */
    public static final Uri USER_ENTRY_URI = Uri.withAppendedPath(BASE_URI, "user_entry");
    /**
     * 用户余额信息对应的uri
     */
    public static final Uri USER_BALANCE_URI = Uri.withAppendedPath(BASE_URI, "user_balance");
}
