/*
 * The outcome of a payment, holding the same order id and order as PaymentInfo.
 */
package com.quicksdk.apiadapter.tencent;

import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

public class PaymentResult extends PaymentInfo {
}
