/*
 * Runs a UnionPay payment and turns its result into listener callbacks. Pay launches the UnionPay
 * plugin activity for an order ID with mode "00". The host activity must forward its
 * onActivityResult data to setonActivityResult. That method reads the "pay_result" extra and
 * reports through the m_OnPayListening field inherited from BasePay. No callback fires when no
 * listener is set.
 */
package AppPay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UPMPPay extends BasePay {
    Activity m_Activity=null;
    public UPMPPay(Activity Activity)
    {
            m_Activity=Activity;
    }
    @Override
    public void Pay(String UPMPOrderID)
    {
        // The two null arguments are passed unchanged to the UnionPay SDK call.
        UPPayAssistEx.startPayByJAR(m_Activity, PayActivity.class, null, null, UPMPOrderID, "00");
    }
    public void setonActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A null result Intent means nothing was returned, so no state is reported.
        if (data == null) {
            return;
        }
        // requestCode and resultCode are ignored. Any pay_result value other than success, fail or
        // cancel, compared case-insensitively, produces no callback.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success"))
        {
            if(m_OnPayListening!=null)
            {
                m_OnPayListening.onPayState(PayStateEnum.PaySuccess, PayMethodEnum.UPMPPay,"支付成功");
            }
        }
        else if (str.equalsIgnoreCase("fail")) {
            if(m_OnPayListening!=null)
            {
                m_OnPayListening.onPayState(PayStateEnum.PayFailed,PayMethodEnum.UPMPPay,"支付失败");
            }
        }
        else if (str.equalsIgnoreCase("cancel"))
        {
            if(m_OnPayListening!=null)
            {
                // Cancellation is reported as PayFailed, not PayCancel. Only the detail text tells
                // it apart from a real failure.
                m_OnPayListening.onPayState(PayStateEnum.PayFailed,PayMethodEnum.UPMPPay,"用户取消了支付");
            }
            // 取消
        }
    }
}
