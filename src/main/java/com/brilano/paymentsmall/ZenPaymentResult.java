/*
 * Integer result codes shared by the channels and the manager and passed unchanged to native
 * callbacks; the manager treats only E_PAYMENT_SUCCESS (0) as carrying data.
 */
package com.brilano.paymentsmall;

public class ZenPaymentResult
{
	public static final int E_PAYMENT_SUCCESS                          =  0;
	public static final int E_PAYMENT_FAILED                           =  1;
	public static final int E_PAYMENT_CANCELLED                        =  2;
	public static final int E_PAYMENT_NOT_INIT                         =  3;
	public static final int E_PAYMENT_GET_PRODUCTS_FAILED              =  4;
	public static final int E_PAYMENT_SUBSCRIPTION_UPDATE_NOT_AVAILABLE = 5;
}
