/*
 * Checks a string against optional length bounds and an optional regular expression, reporting
 * either a boolean or a message. Subclasses set the package-visible fields: bounds, pattern, field
 * name and messages. A bound of 0, or an empty pattern, switches that check off.
 */
package Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseRegex {
	String m_RegexString ="";
	int m_MinLenght = 0;
	int m_MaxLenght = 0;
	
	String m_ErrorMessage = "格式不正确";
	String m_Message = "格式正确";
	
	String m_Name = "";
	
	public BaseRegex(){
		
	}
	
	public String getM_ErrorMessage() {
		return m_ErrorMessage;
	}

	public void setM_ErrorMessage(String m_ErrorMessage) {
		this.m_ErrorMessage = m_ErrorMessage;
	}
	
	public boolean Contrast(String input)
	{
		if(ContrastLenght(input))
		{
			return ContrastRegex(input);
		}
		else {
			return false;
		}
	}
	
	/**
	 * The upper bound applies only when it is above the lower one. With min 11 and max 11, a
	 * 12-character input passes here and is left to the regex.
	 */
	public boolean ContrastLenght(String input)
	{
		boolean result = true;
		if(m_MinLenght > 0)
		{
			if(input.length() < m_MinLenght)
			{
				result = false;
			}
		}
		if(m_MaxLenght > 0 && m_MaxLenght > m_MinLenght)
		{
			if(input.length() > m_MaxLenght)
			{
				result = false;
			}
		}
		return result;
	}
	
	public boolean ContrastRegex(String input)
	{

		if(m_RegexString.equals("") == true)
		{
			return true;
		}
		return Regex(m_RegexString,input);
	}
	
	/**
	 * Compiles the pattern again on every call. matches() requires the whole input to match, not
	 * just a part of it.
	 */
	public boolean Regex(String RegexString,String input)
	{
		boolean result;
		Pattern p = Pattern.compile(RegexString);
		Matcher m = p.matcher(input);
		result = m.matches();	
		return result;
	}
	

	
	/**
	 * An empty result means the input is valid. A length message takes precedence over the regex
	 * error. On success m_Message is also set to "".
	 */
	public String ContrastMessage(String input)
	{
		String message = ContrastLenghtMessage(input);
		if(message.equals(""))
		{
			if(ContrastRegex(input) == false)
			{
				message = m_ErrorMessage;
			}
			else {
				m_Message = "";
				message = m_Message;
			}
		}
		return message;
	}
	
	/**
	 * For example, with min and max both 11, a 3-character input gets the exact-length message
	 * built from m_Name and 11.
	 */
	public String ContrastLenghtMessage(String input)
	{
		String message = "";
		// Equal bounds above 0 demand that exact length; bounds of 0 set no limit.
		if(m_MinLenght == m_MaxLenght && m_MaxLenght > 0 && input.length() != m_MaxLenght)
		{
			message = m_Name +"必须等于"+m_MinLenght+"位";
		}
		else if(m_MinLenght > 0 && input.length() < m_MinLenght)
		{
			message = m_Name +"长度不能小于"+m_MinLenght+"位字符";
		}
		else if(m_MaxLenght > 0 && m_MaxLenght > m_MinLenght && input.length() > m_MaxLenght)
		{
			message = m_Name +"长度不能大于"+m_MaxLenght+"位字符";
		}
		return message;
	}



}
