/*
 * Request list shared by the sending, receiving and connecting threads; each method locks the
 * instance.
 */
package services;

import java.util.ArrayList;

/**
 * 请求列表，发送线程、接收线程和连接线程共用
 */
public class SocketTransferDataList {
	public ArrayList<SocketTransferData> list = new ArrayList<SocketTransferData>();

	public synchronized int size() {
		return list.size();
	}

	public synchronized SocketTransferData get(int index) {
		return list.get(index);
	}

	public synchronized void Add(SocketTransferData data) {
		list.add(data);
	}

	public synchronized void Remove(SocketTransferData data) {
		list.remove(data);
	}

	/**
	 * 根据请求编号查找，没有时返回null
	 */
	public synchronized SocketTransferData GetTransferDataID(int TransferDataID) {
		// Linear search that returns the first match; IDs are distinct because SocketTransferData
		// uses a shared counter.
		for (SocketTransferData data : list) {
			if (data.TransferDataID == TransferDataID) {
				return data;
			}
		}
		return null;
	}
}
