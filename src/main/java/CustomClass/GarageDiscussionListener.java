/*
 * Callbacks that receive a list position for delete and edit actions.
 */
package CustomClass;

public interface GarageDiscussionListener {
	
	public void OnDeleteGListener(int pos);
	public void OnDeleteListener(int pos);
	public void OnGuanjianciXiugaiListener(int pos);
}
