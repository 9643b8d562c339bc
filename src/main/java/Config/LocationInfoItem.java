/*
 * Holds one located address: coordinates, address parts, accuracy and a capture time. It can be
 * built from a Baidu BDLocation, passed between components as Intent extras, persisted in the
 * "LocationInfo" SharedPreferences file, and exported as BSON. IsLocationInvalid treats data older
 * than five minutes as stale, measured from _UpDateTime.
 */
package Config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.mongodb.BasicDBObject;

import java.util.Date;

import org.bson.BSONObject;

public class LocationInfoItem {
    LocationItem _LocationItem = new LocationItem();
    String _Address = "";
    String _Province = "";
    String _City = "";
    String _District = "";
    String _Street = "";
    float _Radius=0;
    float _Direction=0;
    String _LocationType="";
    String _Time="";
    /**
     * Epoch zero by default. Only the BDLocation constructor updates it, since ReadIntent and
     * LoadFile do not, so items created any other way always count as stale.
     */
    Date _UpDateTime=new Date(0);
    /**
     * Radius, Direction and LocationType are not copied from the BDLocation and keep their
     * defaults of 0 and "". The update time is stamped with the current clock.
     */
    public LocationInfoItem(BDLocation location)
    {
        _LocationItem.set_Lat(location.getLatitude());
        _LocationItem.set_Lon(location.getLongitude());
        _Address=location.getAddrStr();
        _City=location.getCity();
        _District=location.getDistrict();
        _Province=location.getProvince();
        _Street=location.getStreet();
        _Time=location.getTime();
        _UpDateTime=new Date();
    }
    public LocationInfoItem()
    {

    }
    public void ReadIntent(Intent intent)
    {
        // Coordinates travel as the "lat;lon" text written by AddIntent. FromString returns null
        // when that text is not two parseable numbers.
        _LocationItem=LocationItem.FromString(intent.getStringExtra("LocationItem"));
        // A missing string extra leaves the field null rather than "".
        _Address=intent.getStringExtra("Address");
        _Province=intent.getStringExtra("Province");
        _City=intent.getStringExtra("City");
        _District=intent.getStringExtra("District");
        _Street=intent.getStringExtra("Street");
        _LocationType=intent.getStringExtra("LocationType");
        _Time=intent.getStringExtra("Time");
        // Missing float extras fall back to 0.
        _Direction=intent.getFloatExtra("Direction",0);
        _Radius=intent.getFloatExtra("Radius",0);
    }
    public void AddIntent(Intent intent)
    {
        intent.putExtra("LocationItem",_LocationItem.ToLatLngString());
        intent.putExtra("Address",_Address);
        intent.putExtra("Province",_Province);
        intent.putExtra("City",_City);
        intent.putExtra("District",_District);
        intent.putExtra("Street",_Street);
        intent.putExtra("LocationType",_LocationType);
        intent.putExtra("Time",_Time);
        intent.putExtra("Direction",_Direction);
        intent.putExtra("Radius",_Radius);
    }
    public void SaveFile(Context _context)
    {
        // Keys must match those read in LoadFile.
        SharedPreferences m_SP=_context.getSharedPreferences("LocationInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=m_SP.edit();
        editor.putString("LocationItem",_LocationItem.ToLatLngString());
        editor.putString("Address",_Address);
        editor.putString("Province",_Province);
        editor.putString("City",_City);
        editor.putString("District",_District);
        editor.putString("Street",_Street);
        editor.putString("LocationType",_LocationType);
        editor.putString("Time",_Time);
        editor.putFloat("Direction",_Direction);
        editor.putFloat("Radius",_Radius);
        // commit writes synchronously, so the values are on disk when SaveFile returns. Its
        // boolean result is ignored.
        editor.commit();
    }
    public void LoadFile(Context _context)
    {
        SharedPreferences m_SP=_context.getSharedPreferences("LocationInfo", Context.MODE_PRIVATE);
        // On a first run the default "" splits into a single element, so FromString returns null
        // and _LocationItem becomes null.
        _LocationItem=LocationItem.FromString(m_SP.getString("LocationItem",""));
        _Address=m_SP.getString("Address","");
        _Province=m_SP.getString("Province","");
        _City=m_SP.getString("City","");
        _District=m_SP.getString("District","");
        _Street=m_SP.getString("Street","");
        _LocationType=m_SP.getString("LocationType","");
        _Time=m_SP.getString("Time","");
        _Direction=m_SP.getFloat("Direction",0);
        _Radius=m_SP.getFloat("Radius",0);
    }
    /**
     * The coordinates are nested under "Location" as a {Lon, Lat} document. _UpDateTime is not
     * exported.
     */
    public BSONObject ToBsonObject()
    {
        BSONObject bson=new BasicDBObject();
        bson.put("Location",_LocationItem.ToBson());
        bson.put("Address",_Address);
        bson.put("Province",_Province);
        bson.put("City",_City);
        bson.put("District",_District);
        bson.put("Street",_Street);
        bson.put("LocationType",_LocationType);
        bson.put("Time",_Time);
        bson.put("Direction",_Direction);
        bson.put("Radius",_Radius);
        return bson;
    }
    public boolean IsLocationInvalid()
    {
        Date date=new Date();
        // 5*1000*60 = 300000 ms, which is five minutes. The test is strictly greater, so data
        // 299999 ms old is still valid and data 300001 ms old is stale.
        if(date.getTime()-_UpDateTime.getTime()>5*1000*60)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public LocationItem get_LocationItem() {
        return _LocationItem;
    }

    public void set_LocationItem(LocationItem _LocationItem) {
        this._LocationItem = _LocationItem;
    }

    public String get_Address() {
        return _Address;
    }

    public void set_Address(String _Address) {
        this._Address = _Address;
    }

    public String get_Province() {
        return _Province;
    }

    public void set_Province(String _Province) {
        this._Province = _Province;
    }

    public String get_City() {
        return _City;
    }

    public void set_City(String _City) {
        this._City = _City;
    }

    public String get_District() {
        return _District;
    }

    public void set_District(String _District) {
        this._District = _District;
    }

    public String get_Street() {
        return _Street;
    }

    public void set_Street(String _Street) {
        this._Street = _Street;
    }

    public float get_Direction() {
        return _Direction;
    }

    public void set_Direction(float _Direction) {
        this._Direction = _Direction;
    }

    public String get_LocationType() {
        return _LocationType;
    }

    public void set_LocationType(String _LocationType) {
        this._LocationType = _LocationType;
    }

    public String get_Time() {
        return _Time;
    }

    public void set_Time(String _Time) {
        this._Time = _Time;
    }

    public float get_Radius() {
        return _Radius;
    }

    public void set_Radius(float _Radius) {
        this._Radius = _Radius;
    }
}
