/*
 * Event carrying an order number, set by the constructor and replaceable later through the setter.
 */
package com.gartenix.bjgh.event;

public class PayResultEvent {

    /**
     * 订单id
     */
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public PayResultEvent(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
