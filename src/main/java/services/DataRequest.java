/*
 * Builds request messages for a socket connection: each static method creates a new
 * SocketTransferData, sets its requestType to the operation name the other side matches on, fills
 * SendData with named parameters, and returns the object without sending it. The methods share no
 * state and can be called in any order, and each call returns its own object. Some operation names
 * carry a "SpeedParts." prefix and others do not, so a new request must copy the exact string.
 * Keys are case-sensitive strings, and several methods send a parameter under a key that differs
 * from its Java name.
 */
package services;

import java.util.ArrayList;
import java.util.Date;

import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

/**
 * 请求点类
 * 
 */
public class DataRequest
{
    /**
     * Builds a request for a verification code for a phone number. The number goes under
     * "PhoneNum", the same key Login uses, and no check is made here for null or empty input.
     */
    public static SocketTransferData GetIdentifyCode(String phone)
    {
        SocketTransferData data = new SocketTransferData();
        data.requestType = "GetIdentifyCode";
        data.SendData.put("PhoneNum", phone);
        return data;
    }
    
    /**
     * 登录
     * @param phone
     * @param password
     * @return
     */
    public static SocketTransferData Login(String phone, String password)
    {
        SocketTransferData data = new SocketTransferData();
        data.requestType = "Login";
        data.SendData.put("PhoneNum", phone);
        // The password is put as given under "Password"; no hashing or encoding is done in this
        // method.
        data.SendData.put("Password", password);
        return data;
    }
    
    /**
     * 获取配件商权限
     * @return
     */
    public static SocketTransferData QueryGaragePermission()
    {
        SocketTransferData data = new SocketTransferData();
        // The operation string asks for parts provider permissions. Only this string reaches the
        // other side, so the method name has no effect on which operation runs.
        data.requestType = "SpeedParts.QueryPartsProviderPermissions";
        return data;
    }
    
    /**
     * 获取配件询价单
     * @param AccountID
     * @param StartDate
     * @param EndDate
     * @return
     */
    public static SocketTransferData GetPartsRequirements(ObjectId AccountID, Date StartDate, Date EndDate)
    {
    	SocketTransferData data = new SocketTransferData();
    	data.requestType = "SpeedParts.GetPartsRequirements";		
    	// The account id is sent as "PartsProviderID", so the caller must pass the parts
    	// provider's id. Both dates are put as Date objects with no order check, so a start date
    	// after the end date is sent unchanged.
    	data.SendData.put("PartsProviderID", AccountID);
    	data.SendData.put("StartDate", StartDate);
    	data.SendData.put("EndDate", EndDate);
    	return data;
    }
    
    /**
     * 获得配件询价单信息
     * @param AccountID
     * @param PartsRequirementID
     * @return
     */
    public static SocketTransferData GetPartsRequirementInfo(ObjectId AccountID, ObjectId PartsRequirementID)
    {
    	SocketTransferData data = new SocketTransferData();
    	data.requestType = "SpeedParts.GetPartsRequirementInfo";		
    	// This request and DiscardPartsRequirement send the same two keys and differ only in
    	// requestType, so that string alone decides between reading and discarding.
    	data.SendData.put("PartsProviderID", AccountID);
    	data.SendData.put("PartsRequirementID", PartsRequirementID);
    	return data;
    }
    
    /**
     * 抛弃配件询价单
     * @param AccountID
     * @param PartsRequirementID
     * @return
     */
    public static SocketTransferData DiscardPartsRequirement(ObjectId AccountID, ObjectId PartsRequirementID)
    {
    	SocketTransferData data = new SocketTransferData();
    	data.requestType = "SpeedParts.DiscardPartsRequirement";		
    	data.SendData.put("PartsProviderID", AccountID);
    	data.SendData.put("PartsRequirementID", PartsRequirementID);
    	return data;
    }
    
    /**
     * 为配件询价单报价
     * @param PartsType
     * @param PartsBrand
     * @param Description
     * @param Price
     * @param Rebate
     * @param Photos
     * @param PartsProviderID
     * @param PartsProviderQuotesID
     * @return
     */
    public static SocketTransferData QuoteForPartsRequirement(String PartsType, String PartsBrand, String Description, int Price, int Rebate, BasicBSONList Photos, ObjectId PartsProviderID, ObjectId PartsProviderQuotesID)
    {
    	SocketTransferData data = new SocketTransferData();
    	data.requestType = "SpeedParts.QuoteForPartsRequirement";		
    	data.SendData.put("PartsType", PartsType);
    	data.SendData.put("PartsBrand", PartsBrand);
    	data.SendData.put("Description", Description);
    	// Price and Rebate are ints put without scaling or range checks, so their unit must match
    	// what the receiving side expects.
    	data.SendData.put("Price", Price);
    	data.SendData.put("Rebate", Rebate);
    	// Photos goes in as the caller's BSON list, and a null list is not replaced with an empty
    	// one.
    	data.SendData.put("Photos", Photos);
    	data.SendData.put("PartsProviderID", PartsProviderID);
    	data.SendData.put("PartsProviderQuotesID", PartsProviderQuotesID);
    	return data;
    }
    
