// Stand-in for the channel SDK (no screens, no server): told when Sdk.exit ends.
package com.gamevivo.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String msg, String error);
}
