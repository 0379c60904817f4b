/*
 * Request body for uploading scores: a list of players, each with a player uuid and a list of hole
 * number and score pairs. Both lists start empty and are filled through their getters, since
 * neither has a setter.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.util.ArrayList;

/**
 * 上传的成绩：修改过成绩的球员及其修改过的各洞成绩
 */
public class UploadScoreJson {
    private ArrayList<UploadPlayer> players = new ArrayList<>();

    public ArrayList<UploadPlayer> getPlayers() {
        return players;
    }

    public static class UploadPlayer {
        /**
         * 球员编号
         */
        private String uuid;
        private ArrayList<UploadScore> scores = new ArrayList<>();

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public ArrayList<UploadScore> getScores() {
            return scores;
        }
    }

    public static class UploadScore {
        /**
         * Integer rather than int, so a hole's score can be left null.
         */
        private Integer score;
        /**
         * The hole number as text, matching Hole.number.
         */
        private String hole_number;

        public void setScore(Integer score) {
            this.score = score;
        }

        public void setHole_number(String hole_number) {
            this.hole_number = hole_number;
        }
    }
}
