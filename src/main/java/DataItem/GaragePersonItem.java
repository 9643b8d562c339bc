/*
 * Reads a person record from a BSON document into an id, name, job name, phone and permissions
 * string, copying each key only when present. The "Permissions" array is flattened into one
 * comma-joined string, so ["read","edit","pay"] becomes "read,edit,pay". An absent key or an empty
 * array leaves "".
 */
package DataItem;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

public class GaragePersonItem {
	private ObjectId  _id;
	private String Name;
	private String PhoneNum;
	private String JobName;
	private String Permissions="";//Array类型
	public GaragePersonItem(BSONObject data) {
		if (data.containsField("_id"))
		{
			_id=(ObjectId)data.get("_id");
		}
		if (data.containsField("Name"))
		{
			 Name=(String)data.get("Name");
		}
		if (data.containsField("JobName"))
		{
			JobName=(String)data.get("JobName");
		}
		if (data.containsField("PhoneNum"))
		{
			PhoneNum=(String)data.get("PhoneNum");
		}
		if (data.containsField("Permissions"))
		{
			BasicBSONList list =(BasicBSONList)data.get("Permissions");
			for(int i=0;i<list.size();i++)
			{	
				// The first element replaces the initial "", so the result has no leading comma;
				// each later element is appended after a comma using its toString.
				if (i>0)
				{
					Permissions+=","+list.get(i).toString();
				}
				else
				{
					Permissions=list.get(i).toString();
				}
			}
		}
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public String getPhoneNum() {
		return PhoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}
	public ObjectId get_id() {
		return _id;
	}
	public void set_id(ObjectId _id) {
		this._id = _id;
	}
	public String getPermissions() {
		return Permissions;
	}
	public void setPermissions(String permissions) {
		Permissions = permissions;
	}
}
