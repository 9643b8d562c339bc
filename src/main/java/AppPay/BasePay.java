/*
 * Payment channels extend this: each starts payment for an order ID in Pay and reports through
 * m_OnPayListening, which is null until set.
 */
package AppPay;

/**
 * 支付渠道的基类，结果通过OnPayListening通知调用者
 */
public abstract class BasePay {
	protected OnPayListening m_OnPayListening = null;

	public void setOnPayListening(OnPayListening listening) {
		m_OnPayListening = listening;
	}

	public abstract void Pay(String OrderID);
}
