/*
 * Tells apart notices with no jump, a direct jump and an indirect jump, coded 0, 1 and 2.
 */
package CustomClass;

public enum NoticeTypeEnum 
{
	None(0,"无通知"),
	Direct(1,"直接跳转"),
	Indirect(2,"间接跳转"),
	;
	
	private String m_Name = "";
	private final int m_Value;

	/**
	 * Any code other than 1 or 2, negatives included, gives None.
	 */
	public static NoticeTypeEnum valueOf(int value) {
		NoticeTypeEnum nte = NoticeTypeEnum.None;
		switch (value) {
		case 1:
			nte = NoticeTypeEnum.Direct;
			break;
		case 2:
			nte = NoticeTypeEnum.Indirect;
			break;
		default:
			nte = NoticeTypeEnum.None;
			break;
		}
		return nte;
	}
	
	private NoticeTypeEnum(int value) {
		this.m_Value = value;
	}

	private NoticeTypeEnum(int value,String name) {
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
