/*
 * Base of payment channels that keeps the channel id stored by SetPaymentChannel.
 */
package com.brilano.paymentsmall;

public abstract class ZenPaymentChannelBase implements ZenPaymentChannel {
	protected int m_channel_id = 0;

	protected void SetPaymentChannel(int channelId) {
		m_channel_id = channelId;
	}
}
