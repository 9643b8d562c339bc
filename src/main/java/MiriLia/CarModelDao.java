/*
 * Declares an empty class; DBManage holds a field of this type.
 */
package MiriLia;

public class CarModelDao {
}
