/*
 * One request to the server. SendData and requestType go out as BSON through getSendData, the
 * reply comes in through SetResultData, and OnMyAction hands the object to its listener; GetCode
 * and GetMessage then read the outcome.
 */
package services;

import java.util.concurrent.atomic.AtomicInteger;

import org.bson.BSON;
import org.bson.BSONObject;
import org.bson.BasicBSONObject;

/**
 * 一次请求：发送的数据、返回的结果和处理状态
 */
public class SocketTransferData {
	static AtomicInteger m_NextID = new AtomicInteger(1);

	/**
	 * Taken from a process-wide counter starting at 1, so each instance gets a distinct number.
	 */
	public int TransferDataID = m_NextID.getAndIncrement();// 请求编号，返回结果以RID对应
	public String requestType = "";
	public BSONObject SendData = new BasicBSONObject();
	public BSONObject ResultData = null;
	public int DisposeState = 0;// 1发送失败 2已发送 3已返回 4连接断开
	public String exception = "";// 错误代码，如0x03000004
	public Listeners.ResultDataListener resultDataListener = null;

	/**
	 * 发送的数据包：SendData加上Request和RID
	 */
	public byte[] getSendData() {
		BSONObject data = new BasicBSONObject();
		// Request and RID are put in after SendData's fields, so they replace keys with the same
		// name.
		data.putAll(SendData);
		data.put("Request", requestType);
		data.put("RID", TransferDataID);
		return BSON.encode(data);
	}

	public void SetResultData(BSONObject data) {
		ResultData = data;
		// A reply without Code leaves DisposeState as it was; data must not be null.
		if (data.containsField("Code")) {
			DisposeState = 3;
		}
	}

	public void OnMyAction() {
		if (resultDataListener != null) {
			resultDataListener.EndSend(this);
		}
	}

	public int GetCode() {
		if (ResultData != null && ResultData.containsField("Code")) {
			return (Integer) ResultData.get("Code");
		}
		if (exception.equals("")) {
			return 0;
		}
		// A reply Code wins; otherwise Integer.decode reads the hex prefix, so "0x03000004" gives
		// 50331652.
		return Integer.decode(exception);
	}

	public String GetMessage() {
		if (ResultData != null && ResultData.get("Message") != null) {
			return ResultData.get("Message").toString();
		}
		return "";
	}
}
