/*
 * Pairs each broadcast category with a fixed integer code and a display label, and turns received
 * integer codes back into constants through valueOf(int), which falls back to None for any
 * unrecognised code.
 */
package CustomClass;

public enum BroadcastTypeEnum {
	None(0,"未知"),
	LoginState(10000,"登陆状态"),
	ConnedState(10001,"连接状态"),
	NewNotice(10002,"新通知"),
	Broadcast(10003,"系统广播"),
	DataListener(10004,"请求监听"),
	WebServiceListener(10005,"请求监听"),
	LocationListener(10006,"位置监听"),
	ShareListener(10007,"分享监听")
	;
	
	private String m_Name = "";
	private final int m_Value;

	/**
	 * Overloads the built-in valueOf(String): a code such as 10006 returns LocationListener, while
	 * 0 or 10008 both return None.
	 */
	public static BroadcastTypeEnum valueOf(int value) {
		BroadcastTypeEnum bte = BroadcastTypeEnum.None;
		switch (value) {
		case 10000:
			bte = BroadcastTypeEnum.LoginState;
			break;
		case 10001:
			bte = BroadcastTypeEnum.ConnedState;
			break;
		case 10002:
			bte = BroadcastTypeEnum.NewNotice;
			break;
		case 10003:
			bte = BroadcastTypeEnum.Broadcast;
			break;
		case 10004:
			bte = BroadcastTypeEnum.DataListener;
			break;
		case 10005:
			bte = BroadcastTypeEnum.WebServiceListener;
			break;
		case 10006:
			bte = BroadcastTypeEnum.LocationListener;
			break;
			case 10007:
			bte = BroadcastTypeEnum.ShareListener;
			break;
		default:
			bte = BroadcastTypeEnum.None;
			break;
		}
		return bte;
	}
	
	/**
	 * Leaves the label empty, and every listed constant uses the two-argument form instead.
	 */
	private BroadcastTypeEnum(int value) {
		this.m_Value = value;
	}

	private BroadcastTypeEnum(int value,String name) {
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
