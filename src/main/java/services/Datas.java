/*
 * Holds shared in-memory data: one merchant item and one new-notice item. Each starts null and is
 * set through its setter, and FindNewNoticeByType returns the notice only for the WashOrder type.
 */
package services;

import Config.MerchantItem;
import Config.NewNoticeItem;

import CustomClass.NewNoticeTypeEnum;

public class Datas
{
    MerchantItem _NetworkMerchant = null;
    NewNoticeItem m_WashOrder = null;

    public Datas()
    {
        
    }
    
    public MerchantItem get_NetworkMerchant()
    {
        return _NetworkMerchant;
    }

    public void set_NetworkMerchant(MerchantItem _NetworkMerchant)
    {
        this._NetworkMerchant = _NetworkMerchant;
    }

    public NewNoticeItem get_WashOrder()
    {
        return m_WashOrder;
    }

    public void set_WashOrder(NewNoticeItem m_WashOrder)
    {
        this.m_WashOrder = m_WashOrder;
    }

    public NewNoticeItem FindNewNoticeByType(NewNoticeTypeEnum type)
    {
        // Every other enum value yields null, so adding a notice type needs a new field and a
        // branch here.
        return type == NewNoticeTypeEnum.WashOrder ? m_WashOrder : null;
    }
}
