/*
 * Car model record read from a BSON document. The constructor copies _id, ImageID and Name when
 * each key is present and leaves absent fields at their defaults: null ids and an empty name.
 */
package Config;

import android.util.Log;

import org.bson.BSONObject;
import org.bson.types.ObjectId;

public class CarModelItem {
    ObjectId _ID;
    String _Name = "";
    ObjectId ImageID;
    public CarModelItem(BSONObject bson) {
        // Fields are read in order. A value of the wrong type throws ClassCastException, which is
        // caught and logged, and every field after it keeps its default.
        try {
            if (bson.containsField("_id")) {
                this._ID = (ObjectId) bson.get("_id");
            }
            if (bson.containsField("ImageID")) {
                this.ImageID = (ObjectId) bson.get("ImageID");
            }
            if (bson.containsField("Name")) {
                this._Name = (String) bson.get("Name");
            }
        } catch (Exception e) {
            Log.e("CarModelItem", e.getMessage());
        }
    }

    public ObjectId getImageID() {
        return ImageID;
    }

    public ObjectId get_ID() {
        return _ID;
    }

    public void set_ID(ObjectId _ID) {
        this._ID = _ID;
    }

    public String get_Name() {
        return _Name;
    }

    public void set_Name(String _Name) {
        this._Name = _Name;
    }

    public void setImageID(ObjectId imageID) {
        this.ImageID = imageID;
    }
}
