/*
 * Payment methods, each with a fixed integer code and a Chinese display label. The two
 * hand-written lookups map a code or a constant name back to a method. Any unmatched input falls
 * back to None, whose code is -1.
 */
package AppPay;

public enum PayMethodEnum {
    None(-1,"未设置"),
    Alipay(0,"支付宝支付"),
    WeiXinPay(1,"微信支付"),
    UPMPPay(2,"银联支付"),
    PointPay(3,"积分支付");

    /**
     * Unknown codes, such as 5 or -1, return None rather than throwing.
     */
    public static PayMethodEnum valueOf(int value) {        //    手写的从int到enum的转换函数
        switch (value) {
            case 0:
                return Alipay;
            case 1:
                return WeiXinPay;
            case 2:
                return UPMPPay;
            case 3:
                return PointPay;
            default:
                return None;
        }
    }
    /**
     * Matching is exact and case-sensitive, so "alipay" returns None. A null argument throws
     * NullPointerException because equals is called on it.
     */
    public static PayMethodEnum valueOfString(String value) {        //    手写的从字符串到enum的转换函数
        if(value.equals("Alipay")) {
            return Alipay;
        }
        else if(value.equals("WeiXinPay")) {
            return WeiXinPay;
        }
        else if(value.equals("UPMPPay")) {
            return UPMPPay;
        }
        else if(value.equals("PointPay")) {
            return PointPay;
        }
        else {
                return None;
        }

    }

    /**
     * Defaults to "" only for constants built with the one-argument constructor, and no constant
     * here uses it.
     */
    private String m_Name="";
    private final int m_Value;
    PayMethodEnum(int value) {
        this.m_Value = value;
    }
    PayMethodEnum(int value,String name)
    {
        this.m_Value=value;
        this.m_Name=name;
    }
    public int getValue() {
        return m_Value;
    }
    public String getName() { return this.m_Name;}

}
