/*
 * Configures BaseRegex for exactly 11 digits starting with 1, with field name and messages set.
 */
package Utils;

public class MobileNumber extends BaseRegex {
	 public MobileNumber(){
		 this.m_Name = "手机号码";
		 m_RegexString = "^[1]\\d{10}$";
		 m_ErrorMessage = "手机号码格式不正确";
		 m_Message = "手机号码格式正确";

		 m_MinLenght = 11;
		 m_MaxLenght = 11;
	 }
}
