/*
 * Carries a match-play scorecard for one round: format and name, a Share, integer lists par and
 * color_display, guest and home TeamBean lists that each hold a name and a stroke list, and a
 * progress list of image and result pairs. All accessors store and return lists by reference, so
 * changes made through a returned list show in the bean. Field declarations after the share
 * accessors make no difference to how the class behaves.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.util.List;

public class MatchPlayScoreCardBean {


    /**
     * round_format :
     * round_name :
     * par : [4,4,4,4,4,4,4,4,4]
     * color_display : [1,1,0,0,1,1,1,1,0]
     * guest_team : [{"name":"","stroke":[5,2,6,3,3,5,4,3,4]}]
     * home_team : [{"name":"","stroke":[4,3,6,3,4,5,5,4,6]}]
     * progress : [{"image":"","result":""}]
     */

    private String round_format;

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    private String round_name;
    private Share share;
    /**
     * The sample reads par, color_display and stroke side by side, but nothing here checks that
     * their lengths match. Unboxing a null element from any of these List<Integer> fields throws
     * NullPointerException.
     */
    private List<Integer> par;
    /**
     * Integer flags, 0 or 1 in the sample. The class gives them no meaning of its own.
     */
    private List<Integer> color_display;
    private List<TeamBean> guest_team;
    private List<TeamBean> home_team;
    /**
     * Each ProgressBean pairs an image with a result string. The list order is whatever was
     * stored.
     */
    private List<ProgressBean> progress;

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

    public List<Integer> getPar() {
        return par;
    }

    public void setPar(List<Integer> par) {
        this.par = par;
    }

    public List<Integer> getColor_display() {
        return color_display;
    }

    public void setColor_display(List<Integer> color_display) {
        this.color_display = color_display;
    }

    public List<TeamBean> getGuest_team() {
        return guest_team;
    }

    public void setGuest_team(List<TeamBean> guest_team) {
        this.guest_team = guest_team;
    }

    public List<TeamBean> getHome_team() {
        return home_team;
    }

    public void setHome_team(List<TeamBean> home_team) {
        this.home_team = home_team;
    }

    public List<ProgressBean> getProgress() {
        return progress;
    }

    public void setProgress(List<ProgressBean> progress) {
        this.progress = progress;
    }

    /**
     * A separate class from MatchPlayLiveScoringEntity.TeamBean despite the same simple name. Code
     * using both must qualify one of them.
     */
    public static class TeamBean {
        /**
         * name :
         * stroke : [5,2,6,3,3,5,4,3,4]
         */

        private String name;
        /**
         * Integer stroke counts, parallel in the sample to the par list of the enclosing bean.
         */
        private List<Integer> stroke;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Integer> getStroke() {
            return stroke;
        }

        public void setStroke(List<Integer> stroke) {
            this.stroke = stroke;
        }
    }

    /**
     * One progress step made of two strings. Neither is parsed here.
     */
    public static class ProgressBean {
        /**
         * image :
         * result :
         */

        private String image;
        private String result;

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
    }
}
