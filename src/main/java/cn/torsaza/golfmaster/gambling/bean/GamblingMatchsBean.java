/*
 * Holds the halls open for betting and the banners shown above them. A hall is a small nested bean
 * with its uuid, name, image, address and start time.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import cn.torsaza.golfmaster.beans.BannerBean;
import java.util.List;

/**
 * The halls open for betting, with the banners above them.
 */
public class GamblingMatchsBean implements Serializable {

    private static final long serialVersionUID = 8030382239504011241L;

    /**
     * This may be null if it is never set; nothing here replaces it with an empty list.
     */
    private List<GameToursBean> halls;
    private List<BannerBean> banners;

    public List<GameToursBean> getHalls() {
        return halls;
    }

    public List<BannerBean> getBanners() {
        return banners;
    }

    /**
     * A hall open for betting.
     */
    public static class GameToursBean implements Serializable {

        private static final long serialVersionUID = -8621693016334606765L;

        private String uuid;
        private String name;
        private String image;
        private String address;
        /**
         * The start time is kept as the text it arrived in; nothing here parses it.
         */
        private String begin_at;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getAddress() {
            return address;
        }

        public String getBegin_at() {
            return begin_at;
        }
    }
}
