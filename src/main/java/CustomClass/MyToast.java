/*
 * Shows short toasts, either as plain system toasts or as a custom centred layout with an optional
 * image, and turns server responses and numeric error codes into text. Responses prefer their own
 * message, then the error text for a non-zero code. Error codes are looked up through CodeToString
 * in their hexadecimal form.
 */
package CustomClass;

import Utils.CodeToString;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.SpeedParts.R;

import services.SocketTransferData;

public class MyToast {
	Context m_Context = null;

	public MyToast(Context NowContext) {
		this.m_Context = NowContext;
	}

	public void ShowToast(String Message) {
		if (m_Context != null) {
			Toast.makeText(this.m_Context.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
		}
	}

	public void ShowToast(String Message, int ResImage) {
		createToast(m_Context.getApplicationContext(),Message, ResImage).show();
	}

	public void ShowToast(SocketTransferData data, int ResImage) {
		createToast(m_Context.getApplicationContext(),GetDateString(data), ResImage).show();
	}
	/**
	 * Picks the text in this order: the response's non-blank message, then the default message
	 * joined by a newline to the code's error text, then the non-blank default alone. With a blank
	 * message, code 0 and a blank default, nothing is shown. Exceptions are printed and swallowed.
	 */
	public void ShowToast(SocketTransferData data, String defaultMessage, int ResImage) {
		try {
			if (!data.GetMessage().trim().equals("")) {
				ShowToast(data.GetMessage(), ResImage);
			} else if (data.GetCode() != 0) {
				String errorInfo = defaultMessage + "\n" + GetErrorString(data.GetCode());
				ShowToast(errorInfo, ResImage);
			} else if (!defaultMessage.trim().equals("")) {
				ShowToast(defaultMessage, ResImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A ResImage of 0 keeps the layout's own image, and the toast is centred vertically with no
	 * offset.
	 */
	public Toast createToast(Context context,String msg, int ResImage) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.layout_toast, null);
		ImageView iv = (ImageView) v.findViewById(R.id.iv);
		if(ResImage!=0)
		{
			iv.setBackgroundResource(ResImage);
		}
		TextView tv = (TextView) v.findViewById(R.id.text);
		tv.setText(msg);
		Toast t = new Toast(context.getApplicationContext());
		t.setDuration(Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		t.setView(v);
		return t;
	}
	public void ShowToast(String Title, String Message) 
	{
		ShowToast(Message);
	}

	public void ShowToast(int ErrorCode) {
		String errorInfo = GetErrorString(ErrorCode);
		ShowToast(errorInfo);
	}

	public void ShowToast(SocketTransferData data) 
	{
		ShowToast(data,0);
	}
	/**
	 * Unlike the overloads that take a default message, this always yields text, using the fixed
	 * success wording when the message is blank and the code is 0.
	 */
	public String GetDateString(SocketTransferData data)
	{
		if(!data.GetMessage().trim().equals(""))
		{return data.GetMessage();}
		if(data.GetCode() != 0)
		{
			return GetErrorString(data.GetCode());
		}
		else  
		{return "操作成功";}
	}
	public void ShowToast(SocketTransferData data, String defaultMessage) {
		try {
			if (!data.GetMessage().trim().equals("")) {
				ShowToast(data.GetMessage());
			} else if (data.GetCode() != 0) {
				String errorInfo = defaultMessage + "\n" + GetErrorString(data.GetCode());
				ShowToast(errorInfo);
			} else if (!defaultMessage.trim().equals("")) {
				ShowToast(defaultMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ShowErrorToast(String Title, int ErrorCode) {

		String errorInfo = GetErrorString(ErrorCode);
		ShowToast(Title + "\n" + errorInfo);
	}

	/**
	 * The code is passed as lowercase hex without a prefix, so 255 becomes "ff" and -1 becomes
	 * "ffffffff".
	 */
	public String GetErrorString(int name) {
		return CodeToString.GetErrorString(m_Context, Integer.toHexString(name));
	}
}
