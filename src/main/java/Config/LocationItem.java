/*
 * A longitude/latitude pair that converts to and from Baidu LatLng, a BSON document, and the
 * "lat;lon" text used for Intents and SharedPreferences.
 */
package Config;

import com.baidu.mapapi.model.LatLng;
import com.mongodb.BasicDBObject;

import org.bson.BSONObject;

public class LocationItem {
    double _Lon=0;
    double _Lat=0;
    /**
     * Takes longitude first, unlike LatLng, which takes latitude first.
     */
    public LocationItem(double Lon,double Lat)
    {
        _Lat=Lat;
        _Lon=Lon;
    }
    public LocationItem()
    {

    }
    public LocationItem(LatLng ll)
    {
        _Lat=ll.latitude;
        _Lon=ll.longitude;
    }
    /**
     * Both fields may hold any numeric type. A missing field stays 0.
     */
    public LocationItem(BSONObject bson)
    {
        if(bson.containsField("Lon")) {
            _Lon = ((Number) bson.get("Lon")).doubleValue();
        }
        if(bson.containsField("Lat")) {
            _Lat = ((Number) bson.get("Lat")).doubleValue();
        }
    }
    public BSONObject ToBson()
    {
        BSONObject data = new BasicDBObject();
        data.put("Lon",_Lon);
        data.put("Lat",_Lat);
        return data;
    }
    public String ToLatLngString()
    {
        // Latitude comes first, so lat 39.9 and lon 116.4 give "39.9;116.4", the format FromString
        // parses.
        return _Lat+";"+_Lon;
    }
    /**
     * Returns a new item only when the text has exactly two ;-separated numbers. "39.9;116.4"
     * parses, "39.9" gives null, and "a;b" throws NumberFormatException, which is caught and also
     * gives null.
     */
    public static LocationItem FromString(String loca)
    {

        LocationItem item=new LocationItem();
        String[] list=loca.split(";");
        try{
            if(list.length==2)
            {
                item.set_Lat(Double.valueOf(list[0]));
                item.set_Lon(Double.valueOf(list[1]));
                return item;
            }
        }
        catch (Exception e)
        {}
        return  null;
    }
    public LatLng ToLatLng()
    {
        // Latitude is passed first to match the LatLng constructor.
        return new LatLng(_Lat,_Lon);
    }

    public void set_Lon(double _Lon) {
        this._Lon = _Lon;
    }
    public double get_Lon() {
        return _Lon;
    }
    public double get_Lat() {
        return _Lat;
    }
    public void set_Lat(double _Lat) {
        this._Lat = _Lat;
    }
}
