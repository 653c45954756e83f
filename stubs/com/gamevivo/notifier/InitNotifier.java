// Stand-in for the channel SDK (no screens, no server): told when Sdk.init ends.
package com.gamevivo.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String msg, String error);
}
