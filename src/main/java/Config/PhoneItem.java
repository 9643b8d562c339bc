/*
 * Holds a phone number and an optional country code, both empty by default.
 */
package Config;

import org.bson.BSONObject;

public class PhoneItem {
	String _PhoneNum="";
	String _CountryCode="";
	
	public PhoneItem(){
		
	}
	public PhoneItem(String PhoneNum){
		_PhoneNum=PhoneNum;
	}
	
	public PhoneItem(String PhoneNum,String CountryCode){
		_PhoneNum=PhoneNum;
		_CountryCode=CountryCode;
	}
	
	/**
	 * Keys missing from the document leave the matching field empty.
	 */
	public PhoneItem(BSONObject bo){
		if(bo.containsField("PhoneNum"))
		_PhoneNum=(String)bo.get("PhoneNum");
		if(bo.containsField("CountryCode"))
		_CountryCode=(String)bo.get("CountryCode");
	}
	
	/**
	 * Returns the same value as get_PhoneNum; MerchantItem.ToBundle calls this one.
	 */
	public String getPhone(){
		return _PhoneNum;
	}

	public String get_PhoneNum() {
		return _PhoneNum;
	}

	public void set_PhoneNum(String _PhoneNum) {
		this._PhoneNum = _PhoneNum;
	}

	public String get_CountryCode() {
		return _CountryCode;
	}

	public void set_CountryCode(String _CountryCode) {
		this._CountryCode = _CountryCode;
	}
	
}
