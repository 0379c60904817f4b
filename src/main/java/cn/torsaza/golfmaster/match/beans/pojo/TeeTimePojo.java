/*
 * Extends the non-generic WrapperBean and declares its own data field holding one TeetimeSection,
 * with a plain getter and setter.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.beans.WrapperBean;
import cn.torsaza.golfmaster.match.beans.TeetimeSection;

public class TeeTimePojo extends WrapperBean {
    private TeetimeSection data;

    public TeetimeSection getData() {
        return data;
    }

    public void setData(TeetimeSection data) {
        this.data = data;
    }
}
