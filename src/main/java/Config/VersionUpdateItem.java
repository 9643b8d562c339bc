/*
 * Holds version update information read from a BSON document and passes it between components as
 * Intent extras. The constructor reads the "DownloadUrl" key, while AddIntent and ReadIntent use
 * "DownloadURL" for the extra, so the two key sets differ. IsUpdata judges from the download URL
 * alone.
 */
package Config;

import android.content.Intent;

import org.bson.BSONObject;

public class VersionUpdateItem {
	String _LastVersion = "";
	String _Description = "";
	String _DownloadURL = "";
	Boolean _ForceUpdate = false;
	
	public VersionUpdateItem() {
		super();
	}
	
	public VersionUpdateItem(BSONObject bson) {
		
		// The fields are read in order inside one try; a failing cast leaves that field and the
		// later ones at their defaults.
		try 
		{
			if (bson.containsField("LastVersion"))
			{
				_LastVersion = (String)bson.get("LastVersion");
				
			}
			
			if (bson.containsField("Description"))
			{
				_Description = (String)bson.get("Description");
			}
			
			if (bson.containsField("DownloadUrl"))
			{
				_DownloadURL = (String)bson.get("DownloadUrl");
			}
			
			if (bson.containsField("ForceUpdate"))
			{
				// The stored value must be a Boolean, or the cast throws and is swallowed by the
				// catch.
				_ForceUpdate = (Boolean)bson.get("ForceUpdate");
			}
			
		}catch(Exception e)
		{
			
		}
	}
	
	public void AddIntent(Intent intent)
	{
		intent.putExtra("LastVersion", _LastVersion);
		intent.putExtra("Description", _Description);
		intent.putExtra("DownloadURL", _DownloadURL);
		intent.putExtra("ForceUpdate", _ForceUpdate);
	}
	
	/**
	 * Returns true whenever a download URL is present; the version string is not compared.
	 */
	public boolean IsUpdata()
	{
		return !(_DownloadURL.equals(""));
	}
	
	public static VersionUpdateItem ReadIntent(Intent intent)
	{
		VersionUpdateItem item = new VersionUpdateItem();
		
		// Absent string extras come back as null rather than the empty defaults, while a missing
		// ForceUpdate reads as false.
		item.set_LastVersion(intent.getStringExtra("LastVersion"));
		item.set_Description(intent.getStringExtra("Description"));
		item.set_DownloadURL(intent.getStringExtra("DownloadURL"));
		item.set_ForceUpdate(intent.getBooleanExtra("ForceUpdate", false));
	
		return item;
	}
	
	public String get_LastVersion() {
		return _LastVersion;
	}

	public void set_LastVersion(String _LastVersion) {
		this._LastVersion = _LastVersion;
	}

	public String get_Description() {
		return _Description;
	}

	public void set_Description(String _Description) {
		this._Description = _Description;
	}

	public String get_DownloadURL() {
		return _DownloadURL;
	}

	public void set_DownloadURL(String _DownloadURL) {
		this._DownloadURL = _DownloadURL;
	}

	public Boolean get_ForceUpdate() {
		return _ForceUpdate;
	}

	public void set_ForceUpdate(Boolean _ForceUpdate) {
		this._ForceUpdate = _ForceUpdate;
	}

	
}