	/**
     * 获取商家人员集合
     * @param AccountID
     * @return
     */
    public static SocketTransferData GetMerchantStaffs(ObjectId AccountID)
    {
        SocketTransferData data = new SocketTransferData();
        data.requestType = "GetMerchantStaffs";
        // The merchant's account id is sent under "MerchantID", the same key used by
        // AddMerchantStaff and DeleteMerchantStaff.
        data.SendData.put("MerchantID", AccountID);
        return data;
    }
    
    /**
     * 获取账户信息
     * @param AccountID
     * @return
     */
    public static SocketTransferData GetAccountInfo(ObjectId AccountID)
    {
        SocketTransferData data = new SocketTransferData();
        data.requestType = "GetAccountInfo";
        data.SendData.put("AccountID", AccountID);
        return data;
    }
    
    /**
     * 获取关键字
     * @param AccountID
     * @return
     */
    public static SocketTransferData GetKeywords(ObjectId AccountID)
    {
        SocketTransferData data = new SocketTransferData();
        // Keywords are requested per parts provider, so the account id travels as
        // "PartsProviderID", as in the other SpeedParts requests.
        data.requestType = "SpeedParts.GetKeywords";
        data.SendData.put("PartsProviderID", AccountID);
        return data;
    }
    
    /**
     * 提现
     * @param GarageID
     * @param money
     * @return
     */
    public static SocketTransferData DrawCash(
    		ObjectId GarageID, int money)
    {
    	SocketTransferData data = new SocketTransferData();
		data.requestType = "DrawCash";
		// The GarageID parameter is sent under "AccountID", and the amount is sent as an int under
		// "Amount". No sign or zero check is made here.
		data.SendData.put("AccountID", GarageID);
		data.SendData.put("Amount", money);
		return data;
    }

	/**
	 * 修改密码
	 * @param newPassword
	 * @return
	 */
	public static SocketTransferData ChangePassword(String newPassword)
	{
		SocketTransferData data = new SocketTransferData();
        data.requestType = "ChangePassword";
        // Only the new password is put in SendData; no account id or old password is included.
        data.SendData.put("Password", newPassword);
        return data;
	}

	/**
	 * 更改银行帐户
	 * @param AccountID
	 * @param BankName
	 * @param DepositBank
	 * @param BankAccount
	 * @param AccountName
	 * @return
	 */
	public static SocketTransferData ChangeBankAccountRequirement(
			ObjectId AccountID, String BankName, String DepositBank,
			String BankAccount, String AccountName)
	{
		SocketTransferData data = new SocketTransferData();
        // The operation name is "ChangeBankAccount", shorter than the method name. All four bank
        // fields are sent as strings without validation.
        data.requestType = "ChangeBankAccount";
        data.SendData.put("AccountID", AccountID);
        data.SendData.put("BankName", BankName);
        data.SendData.put("DepositBank", DepositBank);
        data.SendData.put("BankAccount", BankAccount);
        data.SendData.put("AccountName", AccountName);
        return data;
	}

	/**
	 * 自动登录
	 * @param userId
	 * @param userToken
	 * @return
	 */
	public static SocketTransferData AutoLogin(String userId, String userToken)
	{
		SocketTransferData data = new SocketTransferData();
        data.requestType = "AutoLogin";
        // The user id string is parsed into an ObjectId here, so a string that is not a valid
        // ObjectId hex form throws IllegalArgumentException before the request is complete. The
        // token is sent as a plain string under "UToken".
        data.SendData.put("UserID", new ObjectId(userId));
        data.SendData.put("UToken", userToken);
        return data;
	}

	/**
	 * 获取后台权限列表
	 * @return
	 */
	public static SocketTransferData GetPermissionNames()
	{
		SocketTransferData data = new SocketTransferData();
        // Takes no parameters, so SendData stays empty and only the operation name is sent.
        data.requestType = "SpeedParts.GetPermissionNames";
        return data;
	}

