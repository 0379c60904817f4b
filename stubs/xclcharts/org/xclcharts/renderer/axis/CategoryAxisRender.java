/*
 * Replacement for XCL-Charts' CategoryAxisRender (org.xclcharts, which no registry serves), written
 * from this app's calls: the radar chart's categories, one a spoke.
 */
package org.xclcharts.renderer.axis;

import org.xclcharts.common.LabelBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAxisRender {
    private List<LabelBean> dataSet = new ArrayList<>();

    public void setDataSet(List<LabelBean> dataSet) {
        this.dataSet = dataSet;
    }

    public List<LabelBean> getDataSet() {
        return dataSet;
    }
}
