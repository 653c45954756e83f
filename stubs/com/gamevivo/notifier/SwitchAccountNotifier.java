// Stand-in for the channel SDK (no screens, no server): told when the player switches account in the channel's menu.
package com.gamevivo.notifier;

import com.gamevivo.entity.UserInfo;

public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String msg, String error);
}
