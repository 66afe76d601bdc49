/*
 * BILLING STAND-IN for the payment service of the shop's orders (the channels "alipay", "wx" and
 * "upacp"). No payment channel exists in this build, so it always answers unpaid: it never
 * reports a success, it shows that online payment is unavailable here and reports a failed
 * payment. The order stays unpaid (待付款).
 */
package com.veldatia.food.pay;

import android.app.Activity;
import android.content.Intent;

import com.veldatia.food.util.LogUtils;

public class PayService {

    private OnFinishPayListener listener;

    /**
     * The activity a real channel would start its payment screen from; the stand-in starts none.
     */
    public PayService(Activity activity) {
    }

    public void setOnFinishPayListener(OnFinishPayListener listener) {
        this.listener = listener;
    }

    /**
     * Would pay the order through the channel of the given type; here it stays unpaid.
     */
    public void pay(int orderId, String type) {
        answerUnpaid();
    }

    /**
     * Would read the channel's answer that comes back through onActivityResult (request code 1);
     * here the answer is always unpaid.
     */
    public void handlePayResult(Intent data) {
        answerUnpaid();
    }

    private void answerUnpaid() {
        LogUtils.showShortToast("暂不支持在线支付，订单未付款");
        if (listener != null) {
            listener.onPayFailed();
        }
    }

    /**
     * The outcome of a payment.
     */
    public interface OnFinishPayListener {
        void onPaySuccess();

        void onPayFailed();
    }
}
