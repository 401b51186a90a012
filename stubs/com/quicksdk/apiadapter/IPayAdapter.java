// Stand-in for the host SDK's payment interface that PayAdapter implements.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
	void pay(Activity activity, String goodName, String goodDesc, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo);
	void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);
	String getPayParams();
}
