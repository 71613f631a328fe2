package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class User extends BaseProtocol {
    private int id;
    private int user_id;
    private String nickname;
    private String remark;
    private String avatar_url;
    private String avatar_frame_info;
    private int avatar_status;
    private int sex;
    private String sex_text;
    private String age;
    private String age_text;
    private String monologue;
    private String description;
    private String city_name;
    private String location_text;
    private String home_province_name;
    private String home_city_name;
    private String occupation;
    private String income;
    private String education;
    private String marriage;
    private String height_text;
    private String weight_text;
    private String physique;
    private String attractive_part;
    private String invitation_code;
    private int status;
    private String status_text;
    private int real_person_status;
    private String real_person_status_text;
    private RealPersonInfo real_person_info;
    private int id_card_status;
    private boolean is_show_id_card_icon;
    private boolean is_new_user;
    private boolean is_bind_mobile;
    private boolean is_bind_weixin;
    private boolean following;
    private boolean blacking;
    private boolean is_ringed;
    private boolean select;
    private boolean needRefresh;
    private String nickname_color;
    private String video_nickname_color;
    private String nickname_guide;
    private String cover_url;
    private String cover_preview_url;
    private int cover_status;
    private String video_url;
    private String video_price_text;
    private int video_goddess_status;
    private String home_bg_url;
    private String audio_url;
    private int audio_duration;
    private int audio_status;
    private String audio_status_text;
    private int audio_like_num;
    private boolean is_like_audio;
    private int live_status;
    private String live_url;
    private String live_avatar_url;
    private int online_status;
    private String online_status_text;
    private int noble_level;
    private String noble_icon_url;
    private String noble_icon_svga_url;
    private String sub_noble_icon_url;
    private String noble_frame_url;
    private String noble_client_url;
    private String nameplate_url;
    private Level fortune_level_info;
    private Level charm_level_info;
    private Level live_level_info;
    private TagInfo tag;
    private TagInfo room_tag;
    private TagInfo supper_star_tag;
    private List<TagInfo> week_rank_tags;
    private UserTag personal_tags;
    private UserTag sports;
    private UserTag musics;
    private UserTag foots;
    private UserTag movies;
    private UserTag books;
    private UserTag tours;
    private List<Album> albums;
    private List<Medals> medals;
    private List<Gift> user_gifts;
    private List<Banner> banners;
    private Family family;
    private Mount mount_info;
    private GuardInfo guard_info;
    private int guard_status;
    private String rank_value;
    private IntimacyInfo intimacy_info;
    private MarriageView marriage_view;
    private ConditionFriend condition_friend;
    private RingPopupInfo ring_popup_info;
    private TaskGuide task_guide;
    private WalletInfo gold_info;
    private WalletInfo diamond_info;
    private int follow_me_num;
    private int my_follow_num;
    private int friend_num;
    private int new_follow_me_num;
    private String praise_num;
    private int free_chat_num;
    private String click_url;
    private String redirect_url;
    private String complain_url;
    private String special_effects_type;
    private int gift_svga_status;
    private int mount_svga_status;
    private List<Menu> menus;
    private List<Menu> top_menus;
    private int disturb_status;
    private int matchmaker_matching;
    private int feed_notice_status;
    private int backend_notify_status;
    private int notify_vibration_status;
    private int notify_sound_status;
    private int close_chat_matching;
    private int close_receive_ball;
    private int hidden_location;
    private int hidden_visit;
    private int hidden_guard;
    private int hidden_enter;
    private int hidden_ranking;
    private int hidden_fraction;
    private int hidden_gift;
    private int hidden_my_guard;
    private String sub_avatar_title;
    private String sub_album_title;
    private String sub_audio_title;
    private String sub_base_profile_title;
    private boolean guide_ring;
    private boolean guide_follow;
    private boolean hidden_dialog_icon;
    private boolean is_support_love_tree;
    private boolean show_quick_reply;
    private boolean show_audio_guide;
    private String chat_placeholder;
    private String chat_assistant_menu_svga_url;
    private List<String> chat_top_tags;
    private ChatRewardGuide chat_reward_guide;
    private RedPacketProgress system_red_packet_progress;
    private GuideProfile guide_update_profile;
    private LoveTreeTag love_tree_tag;
    private UserDynamic newest_feed;
    private boolean patriarch;
    private boolean elder;
    private boolean forbidden;
    private boolean can_forbidden;
    private boolean can_kick;
    private String punish_free_num_text;
    private String kick_surplus_num_text;
    private String kick_tip;
    private String mic_number_text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSex_text() {
        return sex_text;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge_text() {
        return age_text;
    }

    public String getMonologue() {
        return monologue;
    }

    public String getDescription() {
        return description;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getLocation_text() {
        return location_text;
    }

    public String getHome_province_name() {
        return home_province_name;
    }

    public String getHome_city_name() {
        return home_city_name;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getIncome() {
        return income;
    }

    public String getEducation() {
        return education;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getHeight_text() {
        return height_text;
    }

    public String getWeight_text() {
        return weight_text;
    }

    public String getPhysique() {
        return physique;
    }

    public String getAttractive_part() {
        return attractive_part;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public void setReal_person_status_text(String real_person_status_text) {
        this.real_person_status_text = real_person_status_text;
    }

    public RealPersonInfo getReal_person_info() {
        return real_person_info;
    }

    public int getId_card_status() {
        return id_card_status;
    }

    public boolean isIs_show_id_card_icon() {
        return is_show_id_card_icon;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public boolean isIs_bind_mobile() {
        return is_bind_mobile;
    }

    public boolean isIs_bind_weixin() {
        return is_bind_weixin;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIs_like_audio(boolean is_like_audio) {
        this.is_like_audio = is_like_audio;
    }

    public void setAudio_like_num(int audio_like_num) {
        this.audio_like_num = audio_like_num;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isBlacking() {
        return blacking;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getNickname_color() {
        return nickname_color;
    }

    public String getVideo_nickname_color() {
        return video_nickname_color;
    }

    public String getNickname_guide() {
        return nickname_guide;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getCover_preview_url() {
        return cover_preview_url;
    }

    public int getCover_status() {
        return cover_status;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public int getVideo_goddess_status() {
        return video_goddess_status;
    }

    public String getHome_bg_url() {
        return home_bg_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getAudio_status_text() {
        return audio_status_text;
    }

    public int getAudio_like_num() {
        return audio_like_num;
    }

    public boolean isIs_like_audio() {
        return is_like_audio;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getLive_avatar_url() {
        return live_avatar_url;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getOnline_status_text() {
        return online_status_text;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public String getNoble_icon_svga_url() {
        return noble_icon_svga_url;
    }

    public String getSub_noble_icon_url() {
        return sub_noble_icon_url;
    }

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public String getNoble_client_url() {
        return noble_client_url;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public Level getFortune_level_info() {
        return fortune_level_info;
    }

    public Level getCharm_level_info() {
        return charm_level_info;
    }

    public Level getLive_level_info() {
        return live_level_info;
    }

    public TagInfo getTag() {
        return tag;
    }

    public TagInfo getRoom_tag() {
        return room_tag;
    }

    public TagInfo getSupper_star_tag() {
        return supper_star_tag;
    }

    public List<TagInfo> getWeek_rank_tags() {
        return week_rank_tags;
    }

    public UserTag getPersonal_tags() {
        return personal_tags;
    }

    public UserTag getSports() {
        return sports;
    }

    public UserTag getMusics() {
        return musics;
    }

    public UserTag getFoots() {
        return foots;
    }

    public UserTag getMovies() {
        return movies;
    }

    public UserTag getBooks() {
        return books;
    }

    public UserTag getTours() {
        return tours;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Medals> getMedals() {
        return medals;
    }

    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public Family getFamily() {
        return family;
    }

    public Mount getMount_info() {
        return mount_info;
    }

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public int getGuard_status() {
        return guard_status;
    }

    public String getRank_value() {
        return rank_value;
    }

    public IntimacyInfo getIntimacy_info() {
        return intimacy_info;
    }

    public MarriageView getMarriage_view() {
        return marriage_view;
    }

    public ConditionFriend getCondition_friend() {
        return condition_friend;
    }

    public void setCondition_friend(ConditionFriend condition_friend) {
        this.condition_friend = condition_friend;
    }

    public RingPopupInfo getRing_popup_info() {
        return ring_popup_info;
    }

    public TaskGuide getTask_guide() {
        return task_guide;
    }

    public WalletInfo getGold_info() {
        return gold_info;
    }

    public WalletInfo getDiamond_info() {
        return diamond_info;
    }

    public int getFollow_me_num() {
        return follow_me_num;
    }

    public int getMy_follow_num() {
        return my_follow_num;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public int getNew_follow_me_num() {
        return new_follow_me_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public int getFree_chat_num() {
        return free_chat_num;
    }

    public void setFree_chat_num(int free_chat_num) {
        this.free_chat_num = free_chat_num;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getComplain_url() {
        return complain_url;
    }

    public String getSpecial_effects_type() {
        return special_effects_type;
    }

    public void setSpecial_effects_type(String special_effects_type) {
        this.special_effects_type = special_effects_type;
    }

    public void setGift_svga_status(int gift_svga_status) {
        this.gift_svga_status = gift_svga_status;
    }

    public void setMount_svga_status(int mount_svga_status) {
        this.mount_svga_status = mount_svga_status;
    }

    /** The rows of the "me" page's menu list. */
    public List<Menu> getMenus() {
        return menus;
    }

    /** The "me" page's four-column menu above the list. */
    public List<Menu> getTop_menus() {
        return top_menus;
    }

    public int getDisturb_status() {
        return disturb_status;
    }

    public void setDisturb_status(int disturb_status) {
        this.disturb_status = disturb_status;
    }

    public int getMatchmaker_matching() {
        return matchmaker_matching;
    }

    public int getFeed_notice_status() {
        return feed_notice_status;
    }

    public int getBackend_notify_status() {
        return backend_notify_status;
    }

    public int getNotify_vibration_status() {
        return notify_vibration_status;
    }

    public int getNotify_sound_status() {
        return notify_sound_status;
    }

    public int getClose_chat_matching() {
        return close_chat_matching;
    }

    public int getClose_receive_ball() {
        return close_receive_ball;
    }

    public int getHidden_location() {
        return hidden_location;
    }

    public int getHidden_visit() {
        return hidden_visit;
    }

    public int getHidden_guard() {
        return hidden_guard;
    }

    public int getHidden_enter() {
        return hidden_enter;
    }

    public int getHidden_ranking() {
        return hidden_ranking;
    }

    public String getSub_avatar_title() {
        return sub_avatar_title;
    }

    public String getSub_album_title() {
        return sub_album_title;
    }

    public String getSub_audio_title() {
        return sub_audio_title;
    }

    public String getSub_base_profile_title() {
        return sub_base_profile_title;
    }

    public boolean isGuide_ring() {
        return guide_ring;
    }

    public boolean isGuide_follow() {
        return guide_follow;
    }

    public boolean isHidden_dialog_icon() {
        return hidden_dialog_icon;
    }

    public boolean isIs_support_love_tree() {
        return is_support_love_tree;
    }

    public boolean isShow_quick_reply() {
        return show_quick_reply;
    }

    public boolean isShow_audio_guide() {
        return show_audio_guide;
    }

    public String getChat_placeholder() {
        return chat_placeholder;
    }

    public String getChat_assistant_menu_svga_url() {
        return chat_assistant_menu_svga_url;
    }

    public List<String> getChat_top_tags() {
        return chat_top_tags;
    }

    public ChatRewardGuide getChat_reward_guide() {
        return chat_reward_guide;
    }

    public RedPacketProgress getSystem_red_packet_progress() {
        return system_red_packet_progress;
    }

    public GuideProfile getGuide_update_profile() {
        return guide_update_profile;
    }

    public LoveTreeTag getLove_tree_tag() {
        return love_tree_tag;
    }

    public UserDynamic getNewest_feed() {
        return newest_feed;
    }

    public boolean isPatriarch() {
        return patriarch;
    }

    public boolean isElder() {
        return elder;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public boolean isCan_forbidden() {
        return can_forbidden;
    }

    public boolean isCan_kick() {
        return can_kick;
    }

    public String getPunish_free_num_text() {
        return punish_free_num_text;
    }

    public String getKick_surplus_num_text() {
        return kick_surplus_num_text;
    }

    public String getKick_tip() {
        return kick_tip;
    }

    public String getMic_number_text() {
        return mic_number_text;
    }

    /** The remark the viewer gave this user, or the nickname when there is none. */
    public String getShowName() {
        return remark != null && !remark.isEmpty() ? remark : nickname;
    }

    public boolean isMan() {
        return sex == 1;
    }

    public boolean isWomen() {
        return sex == 0;
    }

    public boolean isNoble() {
        return noble_level > 0;
    }

    public boolean isLiving() {
        return live_status == 1;
    }

    public boolean isRealAuthPerson() {
        return real_person_status == 1;
    }

    public boolean isAuthIdCard() {
        return id_card_status == 1;
    }

    public boolean isSealAccount() {
        return status == -1;
    }

    public boolean isVideoCover() {
        return cover_url != null && cover_url.endsWith(".mp4");
    }

    public boolean isGiftSpecialEffectShieldingClose() {
        return gift_svga_status == 0;
    }

    public boolean isMountSpecialEffectShieldingClose() {
        return mount_svga_status == 0;
    }

    public boolean isHiddenFraction() {
        return hidden_fraction == 1;
    }

    public boolean isHiddenGift() {
        return hidden_gift == 1;
    }

    public boolean isHiddenMyGuard() {
        return hidden_my_guard == 1;
    }

    /** The new-user tag is shown to everyone except the user himself. */
    public boolean shouldShowNewUserTag(int viewerId) {
        return is_new_user && id != viewerId;
    }

    public Room toRoom() {
        return new Room(id, nickname, avatar_url, noble_icon_url, nameplate_url,
                fortune_level_info, live_level_info, following);
    }

    public static class GuideProfile {
        private String title;
        private String content;
        private String button_content;
        private String click_url;

        public String getClick_url() {
            return click_url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButton_content() {
            return button_content;
        }
    }

    /** A balance shown on the profile page, such as gold or diamonds. */
    public static class WalletInfo {
        private String title;
        private String description;
        private int warning_status;
        private String recharge_url;
        private int amount;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getWarning_status() {
            return warning_status;
        }

        public String getRecharge_url() {
            return recharge_url;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
