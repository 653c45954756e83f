// Stand-in for the channel SDK's billing service (no screens, no server): answers unpaid unless a test's own
// setPaid(true) made it pay.
package com.gamevivo;

import android.app.Activity;

import com.gamevivo.entity.GameRoleInfo;
import com.gamevivo.entity.OrderInfo;
import com.gamevivo.notifier.PayNotifier;

public class Payment {

    private static final Payment instance = new Payment();

    private boolean paid;
    private int orders;
    private OrderInfo orderInfo;
    private GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        PayNotifier notifier = Platform.getInstance().getPayNotifier();
        if (paid) {
            notifier.onSuccess("order-" + (++orders), orderInfo.getCpOrderID(), "");
        } else {
            notifier.onFailed("unpaid", orderInfo.getCpOrderID(), "");
        }
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }
}
