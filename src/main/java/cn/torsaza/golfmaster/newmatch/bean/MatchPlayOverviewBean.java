/*
 * Carries one match-play round summary: round format and name, an image, a textual result with a
 * separate int result_tag, a Share, and guest and home teams. Each side is a list of its own
 * nested type, and each of those holds only a name and an image. Every member is a plain accessor
 * that stores or returns references unchanged.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.util.List;

public class MatchPlayOverviewBean {


    /**
     * round_format :
     * round_name :
     * image :
     * result : 0-4
     * result_tag : 4
     * guest_team : [{"name":"","image":""}]
     * home_team : [{"name":"","image":""}]
     */

    private String round_format;
    private String round_name;
    private String image;
    /**
     * Free text that is not parsed. result_tag is held separately and nothing here ties the two
     * together.
     */
    private String result;
    private int result_tag;
    /**
     * Exposed through getShare and setShare.
     */
    private Share share;
    /**
     * guest_team and home_team use two distinct nested types with identical fields, not the single
     * TeamBean objects of MatchPlayLiveScoringEntity.
     */
    private List<GuestTeamBean> guest_team;
    private List<HomeTeamBean> home_team;

    public String getRound_format() {
        return round_format;
    }

    public void setRound_format(String round_format) {
        this.round_format = round_format;
    }

    public String getRound_name() {
        return round_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getResult_tag() {
        return result_tag;
    }

    public void setResult_tag(int result_tag) {
        this.result_tag = result_tag;
    }

    public List<GuestTeamBean> getGuest_team() {
        return guest_team;
    }

    public void setGuest_team(List<GuestTeamBean> guest_team) {
        this.guest_team = guest_team;
    }

    public List<HomeTeamBean> getHome_team() {
        return home_team;
    }

    public void setHome_team(List<HomeTeamBean> home_team) {
        this.home_team = home_team;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    /**
     * Has the same fields as HomeTeamBean but is a different type. A List<GuestTeamBean> cannot be
     * passed where a List<HomeTeamBean> is expected without converting each element.
     */
    public static class GuestTeamBean {
        /**
         * name :
         * image :
         */

        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * The home-side counterpart of GuestTeamBean, kept as its own type.
     */
    public static class HomeTeamBean {
        /**
         * name :
         * image :
         */

        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
