/*
 * Carries one dynamic, extending BaseProtocol: its author, text, topic, city, time text, counters,
 * and audio, video or picture media. Like, comment-count and ring state can be rewritten in place
 * through setters, and the rest is read-only. A video dynamic is recognised by a non-empty
 * video_url, its cover comes from the first preview url, and getVideoForm wraps that url in a new
 * VideoForm.
 */
package com.app.model.protocol.bean;

import com.app.model.form.VideoForm;
import com.app.model.protocol.BaseProtocol;

public class Dynamic extends BaseProtocol {
    private String id;
    private User user;
    private String content;
    private TopicSquare talk;
    private String city_name;
    private String show_at_text;
    /**
     * Counts are strings, not numbers, so setComment_num and setLike_num take ready text such as
     * "12" and no arithmetic is done here.
     */
    private String comment_num;
    private String like_num;
    private boolean is_like;
    private boolean is_ringed;
    private int comment_length;
    private String audio_url;
    private String duration;
    private String video_url;
    /**
     * file_urls and preview_urls may be null or empty, so callers must check before indexing, as
     * getVideoPreviewUrl does.
     */
    private String[] file_urls;
    private String[] preview_urls;
    private RingPopupInfo ring_popup_info;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public TopicSquare getTalk() {
        return talk;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }

    public int getComment_length() {
        return comment_length;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getDuration() {
        return duration;
    }

    public String[] getFile_urls() {
        return file_urls;
    }

    public String[] getPreview_urls() {
        return preview_urls;
    }

    public RingPopupInfo getRing_popup_info() {
        return ring_popup_info;
    }

    public boolean isVideo() {
        // True only when video_url is non-null and has at least one character, so both null and a
        // zero-length url mean a dynamic without video.
        return video_url != null && !video_url.isEmpty();
    }

    /** The first preview url, which is the cover of a video dynamic. */
    public String getVideoPreviewUrl() {
        // Returns null for a null or zero-length array instead of throwing. For example,
        // preview_urls = {} gives null and {"a","b"} gives "a".
        return preview_urls == null || preview_urls.length == 0 ? null : preview_urls[0];
    }

    public VideoForm getVideoForm() {
        // Builds a new VideoForm on each call with only its url set from video_url. When isVideo()
        // is false, that url may be null.
        VideoForm form = new VideoForm();
        form.url = video_url;
        return form;
    }
}
