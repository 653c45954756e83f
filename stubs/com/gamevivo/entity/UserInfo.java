// Stand-in for the channel SDK (no screens, no server): a signed-in account.
package com.gamevivo.entity;

public class UserInfo {

    private final String uid;
    private final String userName;
    private final String token;
    private final int age;

    public UserInfo(String uid, String userName, String token, int age) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
        this.age = age;
    }

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public int getAge() {
        return age;
    }
}
