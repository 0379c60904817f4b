/*
 * Binds Wrapper's type argument to ContentMixingBeans; the two overrides only read and write the
 * inherited data field.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.master.volley.models.pojo.Wrapper;

public class ContentMixingPOJO extends Wrapper<ContentMixingBeans> {

    @Override
    public ContentMixingBeans getData() {
        return this.data;
    }

    @Override
    public void setData(ContentMixingBeans data) {
        this.data = data;
    }
}
