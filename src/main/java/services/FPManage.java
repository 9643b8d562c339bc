/*
 * Works out and creates the app's storage folders. GetAppPath picks external storage when it is
 * mounted and the system root directory otherwise, then appends a fixed app folder name. The
 * constructor calls Init, which fills the chat audio, chat image, download, car model and PingAn
 * paths and creates each folder. Init(UserID) must be called later to set the per-user paths,
 * while the static helpers rebuild their paths on every call.
 */
package services;

import android.app.Service;
import android.os.Environment;

import java.io.File;

public class FPManage {
	public static String Folder_ChatContents = "ChatContents";
	public static String Folder_ChatContentAudios = "Audios";
	public static String Folder_ChatContentImages = "Images";
	public static String Folder_CarModel = "CarModels";
	public static String Folder_PingAn = "PingAns";
	public static String Folder_ShareImages = "ShareImages";
	/**
	 * Has the same value as Folder_ChatContentImages but is used under the per-user folder, so the
	 * two resolve to different directories.
	 */
	public static String Folder_Images = "Images";
	Service m_Service = null;
	String AppPath = "";
	public String UserPath = "";
	/**
	 * Holds a relative placeholder until Init(UserID) replaces it with a full path; DownloadPath
	 * likewise stays relative until Init runs.
	 */
	public String UserImages = "/UserImages";
	public String DownloadPath = "/DownloadPath";
	public String ChatAudios = "";
	public String ChatImage = "";
	public String CarModels = "";
	public String PingAns = "";
	
	/**
	 * Builds each folder path from the app path and creates the folder.
	 */
	public void Init()
	{
		ChatAudios = GetAppPath() + "/" + Folder_ChatContents + "/" + Folder_ChatContentAudios;
		CreateFolder(ChatAudios);
		ChatImage = GetAppPath() + "/" + Folder_ChatContents + "/" + Folder_ChatContentImages;
		CreateFolder(ChatImage);
		
		DownloadPath = GetAppPath() + "/DownloadPath";
		CreateFolder(DownloadPath);
		
		CarModels = GetAppPath() + "/" + Folder_CarModel;
		CreateFolder(CarModels);
		
		PingAns = GetAppPath() + "/" + Folder_PingAn;
		CreateFolder(PingAns);
	}
	
	public FPManage(Service _service)
	{
		m_Service = _service;		
		Init();
	}
	
	public void Init(String UserID)
	{
		// DownloadPath is rebuilt here but not created again; the folder was already made by Init
		// during construction.
		DownloadPath = GetAppPath() + "/DownloadPath";
		
		UserPath = GetAppPath() + "/Users/" + UserID;
		UserImages = UserPath + "/" + Folder_Images;
		CreateFolder(UserImages);
	}
	
	public static String GetAppPath()
	{
		File Dir = Environment.getRootDirectory();
		File sdCardDir = Environment.getExternalStorageDirectory();
		String path = "";
		try
		{
			// For example, with external storage mounted at /sdcard the result is /sdcard/
			// followed by the app folder name. If any lookup throws, the method returns an empty
			// string and later paths start with just "/".
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				//存储卡目录
				path = sdCardDir.getPath();
				path += "/" + "SpeedParts";
			}
			else
			{
				path = Dir.getPath();
				path += "/" + "SpeedParts";
			}
			// The root app folder is created on every call, and the result of creating it is
			// ignored.
			CreateFolder(path);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			path = "";
		}
		return path;
	}
    
    public static String getCarModels( ) {
    	String path = GetAppPath() + "/" + Folder_CarModel;
        // The creation result is ignored, so the path is returned even if the folder could not be
        // made.
        if (CreateFolder(path)) {
        }
        return path;
    }
    
    /**
     * 获得用于分享的图片数据存放路径
     * */
    public static String getShareImage( ) {
    	String path = GetAppPath() + "/" + Folder_ShareImages;
        if (CreateFolder(path)) {
        }
        return path;
    }
    
    /**
     * Returns true when the folder already exists or mkdirs creates it, including any missing
     * parents. Returns false when creation fails or throws.
     */
    public static boolean CreateFolder(String Path)
    {
    	String path = Path;
    	boolean returnValue = false;
    	try {
            File temp = new File(path);
            if (!temp.exists()) {
                returnValue = temp.mkdirs();
            }
            else
            	returnValue = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    	return returnValue;
    }
}
