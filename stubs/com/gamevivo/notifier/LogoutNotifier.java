// Stand-in for the channel SDK (no screens, no server): told when User.logout ends.
package com.gamevivo.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String msg, String error);
}
