/*
 * Holds the callback interface through which a request reports that it has ended.
 */
package services;

public class Listeners {
	/**
	 * 请求结束（返回、发送失败或连接断开）时回调
	 */
	public interface ResultDataListener {
		public void EndSend(SocketTransferData data);
	}
}
