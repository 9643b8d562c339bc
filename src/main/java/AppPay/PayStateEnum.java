/*
 * Payment outcomes passed to OnPayListening.onPayState.
 */
package AppPay;

public enum PayStateEnum {
    PaySuccess,
    PayFailed,
    Paying,
    PayConfirm,
    PayCancel
}
