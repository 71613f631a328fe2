/*
 * Bundles the choice lists a user profile draws on: video examples, hometown provinces, filters,
 * friend condition choices, profile edit rows, keyed options, tags, occupations and a voice tag.
 * Only nickname has a setter; every other field is read through a getter.
 */
package com.app.model.protocol;

import cn.qqtheme.framework.entity.Province;
import com.app.model.protocol.bean.AudioTag;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.Occupation;
import com.app.model.protocol.bean.UserFilter;
import com.app.model.protocol.bean.VideoExample;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserOptionP extends BaseProtocol {
    private List<VideoExample> examples;
    /**
     * Declared as ArrayList rather than List, so the getter hands back the concrete type holding
     * the imported framework's Province entries.
     */
    private ArrayList<Province> hometown;
    private List<UserFilter> user_filter;
    private String nickname;
    private String tag_title;
    /**
     * The four condition_friend lists hold their choices as plain strings, numbers included.
     */
    private List<String> condition_friend_age;
    private List<String> condition_friend_height;
    private List<String> condition_friend_education;
    private List<String> condition_friend_income;
    /** The profile editor's rows, the choices of its picked fields, its tags and occupations. */
    private List<EditInfoB> edit_info;
    /**
     * Maps a key string to the list of choice strings under it.
     */
    private Map<String, List<String>> options;
    private List<String> tags;
    /**
     * The tag limit, kept apart from tags and not enforced by any code here.
     */
    private int max_tag_num;
    private List<Occupation> occupations;
    private AudioTag audio_tag;

    public List<VideoExample> getExamples() {
        return examples;
    }

    public ArrayList<Province> getHometown() {
        return hometown;
    }

    public List<UserFilter> getUser_filter() {
        return user_filter;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTag_title() {
        return tag_title;
    }

    public List<String> getCondition_friend_age() {
        return condition_friend_age;
    }

    public List<String> getCondition_friend_height() {
        return condition_friend_height;
    }

    public List<String> getCondition_friend_education() {
        return condition_friend_education;
    }

    public List<String> getCondition_friend_income() {
        return condition_friend_income;
    }

    public List<EditInfoB> getEdit_info() {
        return edit_info;
    }

    public Map<String, List<String>> getOptions() {
        return options;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getMax_tag_num() {
        return max_tag_num;
    }

    public AudioTag getAudio_tag() {
        return audio_tag;
    }

    public List<Occupation> getOccupations() {
        return occupations;
    }
}
