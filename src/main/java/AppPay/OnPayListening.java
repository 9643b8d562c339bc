/*
 * Callback for payment outcomes and SDK checks, each tagged with a payment method.
 */
package AppPay;

public interface OnPayListening {
 public void onPayState(PayStateEnum State,PayMethodEnum Method,String PayDetail);
 public void onSDKCheck(Boolean Result,PayMethodEnum Method,String CheckDetail);

}
