/*
 * Declares a constructor that accepts a BSON document and leaves its three private string fields
 * null.
 */
package DataItem;

import org.bson.BSONObject;

public class MainHelpListItem {
    public MainHelpListItem(BSONObject bson)
    {
    }
    private String PlateID;//车牌号
    private String type;
    private String PhoneNum;//联系人电话
}
