/*
 * One product as a channel returns it in onReceiveProducts. The four values are set in the
 * constructor and only read afterwards, since there are no setters.
 */
package com.brilano.paymentsmall;

public class ZenPaymentSkuData {
	private String m_productId;
	private String m_title;
	private String m_price;
	private String m_description;

	public ZenPaymentSkuData(String productId, String title, String price, String description) {
		m_productId = productId;
		m_title = title;
		m_price = price;
		m_description = description;
	}

	public String getProductId() {
		return m_productId;
	}

	public String getTitle() {
		return m_title;
	}

	public String getPrice() {
		return m_price;
	}

	public String getDescription() {
		return m_description;
	}
}
