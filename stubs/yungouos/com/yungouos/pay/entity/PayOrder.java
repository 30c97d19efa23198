// Stand-in for the YunGouOS pay service (not reachable here): it always answers unpaid; no payment ever happens.
package com.yungouos.pay.entity;

public class PayOrder {
    private Integer payStatus = 0; // 0 unpaid, 1 paid
    private String payNo;
    private String orderNo;

    public Integer getPayStatus() {
        return payStatus;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
