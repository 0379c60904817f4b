/*
 * Describes one sidebar entry by an element string, a name and a uuid, and lists the known element
 * values as public constants. toString joins whichever of the three fields are non-empty, in the
 * order element, name, uuid, with no separator.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import android.text.TextUtils;

/**
 * 侧边栏菜单项
 */
public class SideBar {
    /**
     * Plain string values that element can be compared against with equals. Nothing here limits
     * element to these values.
     */
    public static final String ELEMENT_LOTTERY = "lottery";
    public static final String ELEMENT_GROUP = "group";
    public static final String ELEMENT_NEWS = "news";
    public static final String ELEMENT_TEES = "tees";
    public static final String ELEMENT_ANNOUNCEMENT = "announcement";
    public static final String ELEMENT_GAME = "game";
    public static final String ELEMENT_MP_LIVESCORING = "mp_livescoring";


    /**
     * 类型
     */
    private String element;
    /**
     * 元素名称
     */
    private String name;
    /**
     * 唯一标识
     */
    private String uuid;

    public String getElement() {
        return element;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty treats both null and "" as empty, so those fields are skipped. For
        // example, element "news", name "A" and a null uuid produce "newsA", and all three empty
        // produce "".
        StringBuffer sb = new StringBuffer("");
        if (!TextUtils.isEmpty(element))
            sb.append(element);
        if (!TextUtils.isEmpty(name))
            sb.append(name);
        if (!TextUtils.isEmpty(uuid))
            sb.append(uuid);
        return sb.toString();
    }
}
