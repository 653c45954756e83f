// Stand-in for the channel SDK (no screens, no server): told how User.login ends.
package com.gamevivo.notifier;

import com.gamevivo.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String msg, String error);
}
