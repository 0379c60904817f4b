/*
 * Parameterizes WrapperV10 with ContentMixingBeans, overriding getData and setData to read and
 * write the inherited data field directly.
 */
package cn.torsaza.golfmaster.newmatch.bean;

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
