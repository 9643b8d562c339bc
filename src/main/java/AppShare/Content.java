/*
 * Supplies share messages and exports their images. Each Content builds a list of three fixed
 * templates, and get picks one of them at random. A ContentItem fills the template's %s slot with
 * String.format. It also writes its image or logo bitmap as a PNG into the directory given by
 * FPManage.getShareImage. It returns that file path, or "" when the export fails.
 */
package AppShare;

import Utils.PicUtil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.actionbarsherlock.R;

import java.util.ArrayList;
import java.util.List;

import services.FPManage;

public class Content {
    List<ContentItem> m_Contents = new ArrayList<ContentItem>();
    /**
     * Fallback drawable used by GetImage and GetLogo when an item's image or logo id is 0.
     */
    static  int _ResId=R.drawable.ic_launcher;
    public Content()
    {
            // Each template contains one %s slot, filled by get_Message.
            m_Contents.add(new ContentItem("Share1","Hi! 我正在%s用“车嘚儿”，洗车老方便了~，洗车0等待！！！ http://www.share.example",R.drawable.ic_launcher,R.drawable.ic_launcher));
        m_Contents.add(new ContentItem("Share2","Hi! 我正在%s用“车嘚儿”，洗车老方便了~，支付1券通！！！ http://www.share.example",R.drawable.ic_launcher,R.drawable.ic_launcher));
        m_Contents.add(new ContentItem("Share3","Hi! 我正在%s用“车嘚儿”，洗车老方便了~，全城最惠价！！！ http://www.share.example",R.drawable.ic_launcher,R.drawable.ic_launcher));
    }
    public static ContentItem get()
    {
        // A new Content is built on every call, so the template list is rebuilt each time.
        Content m_Content=new Content();
       return m_Content.getContent();
    }
    public ContentItem getContent()
    {
        if(m_Contents.size()==0)
        {
            return null;
        }
        // Math.random() lies in [0,1), so size starts in 0..999999 and the modulo brings it into
        // list range. For example, 0.4567891 gives 456789, and 456789 % 3 = 0, which selects
        // "Share1".
        int size= (int) (Math.random()*1000000);
        size=size%m_Contents.size();
        return getContent(size);
    }
    public ContentItem getContent(int Index)
    {
        // An index at or past the end returns null. A negative index reaches List.get and throws
        // IndexOutOfBoundsException.
        if(m_Contents.size()<=Index)
        {
            return null;
        }
        return m_Contents.get(Index);
    }
    /**
     * Inner class, so each item keeps a reference to the Content instance that created it.
     */
    public class ContentItem
    {
        String _Message="";
        int _ImageResId=0;
        String _Name="";
        int _LogoID=0;
        public  ContentItem(String Name,String Message)
        {
            _Name=Name;
            _Message=Message;
        }
        public  ContentItem(String Name,String Message,int ResId)
        {
            _Name=Name;
            _Message=Message;
            _ImageResId=ResId;
        }
        public  ContentItem(String Name,String Message,int ResId,int LogoId)
        {
            _Name=Name;
            _Message=Message;
            _ImageResId=ResId;
            _LogoID=LogoId;
        }
        public String get_Message() {
            // Fills the %s slot with an empty string, so the template text appears with nothing
            // inserted.
            return String.format(_Message,"");
        }
        public String get_Message(Object...objects) {
            // With no arguments this behaves like get_Message(). Otherwise the arguments go to
            // String.format in order. Extra arguments are ignored, but too few for a template's
            // placeholders throw MissingFormatArgumentException.
            if(objects.length>=1)
            return String.format(_Message,objects);
            else
            return String.format(_Message,"");
        }
        public void set_Message(String m_Message) {
            this._Message = m_Message;
        }
        public int get_LogoID() {
            return _LogoID;
        }
        public void set_LogoID(int _LogoID) {
            this._LogoID = _LogoID;
        }
        public int get_ImageResID() {
            return _ImageResId;
        }
        public void set_ImageResID(int m_ImageResID) {
            this._ImageResId = m_ImageResID;
        }
        public String get_Name() {
            return _Name;
        }
        public void set_Name(String m_Name) {
            this._Name = m_Name;
        }
        /**
         * Saves the image as <share dir>/<Name>.png, so "Share2" gives <share dir>/Share2.png. Any
         * exception is swallowed and leaves the result "".
         */
        public String GetImage(Context context)
        {
            String Image="";
            try {
                    String Path = FPManage.getShareImage();
                    String ImageName= _Name +".png";
                Bitmap bitmap = null;
                if (_ImageResId != 0) {
                    // The cast requires the resource to be a BitmapDrawable. Any other drawable
                    // type throws, is caught, and yields "".
                    BitmapDrawable bmpDraw = (BitmapDrawable) context.getResources().getDrawable(_ImageResId);
                    bitmap = bmpDraw.getBitmap();
                } else {
                    Resources res = context.getResources();
                    bitmap = BitmapFactory.decodeResource(res, _ResId);
                }
                    // The path is returned only when a bitmap exists and PicUtil reports a
                    // successful save.
                    if (bitmap!=null&&PicUtil.saveImageToSD(bitmap, Path, ImageName))
                    {
                        Image=Path+"/"+ImageName;
                    }
            }
            catch ( Exception e){}
            return Image;
        }
        public String GetLogo(Context context)
        {
            String Image="";
            try {
                    String Path = FPManage.getShareImage();
                    // The "Logo" prefix keeps the logo file apart from the image file of the same
                    // item, for example LogoShare1.png and Share1.png.
                    String ImageName="Logo"+ _Name +".png";
                    Bitmap bitmap=null;
                    if (_LogoID != 0) {
                        BitmapDrawable bmpDraw = (BitmapDrawable) context.getResources().getDrawable(_LogoID);
                        bitmap = bmpDraw.getBitmap();
                    } else {
                        Resources res = context.getResources();
                        bitmap = BitmapFactory.decodeResource(res, _ResId);
                    }
                    if (bitmap!=null&&PicUtil.saveImageToSD(bitmap, Path, ImageName))
                    {
                        Image=Path+"/"+ImageName;
                    }
            }
            catch ( Exception e){}
            return Image;
        }
    }
}
