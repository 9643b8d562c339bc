/*
 * Configures BaseRegex for passwords: word characters only, 6 to 16 long.
 */
package Utils;

public class Password extends BaseRegex {
	public Password() {
		this.m_Name = "密码";
		// 字母、数字和下划线
		m_RegexString = "^\\w+$";
		m_ErrorMessage = "密码只能包含字母、数字和下划线";
		m_Message = "密码格式正确";

		m_MinLenght = 6;
		m_MaxLenght = 16;
	}
}
