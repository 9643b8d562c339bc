/*
 * Keeps a persistent map from ObjectId to local file path, plus helpers that write Base64 data to
 * files and build paths. The static initializer loads the map once from cacheInfoPath. addCache
 * rewrites the whole file on each call. getCache drops entries whose file is gone, but only in
 * memory until the next save. Deserialization is limited to a fixed set of classes. The remaining
 * helpers share no state.
 */
package Utils;

import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.bson.types.ObjectId;

import services.FPManage;

public class FileUtil {
    private static final String TAG="FileUtil";

    /**
     * Any class in the stream outside this set makes readObject throw InvalidClassException.
     * loadFileCache catches it, and the map already in fileCache stays in place. "[B" is the JVM
     * name for byte[].
     */
    private static final Set<String> CACHE_CLASSES = new HashSet<String>(Arrays.asList(
            "java.util.Hashtable",
            "java.lang.String",
            "org.bson.types.ObjectId",
            "org.bson.types.ObjectId$SerializationProxy",
            "[B"));

    /**
     * Hashtable synchronizes each single operation. loadFileCache replaces the whole table.
     */
    static Hashtable<ObjectId, String> fileCache = new Hashtable<ObjectId, String>();
    public static String cachePath = Environment.getExternalStorageDirectory()+"/chedeer/fileCache";
    static String cacheInfoPath = cachePath+"/info";


    static {
        // Runs once when the class loads, before any static method. If the file is missing or
        // unreadable, the exception is printed and the empty map remains.
        loadFileCache(cacheInfoPath);
    }

    /**
     * 获取文件路径 以日期时间命名
     */

    public static String makeCacheFilename(String suff) {
      	// The name is cachePath, "/", the number DateToLong gives for the current time, then suff.
      	// Two calls that get the same number produce the same path.
      	Long millis = DateTimeConversion.DateToLong(new Date());
    	return cachePath + "/" +millis.toString() + suff;
    }

