/*
 * Codes notification kinds 0 to 3, each with a display label.
 */
package CustomClass;

/**
 * Notification 的 type 枚举
 */
public enum NotificationTypeEnum {
	Login(0,"登陆"),
	Payment(1,"付款"),
	Notification(2,"通知"),
	MakeAnAppointment(3,"预约");

	private  String m_name="";
	private final int val;
	
	private NotificationTypeEnum(int value){
		val = value;
	}
	public int getValue(){
		return val;
	}
	private NotificationTypeEnum(int value,String name){
		this.val = value;
		this.m_name = name;
	}
	public String getName()
	{
		return this.m_name;
	}
	/**
	 * Unlike the other code enums here, an unknown code such as 4 or -1 returns null rather than a
	 * fallback constant, so callers must check for null before use.
	 */
	public static NotificationTypeEnum valueOf(int value)
	{
		NotificationTypeEnum nte=null;
		switch (value) {
		case 0:
			nte=NotificationTypeEnum.Login;
			break;
		case 1:
			nte=NotificationTypeEnum.Payment;
			break;
		case 2:
			nte=NotificationTypeEnum.Notification;
			break;
		case 3:
			nte=NotificationTypeEnum.MakeAnAppointment;
			break;
		default:
			nte=null;
			break;
		}
		return nte;
	}
	
}