	/**
	 * 添加商家用户
	 * @param AccountID
	 * @param Name
	 * @param PhoneNum
	 * @param JobName
	 * @param Permissions
	 * @return
	 */
	public static SocketTransferData AddMerchantStaff(ObjectId AccountID,
			String Name, String PhoneNum, String JobName,
			ArrayList<String> Permissions)
	{
		SocketTransferData data = new SocketTransferData();
        // Permissions is put as the given list of names, the same shape ChangeStaffInfo sends.
        data.requestType = "AddMerchantStaff";
        data.SendData.put("MerchantID", AccountID);
        data.SendData.put("Name", Name);
        data.SendData.put("PhoneNum", PhoneNum);
        data.SendData.put("JobName", JobName);
        data.SendData.put("Permissions", Permissions);
        return data;
	}

	/**
	 * Builds a request to delete a staff member, sending both the staff id and the owning merchant
	 * id.
	 */
	public static SocketTransferData DeleteMerchantStaff(ObjectId StaffID,
			ObjectId MerchantID)
	{
		SocketTransferData data = new SocketTransferData();
        data.requestType = "DeleteMerchantStaff";
        data.SendData.put("StaffID", StaffID);
        data.SendData.put("MerchantID", MerchantID);
        return data;
	}

	/**
	 * Builds a staff update keyed only by "StaffID"; unlike AddMerchantStaff, no merchant id is
	 * sent. Every field is put even when it is null.
	 */
	public static SocketTransferData ChangeStaffInfo(ObjectId StaffID,
			String Name, String PhoneNum, String JobName, ArrayList<String> Permissions) 
	{
		SocketTransferData data = new SocketTransferData();
        data.requestType = "ChangeStaffInfo";
        data.SendData.put("StaffID", StaffID);
        data.SendData.put("Name", Name);
        data.SendData.put("PhoneNum", PhoneNum);
        data.SendData.put("JobName", JobName);
        data.SendData.put("Permissions", Permissions);
        return data;
	}

	/**
	 * Builds a paged query for one account between two dates. PageIndex is sent unchecked, and the
	 * dates are not checked for order.
	 */
	public static SocketTransferData GetAccountRunnings(ObjectId AccountID,
			Date StartDate, Date EndDate, int PageIndex)
	{
		SocketTransferData data = new SocketTransferData();
        data.requestType = "GetAccountRunnings";
        data.SendData.put("AccountID", AccountID);
        data.SendData.put("StartDate", StartDate);
        data.SendData.put("EndDate", EndDate);
        data.SendData.put("PageIndex", PageIndex);
        return data;
	}

	/**
	 * Builds a file load request named "LoadGridFile"; the file is identified only by its ObjectId
	 * under "FileID".
	 */
	public static SocketTransferData GetGfsData(ObjectId FileID) {
		SocketTransferData data = new SocketTransferData();
    	data.requestType = "LoadGridFile";
    	data.SendData.put("FileID", FileID);
		return data;
	}
	
	/**
     * 获取汽车品牌列表
     * @return
     */
    public static SocketTransferData GetCarModelList()
    {
    	SocketTransferData data = new SocketTransferData();
    	data.requestType = "GetCarModelList";		
    	// ParentID is put with a null value rather than left out, and WithImage is always true for
    	// this request.
    	data.SendData.put("ParentID", null);
    	data.SendData.put("WithImage", true);
    	return data;
    }

	/**
	 * All six values are put even when null, including KeywordID, so callers decide what a missing
	 * keyword id means.
	 */
	public static SocketTransferData AddKeywords(ObjectId PartsProviderID,
			ArrayList<String> Keywords, ObjectId CarBrandID,
			String CarBrandName, String CarType, ObjectId KeywordID)
	{
		SocketTransferData data = new SocketTransferData();
        data.requestType = "SpeedParts.AddKeywords";
        data.SendData.put("PartsProviderID", PartsProviderID);
        data.SendData.put("Keywords", Keywords);
        data.SendData.put("CarBrandID", CarBrandID);
        data.SendData.put("CarBrandName", CarBrandName);
        data.SendData.put("CarType", CarType);
        data.SendData.put("KeywordID", KeywordID);
        return data;
	}

	public static SocketTransferData DeleteKeywords(ObjectId PartsProviderID,
			ObjectId KeywordID)
	{
		SocketTransferData data = new SocketTransferData();
        // The operation name is "SpeedParts.DelKeywords", not the method name, and this string
        // must be kept exactly as is.
        data.requestType = "SpeedParts.DelKeywords";
        data.SendData.put("PartsProviderID", PartsProviderID);
        data.SendData.put("KeywordID", KeywordID);
        return data;
	}
	
	/**
	 * 获取帮助文件
	 * @param helpName
	 * @return
	 */
	public static SocketTransferData GetHelpText(String helpName)
	{
		SocketTransferData data = new SocketTransferData();
        data.requestType = "GetHelpText";
        // The help name is sent unchanged under "HelpName".
        data.SendData.put("HelpName", helpName);
        return data;
	}
}
