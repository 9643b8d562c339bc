/*
 * Holds the request name and field keys used for car model data.
 */
package Config;

public class RF_Car {

    //Request Field Of Request Name
    public static final String Request_GetCarModels="SpeedParts.GetCarModels";

    //Request Field
    public static final String RequestField_Name="Name";
    public static final String RequestField_AddTime="AddTime";
    public static final String RequestField_ParentID="ParentID";
    public static final String RequestField_Image="Image";
    /**
     * "ID" here differs from RF.RequestField_id, which is "_id".
     */
    public static final String RequestField_ID="ID";
    public static final String RequestField_ImageID="ImageID";
    public static final String RequestField_PlateID="PlateID";
    public static final String RequestField_Type="Type";


}
