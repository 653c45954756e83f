// Stand-in for the channel SDK's sign-in service (no screens, no server): the player's account is the one
// handed to pickAccount, as if picked on the channel's login screen; switchAccount stands for the channel's own menu.
package com.gamevivo;

import android.app.Activity;

import com.gamevivo.entity.GameRoleInfo;
import com.gamevivo.entity.UserInfo;
import com.gamevivo.notifier.LoginNotifier;

public class User {

    private static final User instance = new User();

    private UserInfo account;
    private GameRoleInfo gameRoleInfo;
    private boolean newRole;

    public static User getInstance() {
        return instance;
    }

    // null: the player closes the login screen without picking one
    public void pickAccount(UserInfo userInfo) {
        account = userInfo;
    }

    public void switchAccount(UserInfo userInfo) {
        account = userInfo;
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(userInfo);
    }

    public void login(Activity activity) {
        LoginNotifier notifier = Platform.getInstance().getLoginNotifier();
        if (account == null) {
            notifier.onCancel();
        } else {
            notifier.onSuccess(account);
        }
    }

    public void logout(Activity activity) {
        account = null;
        Platform.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        gameRoleInfo = roleInfo;
        newRole = isCreateRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isNewRole() {
        return newRole;
    }
}
