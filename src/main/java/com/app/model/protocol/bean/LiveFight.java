/*
 * Carries the state of a live fight between two sides, extending BaseProtocol: live and mic
 * status, the other side's name and avatar, both scores and a total, the result, timing in
 * seconds, and both sides' contributor lists. fromHttp is the only writable field, set from
 * outside through setFromHttp, and everything else is read-only.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class LiveFight extends BaseProtocol {
    private int live_status;
    private String live_describe;
    private int mic_status;
    private String other_nickname;
    private String other_avatar_url;
    private int score;
    private int other_score;
    /**
     * total_score is its own field and is not computed from score and other_score here.
     */
    private int total_score;
    private int result;
    /**
     * seconds, total_seconds and punish_seconds are whole seconds as ints, and this class does no
     * arithmetic on them.
     */
    private int seconds;
    private int total_seconds;
    private int punish_seconds;
    private List<User> ranks;
    /** The other side's contributors. */
    private List<User> other_ranks;
    /** The other side's anchor. */
    private int other_user_id;
    /**
     * Only setFromHttp changes it, so a new instance reads false until it is set.
     */
    private boolean fromHttp;

    public int getLive_status() {
        return live_status;
    }

    public String getLive_describe() {
        return live_describe;
    }

    public int getMic_status() {
        return mic_status;
    }

    public String getOther_nickname() {
        return other_nickname;
    }

    public String getOther_avatar_url() {
        return other_avatar_url;
    }

    public int getScore() {
        return score;
    }

    public int getOther_score() {
        return other_score;
    }

    public int getTotal_score() {
        return total_score;
    }

    public int getResult() {
        return result;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getTotal_seconds() {
        return total_seconds;
    }

    public int getPunish_seconds() {
        return punish_seconds;
    }

    public List<User> getRanks() {
        return ranks;
    }

    public boolean isFromHttp() {
        return fromHttp;
    }

    public List<User> getOther_ranks() {
        return other_ranks;
    }

    public int getOther_user_id() {
        return other_user_id;
    }

    public void setFromHttp(boolean fromHttp) {
        this.fromHttp = fromHttp;
    }
}
