/*
 * Collects string constants used as field keys and request names, so callers share one spelling
 * for each. Values are matched exactly, case included, so changing a value changes the key for
 * every user of that constant. Several constants share a value, and some values differ from the
 * spelling of their constant names, as noted below. MerchantItem uses RequestField_Name for its
 * bundle. NotificationItem's BSON reader uses literal keys equal to RequestField_id, Title,
 * Message, Content, Img, Url, Time and AUDIO.
 */
package Config;

public class RF {
    public  static final  String RequestField_Content="Content";
    public  static final  String RequestField_Title="Title";
    public  static final  String RequestField_AccountName="AccountName";
    public  static final  String RequestField_UserID="UserID";
    public  static final  String RequestField_AccountID="AccountID";
    public  static final  String RequestField_HelpName="HelpName";
    public  static final  String ResultField_Code="Code";
    /**
     * RequestField_id, RequestField_Partid and RequestToServer_id all equal "_id", the key
     * NotificationItem reads for its ID; they are separate constants, so editing one leaves the
     * others unchanged.
     */
    public  static final  String RequestField_id = "_id";
    public  static final  String RequestField_Time = "Time";
    public  static final  String RequestField_LastVersion = "LastVersion";
    /**
     * The constant ends in URL, but its key is spelled "DownloadUrl", so lookups have to go
     * through the constant rather than the spelling of its name.
     */
    public  static final  String RequestField_DownloadURL = "DownloadUrl";
    public  static final  String RequestField_ForceUpdate = "ForceUpdate";
    public  static final  String RequestField_AuthedUserID = "AuthedUserID";
    public  static final  String RequestField_ModelList = "ModelList";
    public  static final  String RequestField_ParentID = "ParentID";
    public  static final  String RequestField_Image = "Image";
    public  static final  String RequestField_CountryCode = "CountryCode";
    public  static final  String RequestField_IdentifyCode = "IdentifyCode";
    public  static final  String RequestField_Location = "Location";
    public  static final  String RequestField_LocationInfo = "LocationInfo";
    public  static final  String RequestField_Lat = "Lat";
    public  static final  String RequestField_Lon = "Lon";
    public  static final  String RequestField_Data = "Data";
    public  static final  String RequestField_Url = "Url";
    /**
     * RequestField_Description and RequestField_PartDescription both equal "Description", so
     * within any one map they address the same key.
     */
    public  static final  String RequestField_Description = "Description";
    public  static final  String RequestField_RID = "RID";
    public  static final  String RequestField_MerchantID = "MerchantID";
    public  static final  String RequestField_MerchantName = "MerchantName";
    public  static final  String RequestField_Quotes = "Quotes";
    public  static final  String RequestField_Message="Message";
    public  static final  String RequestField_Photos = "Photos";
    public  static final  String RequestField_PartDescription="Description";
    /**
     * The key is "PartsRequirementList", with Parts in the plural, the same value as
     * RF_Merchant.RequestField_PartRequirementList.
     */
    public  static final  String RequestField_PartRequirementList="PartsRequirementList";
    public  static final  String RequestField_PartsType="PartsType";
    public  static final  String RequestField_PartsBrand="PartsBrand";
    public  static final  String RequestField_PartsName="PartsName";
    public  static final  String RequestField_PartsCount="PartsCount";
    public  static final  String RequestField_Amount="Amount";
    public  static final  String RequestField_NotificationShow="NotificationShow";
    public  static final  String RequestField_ToastShow="ToastShow";
    public  static final  String RequestField_DialogShow="DialogShow";
    public  static final  String RequestField_MoreRebate = "MoreRebate";

	public  static final  String RequestField_DialogButtonName="DialogButtonName";
	/**
	 * Same value as RF_Merchant.PartsProviderID.
	 */
	public  static final  String RequestField_PartsProviderID="PartsProviderID";
	public  static final  String RequestField_PartsProviderQuotesID="PartsProviderQuotesID";

	public  static final  String RequestField_Keywords="Keywords";
	public  static final  String RequestField_BankAccount="BankAccount";
	public  static final  String RequestField_BankName="BankName";
    public static final String RequestField_DepositBank = "DepositBank";

	public  static final  String RequestField_Price="Price";

    public  static final  String RequestField_CarBrandName="CarBrandName";
    public static final String RequestField_CarBrandID = "CarBrandID";
    public static final String RequestField_CarType = "CarType";
    public  static final  String RequestField_WithImage = "WithImage";

    public  static final  String RequestField_PageIndex = "PageIndex";
    public  static final  String RequestField_MerchantInfo = "MerchantInfo";
    public  static final  String RequestField_PriceReport = "PriceReport";

    public  static final  String RequestField_StartDate = "StartDate";
    public  static final  String RequestField_EndDate = "EndDate";
    public  static final  String RequestField_LowerPrice = "LowerPrice";
    public  static final  String RequestField_Rebate = "Rebate";

    public  static final  String RequestField_Balance = "Balance";
    public  static final  String RequestField_FrozenAmount = "FrozenAmount";
    public  static final  String RequestField_GfsID = "GfsID";
    /**
     * Equals the key NotificationItem reads for its image.
     */
    public  static final  String RequestField_Img = "Img";

    public  static final  String RequestField_StaffID = "StaffID";
    public  static final  String RequestField_PermissionList = "PermissionList";
    /**
     * Shares the value "_id" with RequestField_id and RequestToServer_id.
     */
    public  static final  String RequestField_Partid = "_id";
    public  static final  String RequestField_PermissionNames = "PermissionNames";
    public  static final  String RequestField_FileID = "FileID";

