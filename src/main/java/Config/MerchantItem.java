/*
 * Holds one merchant's details and moves them between Android intents, bundles and database cursor
 * rows. AddIntent and ReadIntent form a pair that carries only the name, address, booking flag and
 * coordinates. ToBundle and GetMerchantItem form a second pair that carries the ID, name, address,
 * phone and stars, keyed by RF and RF_Merchant constants. The cursor constructor fills those same
 * five fields plus the type list and the location. On the receiving side of each path, fields that
 * path does not carry keep their declared defaults.
 */
package Config;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;

import org.bson.BSONObject;

public class MerchantItem {
	String _ID = "";
	String _Name = "";
	String _ShortName = "";
	String _Address = "";
	PhoneItem _PhoneNum = new PhoneItem();
	double _Stars = 0.0;
	long _StartTime = 0;
	long _CloseTime = 0;
	/**
	 * Starts null and is set only by the cursor constructor, ReadIntent or set_Location; AddIntent
	 * needs it to be set.
	 */
	LocationItem _Location = null;
	
	int _AverageSecond = 0;
	int _Queue = 0;
	int _WaitSecond = 0;
	
	boolean _Wash = false;
	boolean _Repair = false;
	String _Description = "";
	double _Distance = 0.0;
	boolean _CanBespeak = false;
	boolean _Running = false;
	String _Logo="";
	public String get_RepairContent() {
		return _RepairContent;
	}


	public void set_RepairContent(String _RepairContent) {
		this._RepairContent = _RepairContent;
	}


	String _RepairContent="";
	int _CommentCount=0;
	String _LowestPrice="";
	public String get_LowestPrice() {
		return _LowestPrice;
	}


	public void set_LowestPrice(String _LowestPrice) {
		this._LowestPrice = _LowestPrice;
	}


	public int get_CommentCount() {
		return _CommentCount;
	}


	public void set_CommentCount(int _CommentCount) {
		this._CommentCount = _CommentCount;
	}
	
	int _ServiceTrips=0;
	/**
	 * Integer codes parsed from the cursor's semicolon-separated Type column and joined back into
	 * that form by ToAllYeWuIntString.
	 */
	ArrayList<Integer> _Type = new ArrayList<Integer>();
	ArrayList<String> _Pictures=new ArrayList<String>();
	ArrayList<String> _BusinessTypes=new ArrayList<String>();
	public MerchantItem(){
	}
	
	/**
	 * Writes the extras that ReadIntent reads back. _Location must be non-null: otherwise a
	 * NullPointerException is thrown after Name, Address and CanBespeak are already on the intent
	 * but before Lat and Lon.
	 */
	public void AddIntent(Intent intent){
		intent.putExtra("Name",_Name);
		intent.putExtra("Address",_Address);
		intent.putExtra("CanBespeak",_CanBespeak);
		intent.putExtra("Lat", this._Location.get_Lat());
		intent.putExtra("Lon", this._Location.get_Lon());
	}
	
	/**
	 * Builds a fresh item from the five extras written by AddIntent. A missing string extra yields
	 * null, a missing flag yields false and missing coordinates yield 0.0. A new LocationItem is
	 * always attached, so get_Location is non-null here.
	 */
	public static MerchantItem ReadIntent(Intent intent){
		
		MerchantItem item = new MerchantItem();
		item.set_Name(intent.getStringExtra("Name"));
		item.set_Address(intent.getStringExtra("Address"));
		item.set_CanBespeak(intent.getBooleanExtra("CanBespeak", false));
		item.set_Location(new LocationItem());
		item.get_Location().set_Lat(intent.getDoubleExtra("Lat", 0.0));
		item.get_Location().set_Lon(intent.getDoubleExtra("Lon", 0.0));
		return item;
	}
	
