package com.example.administrator.qindianshequ.Model;

/**
 * The signed-in user: nick name, city name, community name and sex ("1" man, "2" woman).
 */
public class userInfoModel {
    private String nick;
    private String cName;
    private String communityName;
    private String sex;

    public String getNick() {
        return nick;
    }

    public String getCName() {
        return cName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getSex() {
        return sex;
    }
}
