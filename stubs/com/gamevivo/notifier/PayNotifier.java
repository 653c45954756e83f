// Stand-in for the channel SDK (no screens, no server): told how Payment.pay ends.
package com.gamevivo.notifier;

public interface PayNotifier {

    void onSuccess(String orderId, String cpOrderId, String extrasParams);

    void onCancel(String msg);

    void onFailed(String msg, String cpOrderId, String extrasParams);
}