	/**
	 * Reads the five keys that ToBundle writes. Any exception, for example from a null bundle,
	 * makes it return null rather than a partly filled item. A missing string key comes back null
	 * and a missing Stars key as 0.0.
	 */
	public static MerchantItem GetMerchantItem(Bundle bundle){
		try{	
		MerchantItem item = new MerchantItem();
		// RF_Merchant's ID key is "ID", not the "_id" held by RF.RequestField_id.
		item.set_ID(bundle.getString(RF_Merchant.RequestField_ID));
		item.set_Name(bundle.getString(RF.RequestField_Name));
		item.set_Address(bundle.getString(RF_Merchant.RequestField_Address));
		item.set_PhoneNum(new PhoneItem(bundle.getString(RF_Merchant.RequestField_PhoneNum)));
		item.set_Stars(bundle.getDouble(RF_Merchant.RequestField_Stars));
		return item;
		}
		catch(Exception e){
			return null;
		}
	}
	/**
	 * Writes the same five keys GetMerchantItem reads; get_PhoneNum must not return null here,
	 * since getPhone is called on it.
	 */
	public Bundle ToBundle(){
		Bundle bundle = new Bundle();
		bundle.putString(RF_Merchant.RequestField_ID, this.get_ID());
		bundle.putString(RF.RequestField_Name, this.get_Name());
		bundle.putString(RF_Merchant.RequestField_Address, this.get_Address());
		bundle.putString(RF_Merchant.RequestField_PhoneNum, this.get_PhoneNum().getPhone());
		bundle.putDouble(RF_Merchant.RequestField_Stars, this.get_Stars());
		return bundle;
	}
	/**
	 * Joins _Type with semicolons and no trailing separator. For example, [3, 7, 12] gives
	 * "3;7;12", a single entry [5] gives "5", and an empty list gives an empty string.
	 */
	public String ToAllYeWuIntString(){
		String str = "";
		for(int i=0;i<this._Type.size();i++){
			str+=this._Type.get(i);
			if(i<this._Type.size()-1)
			str+=";";
		}
		return str;
	}
	/**
	 * Reads one row. Any failure in the outer block stops reading at that point, so later fields
	 * keep their defaults, and _Location stays null unless both coordinates were read.
	 */
	public MerchantItem(Cursor cursor){
		try{
		_ID=cursor.getString(cursor.getColumnIndex("ID"));
		_Name=cursor.getString(cursor.getColumnIndex("Name"));
		_Address=cursor.getString(cursor.getColumnIndex("Address"));
		_PhoneNum=new PhoneItem(cursor.getString(cursor.getColumnIndex("PhoneNum")));
		_Stars=cursor.getDouble(cursor.getColumnIndex("Stars"));
		
		
		// This inner try lets a null or unreadable Type column leave _Type empty while Lon and Lat
		// are still read afterwards.
		try{
		String types=cursor.getString(cursor.getColumnIndex("Type"));
		String[] typelist=types.split(";");
		for(int i=0;i<typelist.length;i++){
			// entries that are not numbers are skipped
			int r;
			try{
				r=Integer.parseInt(typelist[i].trim());
			}
			catch(NumberFormatException e){
				// -1 marks a failed parse, so an entry that is literally -1 is dropped as well.
				// For example, "1; 2;x;-1" yields [1, 2].
				r=-1;
			}
			if(r!=-1)
			_Type.add(r);
		}
		}
		catch(Exception e){
			
		}
		
		double _Longitude=cursor.getDouble(cursor.getColumnIndex("Lon"));
		double _Latitude=cursor.getDouble(cursor.getColumnIndex("Lat"));
		
		// LocationItem is given longitude first, then latitude, matching the order in which the
		// two local values were read.
		_Location=new LocationItem(_Longitude,_Latitude);
		}
		catch(Exception e){}
	}
	
	
	
