/*
 * Wraps a ContentMixingBeans payload in WrapperV10, reading and writing it through the inherited
 * data field.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class ContentMixingPOJO extends WrapperV10<ContentMixingBeans> {

    @Override
    public ContentMixingBeans getData() {
        return data;
    }

    @Override
    public void setData(ContentMixingBeans data) {
        this.data = data;
    }
}
