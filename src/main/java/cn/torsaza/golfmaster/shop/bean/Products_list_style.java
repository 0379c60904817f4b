/*
 * Enum of product list layouts, each carrying a display label; strip and list share the same
 * label.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public enum Products_list_style implements Serializable {
    grid("格子"), strip("条形"), list("条形");
    private String value;
    Products_list_style(String value){
        this.value =value;
    }

    public String getValue() {
        return value;
    }

}
