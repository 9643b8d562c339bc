/*
 * Builds a flat view of one BSON document: ids, part details, photo ids, a list of nested quote
 * entries, a timestamp, a rebate, and the demander's name, phone and coordinates. The constructor
 * is the only place data enters. It copies each key only if present and converts numbers through
 * Number, so integer, long and double encodings all work. Each nested "Quotes" element becomes a
 * Quotes instance. All parsing runs inside one try block with an empty catch, so the first failing
 * cast ends parsing and leaves every later field at its default.
 */
package DataItem;

import java.util.ArrayList;
import java.util.Date;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

public class BaojiaItem {
    private ObjectId id;
    private ObjectId Photo;
    /**
     * Initialised empty, so getPhotos returns an empty list rather than null when the document has
     * no "Photos" key.
     */
    private ArrayList<ObjectId> photos=new ArrayList<>();
    private  String        CarBrandName;		//车品牌方案名称
    /**
     * Kept as the raw subdocument; unlike the demander's location, it is not split into
     * coordinates.
     */
    private BSONObject location;
    // 指定配件品牌名称
    private  String        PartsBrand;
    private  String PartsName;   	   //配件名称
    private  String        PartsType;      	    //指定类型
    private String PriceReport;  //报价附言 文字说明

    /**
     * Held as text; the constructor turns the stored number into a decimal string.
     */
    private  String PartsCount;      	    //指定数量
    private Date date;
    private String name;//用户名称
    /**
     * Holds the top-level "Rebate" after the constructor divides it by 100.
     */
    private int rebate;
    private String phoneNum;
    /**
     * Filled in document order from the "Quotes" array; stays empty when the key is absent.
     */
    private ArrayList<Quotes> quotesArrayList=new ArrayList<>();
    private  String        Description;      	    //描述
        /**
         * Set from Demander.Location; stays 0 when that subdocument or its Lon/Lat keys are
         * missing.
         */
        double _Lon=0;
    double _Lat=0;

