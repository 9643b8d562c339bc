/*
 * Turns a BSON document into a list of merchant permission records. The outer constructor walks
 * the "PermissionList" array and wraps each element in a MerchanItem. Each MerchanItem reads its
 * own ids, names and string permissions, and wraps an optional nested "MerchantInfo" object in a
 * MerchantInfo holding a name and a LocationItem. Any key missing from the input leaves the
 * matching field null, or the list empty. The inner classes are not static, so each instance
 * belongs to an enclosing MyMerchantItem.
 */
package DataItem;

import Config.LocationItem;

import java.util.ArrayList;

import org.bson.BSONObject;
import org.bson.BasicBSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

public class MyMerchantItem {
	private ArrayList<MerchanItem> MerchanList = new ArrayList<MerchanItem>();
	/**
	 * Starts at 0; in this file it is only read and written through getIndex and setIndex.
	 */
	private int index=0;
	
	public MyMerchantItem() {
		
	}

	/**
	 * Each array element must be a BasicBSONObject, or the cast throws ClassCastException. Items
	 * are appended in array order. Without a "PermissionList" key the list stays empty.
	 */
	public MyMerchantItem(BSONObject data) {
		if (data.containsField("PermissionList")) {
			BasicBSONList PermissionList = (BasicBSONList) data
					.get("PermissionList");
			for (int i = 0; i < PermissionList.size(); i++) {
				BasicBSONObject basicBSONObject = (BasicBSONObject) PermissionList.get(i);
				MerchanItem item = new MerchanItem(basicBSONObject);
				MerchanList.add(item);
			}
			
		}	
	}

	
	/**
	 * Returns the field itself, so a caller that changes the list changes this object.
	 */
	public ArrayList<MerchanItem> getMerchanList() {
		return MerchanList;
	}

	public void setMerchanList(ArrayList<MerchanItem> merchanList) {
		MerchanList = merchanList;
	}
	
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public class MerchanItem {
		private ArrayList<String> Permissions = new ArrayList<String>();
		private ObjectId MerchantID;
		private String MerchantName;
		private String UserName;
		private String JobName;
		private MerchantInfo merchantInfo;

		/**
		 * Each key is optional and is read only when present. A value of another BSON type makes
		 * its cast throw ClassCastException.
		 */
		public MerchanItem(BSONObject data) {
			if (data.containsField("MerchantID")) {
				this.MerchantID = (ObjectId) data.get("MerchantID");
			}
			if (data.containsField("MerchantName")) {
				this.MerchantName = (String) data.get("MerchantName");
			}
			if (data.containsField("UserName")) {
				this.UserName = (String) data.get("UserName");
			}
			if (data.containsField("JobName")) {
				this.JobName = (String) data.get("JobName");
			}
			if (data.containsField("Permissions")) {
				BasicBSONList PermissionList = (BasicBSONList) data
						.get("Permissions");
				// Every element must be a String; permissions keep the array's order.
				for (int i = 0; i < PermissionList.size(); i++) {
					this.Permissions.add((String)PermissionList.get(i));
				}
			}
			if (data.containsField("MerchantInfo")) {
				BSONObject merchantinfoBson =   (BSONObject) data.get("MerchantInfo");
				this.merchantInfo = new MerchantInfo(merchantinfoBson);
			}

		}
		public ObjectId getMerchantID() {
			return MerchantID;
		}

		public void setMerchantID(ObjectId merchantID) {
			MerchantID = merchantID;
		}

		public MerchantInfo getMerchantInfo() {
			return merchantInfo;
		}

		public void setMerchantInfo(MerchantInfo merchantInfo) {
			this.merchantInfo = merchantInfo;
		}

		public String getMerchantName() {
			return MerchantName;
		}

		public void setMerchantName(String merchantName) {
			MerchantName = merchantName;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getJobName() {
			return JobName;
		}

		public void setJobName(String jobName) {
			JobName = jobName;
		}

		public ArrayList<String> getPermissions() {
			return Permissions;
		}

		public void setPermissions(ArrayList<String> permissions) {
			Permissions = permissions;
		}	
	}
	public class MerchantInfo {
		private LocationItem locationItem;
		private String name;
		/**
		 * The "Location" sub-document is handed whole to the LocationItem constructor. "Name" is
		 * read as a String.
		 */
		public MerchantInfo(BSONObject data) {
			if (data.containsField("Location")) {
				BSONObject bsonObject = (BSONObject) data.get("Location");
				this.locationItem = new LocationItem(bsonObject);
			}
			if (data.containsField("Name")) {
				this.name = (String) data.get("Name");
			}
		}
		public LocationItem getLocationItem() {
			return locationItem;
		}
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setLocationItem(LocationItem locationItem) {
			this.locationItem = locationItem;
		}	
	}
}
