/*
 * Reads an account record from a BSON document. Bank details come from a nested "BankAccount"
 * subdocument, and the balance and frozen amount come from top-level keys. Each field is set only
 * when its key exists, so absent keys leave the strings null and the amounts 0.
 */
package DataItem;

import org.bson.BSONObject;

public class AccountInfoItem {
	
	public AccountInfoItem(BSONObject data)
	{
		// The outer key and the inner key share the name "BankAccount": the outer one holds the
		// subdocument, and the inner one holds the account number string.
		if (data.containsField("BankAccount"))
		{
			BSONObject bankAccount=(BSONObject)data.get("BankAccount");
			if (bankAccount.containsField("BankName"))
			{
				BankName=(String)bankAccount.get("BankName");
			}
			if (bankAccount.containsField("DepositBank"))
			{
				DepositBank=(String)bankAccount.get("DepositBank");
			}
			if (bankAccount.containsField("BankAccount"))
			{
				BankAccount=(String)bankAccount.get("BankAccount");
			}
			if (bankAccount.containsField("AccountName"))
			{
				AccountName=(String)bankAccount.get("AccountName");
			}
		}
		if (data.containsField("Balance"))
		{
			// The value is cast to Integer, so a stored value of another numeric type raises
			// ClassCastException; FrozenAmount below is read the same way.
			Balance=(Integer)data.get("Balance");
		}
		if (data.containsField("FrozenAmount"))
		{
			FrozenAmount=(Integer)data.get("FrozenAmount");
		}
		
	}
	// 银行名称
	private String BankName;
	// 开户银行
	private String DepositBank;
	// 银行账号
	private String BankAccount;
	// 银行账户的姓名
	private String AccountName;
	// 余额
	private int Balance;
	// 冻结金额
	private int FrozenAmount;
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public String getDepositBank() {
		return DepositBank;
	}
	public void setDepositBank(String depositBank) {
		DepositBank = depositBank;
	}
	public String getBankAccount() {
		return BankAccount;
	}
	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}
	public String getAccountName() {
		return AccountName;
	}
	public void setAccountName(String accountName) {
		AccountName = accountName;
	}
	public int getBalance() {
		return Balance;
	}
	public void setBalance(int balance) {
		Balance = balance;
	}
	public int getFrozenAmount() {
		return FrozenAmount;
	}
	public void setFrozenAmount(int frozenAmount) {
		FrozenAmount = frozenAmount;
	}
}
