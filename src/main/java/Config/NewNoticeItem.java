/*
 * Plain holder for one notice entry: a name, content text, a count, an arbitrary tag object and a
 * time.
 */
package Config;

public class NewNoticeItem {
	Object m_Tag = null;
	String m_Name = "";
	String m_Content = "";
	int m_Count = 0;	
	/**
	 * Defaults to the moment the item is constructed, not to zero.
	 */
	java.util.Date m_Time = new java.util.Date();
	public Object get_Tag() {
		return m_Tag;
	}
	public void set_Tag(Object m_Tag) {
		this.m_Tag = m_Tag;
	}
	public String get_Name() {
		return m_Name;
	}
	public void set_Name(String m_Name) {
		this.m_Name = m_Name;
	}
	public String get_Content() {
		return m_Content;
	}
	public void set_Content(String m_Content) {
		this.m_Content = m_Content;
	}
	public int get_Count() {
		return m_Count;
	}
	public void set_Count(int m_Count) {
		this.m_Count = m_Count;
	}
	public java.util.Date get_Time() {
		return m_Time;
	}
	public void set_Time(java.util.Date m_Time) {
		this.m_Time = m_Time;
	}
	
	

}
