/*
 * Keeps one app-wide slot for the user model, created eagerly at class load so getInstance needs
 * no locking; getmLoginModel returns null until setmLoginModel stores a value.
 */
package com.example.administrator.qindianshequ.Instance;

import com.example.administrator.qindianshequ.Model.userInfoModel;

/**
 * Holds the signed-in user's info for the whole app.
 */
public class userInfoIntance {

    private static final userInfoIntance INSTANCE = new userInfoIntance();
    private userInfoModel mLoginModel;

    public static userInfoIntance getInstance() {
        return INSTANCE;
    }

    public userInfoModel getmLoginModel() {
        return mLoginModel;
    }

    public void setmLoginModel(userInfoModel loginModel) {
        mLoginModel = loginModel;
    }
}