    @SuppressWarnings("unchecked")
	public static void loadFileCache(String cacheInfoFile) {
        try {
            FileInputStream fis = new FileInputStream(cacheInfoFile);
            // Overriding resolveClass checks each class named in the stream before it is loaded.
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!CACHE_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }
            };
            // The field is assigned only after readObject succeeds, so any failure keeps the
            // previous map.
            fileCache = (Hashtable<ObjectId, String>) ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class and overwrites the whole file with the entire map. The cache
     * directory must already exist, since nothing here creates it. Failures are printed and
     * otherwise ignored.
     */
    public synchronized static void saveFileCache(String cacheInfoFile) {
        try {
            FileOutputStream fos = new FileOutputStream(cacheInfoFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(fileCache);
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //增加文件缓存信息
    public static void addCache(ObjectId id, String filename) {
        // Adding an id that is already present replaces its path. Every add triggers a full
        // rewrite of the info file.
        fileCache.put(id, filename);
        saveFileCache(cacheInfoPath);
    }

    //获取文件缓存信息
    public static String getCache(ObjectId id) {
        // For example, if a path was recorded but its file was later deleted, this returns null
        // and removes the entry from memory. The file on disk changes only at the next
        // saveFileCache.
        String filename = fileCache.get(id);
        if (filename == null) {
            filename = null;
        } else {
            File file = new File(filename);
            // -- 如果不存在
            if(file.exists()==false){
            	fileCache.remove(id);
            	filename = null;
            }
        }
        return filename;
    }

    /**
     * 获取缓存文件
     */
    public static File getCacheFile(String imageUri) {
        // Returns null when external storage is not mounted or an IOException occurs. The
        // directory is the canonical storage root joined directly to FPManage.getCarModels(), with
        // no separator added here, and it is created if missing.
        File cacheFile = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File sdCardDir = Environment.getExternalStorageDirectory();
                String fileName = getFileName(imageUri);
                File dir = new File(sdCardDir.getCanonicalPath()
                        + FPManage.getCarModels());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cacheFile = new File(dir, fileName);
                Log.i(TAG, "exists:" + cacheFile.exists()
                        + ",dir:" + dir + ",file:"
                        + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "getCacheFileError:" + e.getMessage());
        }
        return cacheFile;
    }

    /**
     * Returns the text after the last "/". For example, "a/b/c.png" gives "c.png". With no slash,
     * lastIndexOf returns -1, so the whole string comes back.
     */
    public static String getFileName(String path) {
        int index = path.lastIndexOf("/");
        return path.substring(index + 1);
    }

    /**
     * For example, "a/b/c.png" gives "png". A name without a dot comes back whole.
     */
    public static String getFileType(String path) {
        int index = getFileName(path).lastIndexOf(".");
        return getFileName(path).substring(index + 1);
    }
    

	
	/**
	 * The buffer is sized from file.length() and filled by a single read. The result is
	 * DEFAULT-flag Base64, which is line-wrapped. Any exception yields "".
	 */
	public static String FileToString(String path){
		String result ="";
		try {
			File file = new File(path);
	        FileInputStream inputFile = new FileInputStream(file);
	        byte[] buffer = new byte[(int)file.length()];
	        inputFile.read(buffer);
	        inputFile.close();
	        result = Base64.encodeToString(buffer, Base64.DEFAULT);

		} catch (Exception e) {
			
		}
		return result;

	}
	
	/**
	 * Expects "type;data", for example "png;<data>", which is written to Path/Name.png. Without a
	 * ";", indexOf returns -1 and substring throws outside the try. Bad Base64 also throws before
	 * the try. A write failure returns "".
	 */
	public static  String StringToFile(String base64Code, String Path,String Name) {
	    int index = base64Code.indexOf(";");
	    String type = base64Code.substring(0,index);
	    String file = base64Code.substring(index+1);
	    byte[] buffer = Base64.decode(file, Base64.DEFAULT);
	    String filePath ;
		try {
			filePath = Path +"/" + Name +"." + type;
			 FileOutputStream out = new FileOutputStream(filePath);
			 out.write(buffer);
			 out.close();
		} catch (Exception e) {
			filePath = "";
		}
	    return filePath;
	}
	/**
	 * The type is the text before the first ";", and the text after it is decoded, as in
	 * StringToFile.
	 */
	public static  String StringToFileNew(String base64Code, String Path,String Name) {
	    // Decoding happens before the split. Without a ";", index + 1 is 0, so the whole string is
	    // decoded first, and then substring(0, -1) throws.
	    byte[] buffer = Base64.decode(base64Code.substring(base64Code.indexOf(";") + 1), Base64.DEFAULT);
	    int index = base64Code.indexOf(";");
	    String Type = base64Code.substring(0,index);
	    String filePath ;
		try {
			filePath = Path +"/" + Name +"." + Type;
			FileOutputStream out = new FileOutputStream(filePath);
			out.write(buffer);
			out.close();
		} catch (Exception e) {
			filePath = "";
		}
	    return filePath;
	}
    /** 将 Base64 字符串解码后写入临时文件。
     */
	public static File stringToFile(String res)throws Exception{
        // Writes under external storage in rjcache/chatRecord, creating the directory if missing.
        // createTempFile picks a unique name with prefix "recRecord" and suffix ".jpg" whatever
        // the content is, and byteToFile then overwrites that file.
        byte[] data = Base64.decode(res, Base64.DEFAULT);
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "rjcache"+ File.separator + "chatRecord";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File distFile = File.createTempFile("recRecord", ".jpg", dirFile);

		return byteToFile(data, distFile.getAbsolutePath());
	}
    /**
     * getFile creates the parent directories first. Closing the buffered stream flushes it.
     * Exceptions reach the caller.
     */
    public static File byteToFile( byte[] buf, String filePath)throws Exception{
		File file = getFile(filePath);
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bos.write(buf);
        if (bos != null) {
            bos.close();
        }
        if (fos != null) {
            fos.close();
        }
        return file;
	}
    /**
     * Splits on "/" and creates each prefix except the last segment. For example,
     * "/sdcard/a/b.txt" gives ["", "sdcard", "a", "b.txt"], so "/sdcard" and then "/sdcard/a" are
     * made if missing. The returned File itself is not created.
     */
    public static File getFile(String fullFileName) {
    	String[] paths = fullFileName.split("/");
    	String path = paths[0];
    	// 逐级创建上层目录
    	for(int i=1;i<paths.length-1;i++) {
    		path = path+"/"+paths[i];
    		File file = new File(path);
    		if(file.exists()==false) {
    			file.mkdir();
    		}
    	}
		return new File(fullFileName);
	}
}
