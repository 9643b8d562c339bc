/*
 * Holds one longitude/latitude pair and converts it between BSON documents, Baidu map LatLng
 * objects and a "lat;lon" text form. Both coordinates stay 0 until a constructor or setter assigns
 * them.
 */
package DataItem;

import com.baidu.mapapi.model.LatLng;
import com.mongodb.BasicDBObject;

import org.bson.BSONObject;

public class LocationItem {
    public LocationItem(){

    }
    public LocationItem(double Lon,double Lat){
        _Lat=Lat;
        _Lon=Lon;
    }
    public LocationItem(LatLng ll){
        _Lat=ll.latitude;
        _Lon=ll.longitude;
    }
    public LocationItem(BSONObject bson){
        if (bson.containsField("Lon"))
        {
            // Cast to Double, so the stored value must be a double; a missing key leaves 0.
            _Lon=(Double)bson.get("Lon");
        }
        if (bson.containsField("Lat"))
        {
            _Lat=(Double)bson.get("Lat");
        }
    }

    public BSONObject ToBson(){
        BSONObject data = new BasicDBObject();
        data.put("Lon", _Lon);
        data.put("Lat", _Lat);
        return data;
    }
    // Format: lat;lon
    public String ToLatLngString(){
        return _Lat+";"+_Lon;
    }
    /**
     * Reads the order that ToLatLngString writes: "31.2;121.5" gives latitude 31.2 and longitude
     * 121.5. Any other number of parts, or a part that Double.valueOf cannot parse, returns null.
     */
    public static LocationItem FromString(String loca)
    {
        LocationItem item = new LocationItem();
        String[] list = loca.split(";");
        try
        {
            if(list.length==2)
            {
                item.set_Lat(Double.valueOf(list[0]));
                item.set_Lon(Double.valueOf(list[1]));
                return item;
            }
        }
        catch(Exception ex)
        {
        }
        return null;
    }

    public LatLng ToLatLng(){
        // LatLng takes latitude first, the reverse of the key order used in ToBson.
        return new LatLng(_Lat,_Lon);
    }
    double _Lon=0;
    double _Lat=0;

    public double get_Lon() {
        return _Lon;
    }

    public void set_Lon(double _Lon) {
        this._Lon = _Lon;
    }

    public double get_Lat() {
        return _Lat;
    }

    public void set_Lat(double _Lat) {
        this._Lat = _Lat;
    }
}
