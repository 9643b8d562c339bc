/*
 * Maps new-notice categories to integer codes from 100000 to 100003, each with a display label,
 * and valueOf(int) turns a received code back into a constant.
 */
package CustomClass;

public enum NewNoticeTypeEnum 
{
	None(0,"未知"),
	WashOrder(100000,"洗车订单"),
	PayOrder(100001,"支付订单"),
	ChatOrder(100002,"聊天消息"),
	HelpOrder(100003,"救援消息"),
	;
	
	private String m_Name = "";
	private final int m_Value;

	/**
	 * Overloads the built-in valueOf(String): 100002 gives ChatOrder, and any unlisted code, 0
	 * included, gives None.
	 */
	public static NewNoticeTypeEnum valueOf(int value) {
		NewNoticeTypeEnum nnte = NewNoticeTypeEnum.None;
		switch (value) {
		case 100000:
			nnte = NewNoticeTypeEnum.WashOrder;
			break;
		case 100001:
			nnte = NewNoticeTypeEnum.PayOrder;
			break;
		case 100002:
			nnte = NewNoticeTypeEnum.ChatOrder;
			break;
		case 100003:
			nnte = NewNoticeTypeEnum.HelpOrder;
			break;
		default:
			nnte = NewNoticeTypeEnum.None;
			break;
		}
		return nnte;
	}
	
	private NewNoticeTypeEnum(int value) {
		this.m_Value = value;
	}

	private NewNoticeTypeEnum(int value,String name) {
		this.m_Value = value;
		this.m_Name = name;
	}

	public int getValue() {
		return this.m_Value;
	}

	public String getName() {
		return this.m_Name;
	}
}
