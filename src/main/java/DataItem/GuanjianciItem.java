/*
 * Reads a BSON document into an id, a car brand name, a car type and a list of keyword strings.
 * The constructor copies each key only when present. Any exception is caught and ignored, so
 * fields read before the failure keep their values and later ones stay at their defaults.
 */
package DataItem;

import java.util.ArrayList;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

public class GuanjianciItem {
    private ObjectId id;
    private String        CarBrandName;
    /**
     * Initialised empty, so getKeywords never returns null for a document without "Keywords".
     */
    private ArrayList<String> Keywords = new ArrayList<>();
    private String CarType;

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public String getCarBrandName() {
        return CarBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        CarBrandName = carBrandName;
    }

    public GuanjianciItem(BSONObject object) {
        try {
            if (object.containsField("CarBrandName")) {
                CarBrandName = (String) object.get("CarBrandName");
            }
            if (object.containsField("Keywords")) {
                BasicBSONList list = (BasicBSONList) object.get("Keywords");
                for (int i = 0; i < list.size(); i++) {
                    // String.valueOf turns any element into text, so the number 5 becomes "5" and
                    // a null element becomes "null".
                    String Key = String.valueOf(list.get(i));
                    Keywords.add(Key);
                }
            }
            // Read after the keywords, so a failure while reading the keywords leaves id null.
            if (object.containsField("_id")) {
                id = (ObjectId) object.get("_id");
            }
            if (object.containsField("CarType")) {
                CarType = (String) object.get("CarType");
            }
        } catch (Exception e) {

        }
    }

    public ArrayList<String> getKeywords() {
        return Keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        Keywords = keywords;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }
}
