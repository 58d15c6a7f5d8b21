/*
 * Static holders for user, app and config objects shared across the app, each created empty at
 * class load.
 */
package com.jk.jkbd.http.base;

import com.jk.jkbd.http.bean.CreateApp;
import com.jk.jkbd.http.bean.JsonConfig;
import com.jk.jkbd.http.bean.UserInfo;

public class UserManager {
    public static UserInfo userInfo = new UserInfo();
    public static CreateApp createApp = new CreateApp();
    public static JsonConfig jsonConfig = new JsonConfig();


}
