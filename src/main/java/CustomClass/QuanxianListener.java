/*
 * Callbacks for a true and a false outcome, each given a list position.
 */
package CustomClass;

/**
 * 响应接口，对应回调方法
 */
public interface QuanxianListener {
	public void OnTrueListener(int pos);

	public void OnFalseListener(int pos);
}
