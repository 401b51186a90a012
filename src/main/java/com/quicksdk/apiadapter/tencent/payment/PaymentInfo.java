/*
 * Carries one order through payment: the id stored with setOrderId, and the game's OrderInfo, from
 * which the coin price is worked out.
 */
package com.quicksdk.apiadapter.tencent.payment;

import com.quicksdk.entity.OrderInfo;

public class PaymentInfo {
	private String orderId;
	private OrderInfo orderInfo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/** The price in game coins: 10 a yuan. */
	public int getCoins() {
		// The cast truncates: 6.0 yuan gives 60 coins, and 0.99 gives 9 because 9.9 is cut.
		// setOrderInfo must be called first, or this throws NullPointerException.
		return (int) (orderInfo.getAmount() * 10);
	}
}
