/*
 * Checks each BaseRegex handed out by Regex against passing and failing input. Contrast answers
 * true or false, and ContrastMessage answers with an empty string or the message of the rule that
 * failed.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The field validators that Regex hands out: lengths first, then the pattern, and their messages. */
public class RegexTest {
	@Test
	public void MobileNumberIsElevenDigitsStartingWithOne() {
		BaseRegex mobile = Regex.MobileNumber();
		assertTrue(mobile.Contrast("13800000001"));
		assertEquals("", mobile.ContrastMessage("13800000001"));
		assertFalse(mobile.Contrast("23800000001"));
		assertEquals("手机号码格式不正确", mobile.ContrastMessage("23800000001"));
		// Twelve digits fail on length even though they start with 1.
		assertFalse(mobile.Contrast("138000000012"));
		// Ten digits give the length message rather than the format message.
		assertEquals("手机号码必须等于11位", mobile.ContrastMessage("1380000000"));
	}

	@Test
	public void EmailHasAUserAndADottedDomain() {
		BaseRegex email = Regex.Email();
		assertTrue(email.Contrast("li.dian@shop.example"));
		assertEquals("", email.ContrastMessage("li.dian@shop.example"));
		// lidian@shop has 11 characters, within the bounds of 5 and 50, but its domain has no dot,
		// so the format message comes back.
		assertEquals("邮箱格式不正确", email.ContrastMessage("lidian@shop"));
		assertEquals("邮箱长度不能小于5位字符", email.ContrastMessage("a@b"));
		// 40 letters plus the 13 characters of @shop.example give 53, which is 3 over the limit of
		// 50.
		String longer = "a".repeat(40) + "@shop.example";
		assertFalse(email.Contrast(longer));
		assertEquals("邮箱长度不能大于50位字符", email.ContrastMessage(longer));
	}

	@Test
	public void PasswordIsSixToSixteenLettersDigitsOrUnderscores() {
		BaseRegex password = Regex.Password();
		assertTrue(password.Contrast("abc_123"));
		assertEquals("密码长度不能小于6位字符", password.ContrastMessage("ab123"));
		// abcdefgh123456789 has 17 characters, one past the maximum of 16.
		assertEquals("密码长度不能大于16位字符", password.ContrastMessage("abcdefgh123456789"));
		// The length of 7 is within bounds, so the space is what fails here.
		assertFalse(password.Contrast("abc 123"));
		assertEquals("密码只能包含字母、数字和下划线", password.ContrastMessage("abc 123"));
	}

	@Test
	public void UrlIsAHostWithAnOptionalSchemePortAndPath() {
		BaseRegex url = Regex.Url();
		assertTrue(url.Contrast("http://www.speedparts.example:8080/news?id=1"));
		assertTrue(url.Contrast("www.speedparts.example"));
		assertFalse(url.Contrast("speedparts"));
		// The ftp scheme is not accepted, so the format message comes back. a.b has 3 characters,
		// one under the minimum of 4.
		assertEquals("网址格式不正确", url.ContrastMessage("ftp://speedparts.example"));
		assertEquals("网址长度不能小于4位字符", url.ContrastMessage("a.b"));
	}

	@Test
	public void ZeroBoundsSetNoLengthLimit() {
		// A BaseRegex made with no arguments accepts any text and reports an empty message.
		BaseRegex any = new BaseRegex();
		assertTrue(any.Contrast("任意内容"));
		assertEquals("", any.ContrastMessage("任意内容"));
	}
}
