/*
 * Owns a service's database helper and the data-access objects built on it. The constructor opens
 * the shared "AppDB" helper. Init(String) must run before NotificationManage or MerchantManage is
 * used, since both stay null until then.
 */
package MiriLia;

import android.app.Service;

public class DBManage {
    Service m_Service=null;
    private MyDBOpenHelper dbOpenHelper;
    public NotificationDao NotificationManage=null;
    public MerchantDao MerchantManage = null;
    /**
     * Never assigned in this class, so it stays null.
     */
    public CarModelDao CarModelManage= null;
    public DBManage(Service _service)
    {
        m_Service=_service;
        Init();
    }
    public void Init(String UserID){
        // Replaces the helper with a per-user database; for example, UserID "42" opens "UserDB42".
        dbOpenHelper = new MyDBOpenHelper(m_Service,"UserDB"+UserID);

        NotificationManage=new NotificationDao(m_Service,this.dbOpenHelper);
        NotificationManage.CreateTable();
        MerchantManage = new MerchantDao(m_Service, this.dbOpenHelper);
        MerchantManage.CreateTable();
    }
    public void Init(){
        dbOpenHelper = new MyDBOpenHelper(m_Service, "AppDB");
    }
}