	public MerchantItem(BSONObject bo){
		
	}
	public String get_ID() {
		return _ID;
	}
	public void set_ID(String _ID) {
		this._ID = _ID;
	}
	public String get_Name() {
		return _Name;
	}
	public void set_Name(String _Name) {
		this._Name = _Name;
	}
	public String get_Address() {
		return _Address;
	}
	public void set_Address(String _Address) {
		this._Address = _Address;
	}
	public PhoneItem get_PhoneNum() {
		return _PhoneNum;
	}
	public void set_PhoneNum(PhoneItem _PhoneNum) {
		this._PhoneNum = _PhoneNum;
	}
	public double get_Stars() {
		return _Stars;
	}
	public void set_Stars(double _Stars) {
		this._Stars = _Stars;
	}
	public LocationItem get_Location() {
		return _Location;
	}
	public void set_Location(LocationItem _Location) {
		this._Location = _Location;
	}
	public int get_AverageSecond() {
		return _AverageSecond;
	}
	public void set_AverageSecond(int _AverageSecond) {
		this._AverageSecond = _AverageSecond;
	}
	public boolean is_Wash() {
		return _Wash;
	}
	public void set_Wash(boolean _Wash) {
		this._Wash = _Wash;
	}
	public boolean is_Repair() {
		return _Repair;
	}
	public void set_Repair(boolean _Repair) {
		this._Repair = _Repair;
	}
	public String get_Description() {
		return _Description;
	}
	public void set_Description(String _Description) {
		this._Description = _Description;
	}
	/**
	 * Returns the live list rather than a copy, so a caller that modifies it changes this item.
	 */
	public ArrayList<String> get_Pictures() {
		return _Pictures;
	}
	public void set_Pictures(ArrayList<String> _Pictures) {
		this._Pictures = _Pictures;
	}
	public int get_Queue() {
		return _Queue;
	}
	public void set_Queue(int _Queue) {
		this._Queue = _Queue;
	}
	/**
	 * Returns the live list, so adding to it changes what ToAllYeWuIntString produces.
	 */
	public ArrayList<Integer> get_Type() {
		return _Type;
	}
	public void set_Type(ArrayList<Integer> _Type) {
		this._Type = _Type;
	}
	public int get_WaitSecond() {
		return _WaitSecond;
	}
	public void set_WaitSecond(int _WaitSecond) {
		this._WaitSecond = _WaitSecond;
	}
	public double get_Distance() {
		return _Distance;
	}
	public void set_Distance(double _Distance) {
		this._Distance = _Distance;
	}
	public long get_StartTime() {
		return _StartTime;
	}
	public void set_StartTime(long _StartTime) {
		this._StartTime = _StartTime;
	}
	public long get_CloseTime() {
		return _CloseTime;
	}
	public void set_CloseTime(long _CloseTime) {
		this._CloseTime = _CloseTime;
	}
	public boolean get_CanBespeak() {
		return _CanBespeak;
	}
	public void set_CanBespeak(boolean _CanBespeak) {
		this._CanBespeak = _CanBespeak;
	}
	public boolean get_Running() {
		return this._Running;
	}
	public void set_Running(boolean _Running) {
		this._Running=_Running;
	}
	public String get_ShortName() {
		 // Falls back to the full name when the short name is empty or only whitespace. For
		 // example, a short name of " " with a name of "North Garage" returns "North Garage".
		 // _ShortName must not be null, since trim is called on it.
		 if (!_ShortName.trim().equals(""))
	            return _ShortName;
	        
	        return _Name;
		 
	}
	public void set_ShortName(String _ShortName) {
		this._ShortName=_ShortName;
	}
	public String get_Logo() {
	
		// An empty logo field yields a fixed image address built from the merchant ID plus ".jpg",
		// so each merchant still resolves to its own image; _Logo must not be null, since equals
		// is called on it.
		return this._Logo.equals("")?("http://images.carservice.example/Garages/"+this._ID+".jpg"):this._Logo;
	}
	public void set_Logo(String _Logo) {
		this._Logo=_Logo;
	}
	public int get_ServiceTrips() {
		return _ServiceTrips;
	}
	public void set_ServiceTrips(int _ServiceTrips) {
		this._ServiceTrips = _ServiceTrips;
	}
	public ArrayList<String> get_BusinessTypes() {
		return _BusinessTypes;
	}
	public void set_BusinessTypes(ArrayList<String> _BusinessTypes) {
		this._BusinessTypes = _BusinessTypes;
	}
	
}
