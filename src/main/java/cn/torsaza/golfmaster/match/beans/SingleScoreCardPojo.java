/*
 * Specialises the generic WrapperV10 to carry a SingleScoreCardBean; getData and setData read and
 * write the inherited data field without any checks.
 */
package cn.torsaza.golfmaster.match.beans;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class SingleScoreCardPojo extends WrapperV10<SingleScoreCardBean> {
    /**
     * 获取当前实际数据对象
     */
    @Override
    public SingleScoreCardBean getData() {
        return data;
    }

    /**
     * 设置实际数据对象
     *
     * @param data
     */
    @Override
    public void setData(SingleScoreCardBean data) {
        this.data = data;
    }
}
