package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;

/**
 * The advert line under the home banner: its text, an optional button label, and the app link it
 * opens.
 */
public class Advert implements Serializable {

    /**
     * Changing this id makes adverts serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 8409281946262384917L;

    private String title;
    private String button;
    private String app_url;

    public String getTitle() {
        return title;
    }

    public String getButton() {
        return button;
    }

    public String getApp_url() {
        return app_url;
    }
}
