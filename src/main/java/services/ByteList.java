/*
 * ArrayList<Byte> under its own name, with serialVersionUID since ArrayList is Serializable.
 */
package services;

import java.util.ArrayList;

/**
 * 接收到的字节缓存
 */
public class ByteList extends ArrayList<Byte> {
	private static final long serialVersionUID = 1L;
}
