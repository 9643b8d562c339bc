/*
 * Configures BaseRegex for e-mail: pattern, messages, length bounds 5 to 50.
 */
package Utils;

public class Email extends BaseRegex {
	public Email() {
		this.m_Name = "邮箱";
		m_RegexString = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
		m_ErrorMessage = "邮箱格式不正确";
		m_Message = "邮箱格式正确";

		m_MinLenght = 5;
		m_MaxLenght = 50;
	}
}
