/*
 * Holds request names and field keys for merchant requests, several of which repeat values that
 * are also defined in RF.
 */
package Config;

public class RF_Merchant {

    //Request Name
    public static final String Request_GetPartsRequirements="SpeedParts.GetPartsRequirements";
    /**
     * These dotted names keep the part before the dot as part of the value.
     */
    public static final String Request_GetPartsRequirementInfo="SpeedParts.GetPartsRequirementInfo";
    public static final String Request_QuoteForPartsRequirement="SpeedParts.QuoteForPartsRequirement";
    public static final String Request_DiscardPartsRequirement="SpeedParts.DiscardPartsRequirement";


    public static final String Request_GetKeywords="SpeedParts.GetKeywords";
    /**
     * Same values as RF.Request_DrawCash and RF.Request_GetAccountInfo.
     */
    public static final String Request_DrawCash = "DrawCash";
    public static final String Request_GetAccountInfo = "GetAccountInfo";
    public static final String Request_GetMerchantStaffs = "GetMerchantStaffs";

    //Request Field
    public static final String RequestField_PartRequirementList="PartsRequirementList";
    public static final String RequestField_Type="Type";
    public static final String RequestField_Demander="Demander";
    public static final String RequestField_Address="Address";
    public static final String RequestField_Time="Time";
    public static final String RequestField_KeywordsList="KeywordsList";
    public static final String RequestField_JobName="JobName";
    /**
     * MerchantItem's bundle takes its ID, Address, PhoneNum and Stars keys from here but its name
     * key from RF; both name constants equal "Name".
     */
    public static final String RequestField_ID="ID";
    public static final String RequestField_Name="Name";
    public static final String RequestField_Distance="Distance";
    public static final String RequestField_PriceReport="PriceReport";
    public static final String RequestField_UserName="UserName";
    public static final String RequestField_PartsRequirementID="PartsRequirementID";

    public static final String RequestField_Keywords="Keywords";
    public static final String RequestField_Balance="Balance";
    public static final String RequestField_Amount="Amount";
    public static final String RequestField_Permissions="Permissions";
    public static final String RequestField_StaffList="StaffList";
    public static final String RequestField_PhoneNum="PhoneNum";
    /**
     * Same string that MerchantItem uses as a literal intent extra key in AddIntent and
     * ReadIntent.
     */
    public static final String RequestField_CanBespeak="CanBespeak";
    public static final String RequestField_Stars="Stars";
    public static final String RequestField_CarBrandName = "CarBrandName";
    public static final String RequestField_FrozenAmount = "FrozenAmount";


    /**
     * Lacks the RequestField_ prefix but has the same value as RF.RequestField_PartsProviderID.
     */
    public static final String PartsProviderID="PartsProviderID";
}
