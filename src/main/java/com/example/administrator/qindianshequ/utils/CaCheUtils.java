package com.example.administrator.qindianshequ.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The signed-in user's cached info and avatar, kept apart per user id.
 */
public class CaCheUtils {

    private final SharedPreferences mPrefs;
    private final File mAvatar;

    public CaCheUtils(Context context, String userId) {
        mPrefs = context.getSharedPreferences("user_" + userId, Context.MODE_PRIVATE);
        mAvatar = new File(context.getFilesDir(), "user_" + userId + "/avatar.png");
    }

    public void UserInfoCaChe(String json) {
        mPrefs.edit().putString("userInfo", json).apply();
    }

    /** The cached avatar, or null when none is stored. */
    public Bitmap getUserImg() {
        return mAvatar.exists() ? BitmapFactory.decodeFile(mAvatar.getPath()) : null;
    }
}