    public  static final  String RequestField_KeywordID = "KeywordID";
    /**
     * Same value as RF_Merchant.RequestField_Name and RF_Car.RequestField_Name; MerchantItem uses
     * this one for its bundle's name key.
     */
    public  static final  String RequestField_Name = "Name";
    public  static final  String RequestField_Password = "Password";
    public  static final  String RequestField_UserName = "UserName";
    /**
     * All capitals, matching the key NotificationItem reads for its audio field.
     */
    public  static final String RequestField_AUDIO="AUDIO";
    public  static final String RequestField_Photo="Photo";
    public  static final String RequestField_ItemList="ItemList";
    public static final String RequestField_NoticeTitle="NoticeTitle";
    public static final String RequestField_NoticeContent="NoticeContent";
    public static final String RequestField_NoticeType="NoticeType";
    public static final String RequestField_NoticeImage="NoticeImage";
    public static final String RequestField_UpdataType="UpdataType";
	/**
	 * The token key is the short form "UToken", not the constant's suffix.
	 */
	public static final String RequestField_UserToken="UToken";
	public static final String RequestField_NoticeCommand="NoticeCommand";
    public static final String RequestField_NoticeCommandParameter="NoticeCommandParameter";
    /**
     * In the device constants below, ID maps to "DeviceID", Name to "DeviceName" and Version to
     * "Ver". "DeviceID" is also the column name the NotificationItem cursor constructor reads its
     * ID from.
     */
    public static final String PRF_RequestField_DeviceInfo="Device";

    public static final String RF_RequestField_App="App";
    /**
     * The version key is shortened to "AppVer".
     */
    public static final String RF_RequestField_AppVersion="AppVer";

    public static final String PRF_DeviceField_ID="DeviceID";
    public static final String PRF_DeviceField_OS="OS";
    public static final String PRF_DeviceField_Name="DeviceName";
    public static final String PRF_DeviceField_Language="Language";
    public static final String PRF_DeviceField_Version="Ver";

    /**
     * Several RequestToServer_ values equal RequestField_ values. For example,
     * RequestToServer_Title and RequestField_Title are both "Title", and RequestToServer_Message
     * and RequestField_Message are both "Message".
     */
    public  static final String RequestField_Request = "Request";
    public  static final String RequestToServer_id = "_id";

    public static final String RequestToServer_Buttons = "Buttons";
    public static final String RequestToServer_Type = "Type";
    public static final String RequestToServer_Action = "Action";
    public static final String RequestToServer_Target = "Target";
    public static final String RequestToServer_Message = "Message";
    public static final String RequestToServer_Title = "Title";
    public static final String RequestToServer_ObjectChanged = "ObjectChanged";
    public static final String RequestToServer_Name = "Name";
    public static final String RequestToServer_Params = "Params";
    public static final String RequestToServer_Dialog = "Dialog";
    public static final String RequestToServer_Toast = "Toast";
    public static final String RequestToServer_Notify = "Notify";

    /**
     * Request_ constants hold request names. In the dotted ones below, the part before the dot
     * belongs to the value and must be kept when the name is compared.
     */
    public static final String Request_AutoLogin = "AutoLogin";
    public static final String Request_AddMerchantStaff = "AddMerchantStaff";
    public static final String Request_ChangeStaffInfo = "ChangeStaffInfo";
    public static final String Request_DeleteMerchantStaff = "DeleteMerchantStaff";
    public static final String Request_SystemNotice = "SystemNotice";
    public static final String Request_GetNotifications = "GetNotifications";
    public static final String Request_GetGfsData = "GetGfsData";
    public static final String Request_Login = "Login";
    /**
     * Request_DrawCash and Request_GetAccountInfo have the same values as the RF_Merchant
     * constants of the same names.
     */
    public static final String Request_DrawCash = "DrawCash";
    public static final String Request_GetHelpText = "GetHelpText";
    public static final String Request_GetAccountInfo = "GetAccountInfo";
    public static final String Request_ChangeBankAccount = "ChangeBankAccount";
    public static final String Request_GetAccountRunnings = "GetAccountRunnings";
    public static final String Request_VersionUpdate = "VersionUpdate";
    public static final String Request_GetIdentifyCode = "GetIdentifyCode";
    public static final String Request_ChangePassword = "ChangePassword";
    public static final String Request_GetCarModelList = "GetCarModelList";

    /**
     * Same value as RF_Merchant.Request_GetPartsRequirements; they are independent constants, so
     * editing one leaves the other unchanged.
     */
    public static final String Request_GetPartsRequirements = "SpeedParts.GetPartsRequirements";
	public static final String Request_AddKeywords = "SpeedParts.AddKeywords";
	public static final String Request_DelKeywords = "SpeedParts.DelKeywords";

	public static final String Request_CreatePartsRequirement = "SpeedParts.CreatePartsRequirement";
	public static final String Request_GetPermissionNames = "SpeedParts.GetPermissionNames";
	/**
	 * Unlike its neighbours, this name has no dotted prefix.
	 */
	public static final String Request_LoadGridFile = "LoadGridFile";

    public static final String Request_ReportRescuerLocation="SpeedParts.ReportRescuerLocation";
	/**
	 * Named without the Request_ prefix, though its value is a dotted request name like those
	 * above.
	 */
	public static final String QueryPartsProviderPermissions="SpeedParts.QueryPartsProviderPermissions";

}