    public ArrayList<ObjectId> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<ObjectId> photos) {
        this.photos = photos;
    }

    public ArrayList<Quotes> getQuotesArrayList() {
        return quotesArrayList;
    }

    public void setQuotesArrayList(ArrayList<Quotes> quotesArrayList) {
        this.quotesArrayList = quotesArrayList;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing BaojiaItem; the outer
     * constructor creates them while parsing.
     */
    public class Quotes{
        private int Price;
        private int Rebate;
        private boolean LowerPrice;
        private boolean MoreRebate;

        public int getPrice() {
            return Price;
        }

        public void setPrice(int price) {
            Price = price;
        }

        public int getRebate() {
            return Rebate;
        }

        public void setRebate(int rebate) {
            Rebate = rebate;
        }

        public boolean isMoreRebate() {
            return MoreRebate;
        }

        public void setMoreRebate(boolean moreRebate) {
            MoreRebate = moreRebate;
        }

        public boolean isLowerPrice() {
            return LowerPrice;
        }

        public void setLowerPrice(boolean lowerPrice) {
            LowerPrice = lowerPrice;
        }

        /**
         * Price and Rebate accept any numeric encoding and keep their raw values, with no division
         * by 100. The flags are unboxed from Boolean. Missing keys leave 0 and false.
         */
        public Quotes(BSONObject object) {
            if (object.containsField("Price")) {
                Price = ((Number) object.get("Price")).intValue();
            }
            if (object.containsField("Rebate")) {
                Rebate = ((Number) object.get("Rebate")).intValue();
            }
            if (object.containsField("LowerPrice")) {
                LowerPrice = (boolean) object.get("LowerPrice");
            }
            if (object.containsField("MoreRebate")) {
                MoreRebate = (boolean) object.get("MoreRebate");
            }
        }
    }

    public int getRebate() {
        return rebate;
    }

    public void setRebate(int rebate) {
        this.rebate = rebate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }
    public BSONObject getLocation() {
        return location;
    }

    public void setLocation(BSONObject location) {
        this.location = location;
    }

    public ObjectId getPhoto() {
        return Photo;
    }

    public void setPhoto(ObjectId photo) {
        Photo = photo;
    }

    /**
     * Keys are read in a fixed order, which matters because of the empty catch. For example, if
     * one "Photos" element is not an ObjectId, the quotes, report text, time, rebate and demander
     * fields are never set.
     */
    public BaojiaItem(BSONObject object) {
        try {
            if (object.containsField("_id")) {
                id = (ObjectId) object.get("_id");
            }
            if (object.containsField("CarBrandName")) {
                CarBrandName = (String) object.get("CarBrandName");
            }
            if (object.containsField("Location")) {
                location = (BSONObject) object.get("Location");
            }
            if (object.containsField("PartsCount")) {
                // intValue drops any fraction: a stored 3.0 becomes "3" and 2.7 becomes "2".
                PartsCount = ((Number) object.get("PartsCount")).intValue() + "";
            }
            if (object.containsField("PartsBrand")) {
                PartsBrand = (String) object.get("PartsBrand");
            }
            if (object.containsField("PartsName")) {
                PartsName = (String) object.get("PartsName");
            }
            if (object.containsField("PartsType")) {
                PartsType = (String) object.get("PartsType");
            }
            if (object.containsField("Description")) {
                Description = (String) object.get("Description");
            }
            if (object.containsField("Photo")) {
                Photo = (ObjectId) object.get("Photo");
            }
            if (object.containsField("Photos")) {
                // Each array element is cast to ObjectId and appended in order.
                BasicBSONList list = (BasicBSONList) object.get("Photos");
                for (int i = 0; i < list.size(); i++) {
                    ObjectId photoo = (ObjectId) list.get(i);
                    photos.add(photoo);
                }
            }
            if (object.containsField("Quotes")) {
                BasicBSONList list = (BasicBSONList) object.get("Quotes");
                for (int i = 0; i < list.size(); i++) {
                    // Each element must be a subdocument; it is handed to the Quotes constructor.
                    BSONObject lis = (BSONObject) list.get(i);
                    Quotes quotes = new Quotes(lis);
                    quotesArrayList.add(quotes);
                }
            }
            if (object.containsField("PriceReport")) {
                PriceReport = (String) object.get("PriceReport");
            }
            if (object.containsField("Time")) {
                date = (Date) object.get("Time");
            }
            if (object.containsField("Rebate")) {
                rebate = ((Number) object.get("Rebate")).intValue();
                // Integer division truncates: a stored 850 gives 8, and any value from -99 to 99
                // gives 0.
                rebate = rebate/100;
            }
            if (object.containsField("Demander")) {
                // The demander subdocument supplies the name, phone and coordinates; each inner
                // key is optional.
                BSONObject received = (BSONObject) object.get("Demander");
                if (received.containsField("Name")) {
                    name = (String) received.get("Name");
                }
                if (received.containsField("PhoneNum")) {
                    phoneNum = (String) received.get("PhoneNum");
                }
                if (received.containsField("Location")) {
                    BSONObject ba = (BSONObject) received.get("Location");
                    if (ba.containsField("Lon")) {
                        // Any numeric type: a whole-number coordinate may come as an integer.
                        _Lon = ((Number) ba.get("Lon")).doubleValue();
                    }
                    if (ba.containsField("Lat")) {
                        _Lat = ((Number) ba.get("Lat")).doubleValue();
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    public String getCarBrandName() {
        return CarBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        CarBrandName = carBrandName;
    }

    public String getPartsBrand() {
        return PartsBrand;
    }

    public void setPartsBrand(String partsBrand) {
        PartsBrand = partsBrand;
    }

    public String getPartsName() {
        return PartsName;
    }

    public void setPartsName(String partsName) {
        PartsName = partsName;
    }

    public String getPartsType() {
        return PartsType;
    }

    public void setPartsType(String partsType) {
        PartsType = partsType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getPartsCount() {
        return PartsCount;
    }

    public void setPartsCount(String partsCount) {
        PartsCount = partsCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceReport() {
        return PriceReport;
    }

    public void setPriceReport(String priceReport) {
        PriceReport = priceReport;
    }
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
