// Stand-in for the YunGouOS pay service (not reachable here): it always answers unpaid; no payment ever happens.
package com.yungouos.pay.order;

import com.yungouos.pay.entity.PayOrder;

public class SystemOrder {
    /** Every order is unpaid. */
    public static PayOrder getOrderInfoByOutTradeNo(String out_trade_no, String mch_id, String key) {
        return new PayOrder();
    }
}
