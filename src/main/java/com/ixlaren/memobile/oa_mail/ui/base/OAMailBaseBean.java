/*
 * Base for mail beans. It holds a keyed map of extra business data and an optional equality rule.
 * equals uses the Contrast when one is set and Object identity otherwise. Subclass clones carry
 * the map over by pairing getAllBusiness, which returns a copy, with putAllBusiness, which merges
 * entries in.
 */
package com.ixlaren.memobile.oa_mail.ui.base;

import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;

public class OAMailBaseBean<Child extends OAMailBaseBean> {

    private final SimpleMap businessDataMap = new SimpleMap();

    public void putBusinessData(String key, Object data) {
        businessDataMap.put(key, data);
    }

    public <T> T getBusinessData(String key) {
        // The cast is unchecked, so a wrong expected type fails only where the caller uses the
        // result.
        return (T) businessDataMap.get(key);
    }

    protected void putAllBusiness(SimpleMap map) {
        businessDataMap.putAll(map);
    }

    protected SimpleMap getAllBusiness() {
        return (SimpleMap) businessDataMap.clone();
    }

    private Contrast<Child> contrast;

    public interface Contrast<T> {
        boolean contrast(T t1, T t2);
    }

    public void setContrast(Contrast<Child> contrast) {
        this.contrast = contrast;
    }

    @Override
    public boolean equals(Object obj) {
        // Both beans are passed to the Contrast through a raw cast.
        return contrast == null ? super.equals(obj) : ((Contrast) contrast).contrast(this, (OAMailBaseBean) obj);
    }
}
