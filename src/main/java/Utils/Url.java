/*
 * Configures BaseRegex for web addresses: optional http(s) scheme, dotted host, optional port and
 * path, length 4 to 200.
 */
package Utils;

public class Url extends BaseRegex {
	public Url() {
		this.m_Name = "网址";
		m_RegexString = "^(https?://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$";
		m_ErrorMessage = "网址格式不正确";
		m_Message = "网址格式正确";

		m_MinLenght = 4;
		m_MaxLenght = 200;
	}
}
