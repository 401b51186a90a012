// Stand-in for the host SDK's order: the game's order id and its amount in yuan.
package com.quicksdk.entity;

public class OrderInfo {
	private String cpOrderID;
	private double amount;

	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
