/*
 * Maps image names to int resource identifiers for this package's mipmap images, so calling code
 * can name an image with a checked Java identifier instead of a raw number. Nothing is computed,
 * no state changes and no call order applies, because each field is a static final int set from a
 * literal. Names are listed in character-code order and the values climb as the names go down,
 * with small skips between some neighbours. Numbered families such as hearts, dice and levels are
 * laid out so a member can be reached by adding its index to a base, but only inside the ranges
 * shown below.
 */
package k.i.w.i.m.auth.userdetail;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated and
 * serves only as a namespace for its constants. Each field is a static final primitive set from a
 * literal, which makes it a compile-time constant: code compiled against this class stores the
 * number itself, not a link to the field, so a changed value here reaches such code only after
 * that code is compiled again. The same property lets these names be used as case labels in a
 * switch.
 */
public final class R$mipmap {
    /**
     * The first run shows the step pattern: 2131623936, 2131623937 and 2131623938 are consecutive,
     * then audio_play_placeholder jumps to 2131623940. Neighbouring names differ by one in many
     * places but not all, so code should read each name it needs rather than step from one
     * constant to the next, except inside the runs below that are shown to be contiguous.
     */
    public static final int anim_bulingbuling = 2131623936;
    public static final int anim_bulingbuling_star = 2131623937;
    public static final int anim_bulingbuling_wa_wa = 2131623938;
    public static final int audio_play_placeholder = 2131623940;
    /**
     * The jump from 2131623940 to 2131623944 at the start of the bg_ names is another place where
     * neighbours differ by more than one; no fixed stride holds across prefixes.
     */
    public static final int bg_add_full_auth = 2131623944;
    public static final int bg_air_drop = 2131623946;
    public static final int bg_airdrop_gift = 2131623947;
    public static final int bg_call_dialog = 2131623950;
    public static final int bg_chat_default = 2131623952;
    public static final int bg_chat_free_card = 2131623953;
    public static final int bg_chat_get = 2131623954;
    public static final int bg_chat_list_empty = 2131623962;
    /**
     * These four sit at 2131623963 through 2131623966 in the order left_normal, left_select,
     * right_normal, right_select. Within each side the select value is the normal value plus one,
     * for example right_normal 2131623965 and right_select 2131623966; code that toggles state by
     * adding one depends on that adjacency and on these names keeping their sort order.
     */
    public static final int bg_chat_red_packet_left_normal = 2131623963;
    public static final int bg_chat_red_packet_left_select = 2131623964;
    public static final int bg_chat_red_packet_right_normal = 2131623965;
    public static final int bg_chat_red_packet_right_select = 2131623966;
    public static final int bg_exit = 2131623970;
    public static final int bg_exit_dialog_avatar = 2131623971;
    public static final int bg_exit_no_msg = 2131623972;
    public static final int bg_finish_unread = 2131623976;
    public static final int bg_first_buy_button = 2131623977;
    /**
     * Combo steps 1 to 5 are contiguous: bg_gift_combox_N equals 2131623977 + N, so step 3 gives
     * 2131623980. There is no step 0, and step 6 would give 2131623983, the value of
     * bg_gift_customtag, so an index-based lookup has to stay within 1 to 5.
     */
    public static final int bg_gift_combox_1 = 2131623978;
    public static final int bg_gift_combox_2 = 2131623979;
    public static final int bg_gift_combox_3 = 2131623980;
    public static final int bg_gift_combox_4 = 2131623981;
    public static final int bg_gift_combox_5 = 2131623982;
    public static final int bg_gift_customtag = 2131623983;
    public static final int bg_gift_naming = 2131623984;
    public static final int bg_giftview_banner_noble = 2131623986;
    public static final int bg_grab_ball = 2131623987;
    public static final int bg_group_mask_kiwi = 2131623989;
    public static final int bg_item_first_product = 2131623992;
    public static final int bg_launcher = 2131623993;
    public static final int bg_level_up_dialog = 2131623994;
    public static final int bg_live = 2131623995;
    public static final int bg_live_upgrade_dialog = 2131623997;
    public static final int bg_medal_bulingbuling = 2131624000;
    public static final int bg_medal_upgrade_dialog = 2131624001;
    /**
     * The barrage backgrounds are ordered by spelled name, not by rank: default 2131624002, eight
     * 2131624003, five 2131624004, four 2131624005, seven 2131624006, six 2131624007. There are no
     * one, two or three entries in this set, and a rank cannot be turned into a value by
     * arithmetic, so each rank needs its own mapping to a named constant.
     */
    public static final int bg_noble_barrage_bg_default = 2131624002;
    public static final int bg_noble_barrage_bg_eight = 2131624003;
    public static final int bg_noble_barrage_bg_five = 2131624004;
    public static final int bg_noble_barrage_bg_four = 2131624005;
    public static final int bg_noble_barrage_bg_seven = 2131624006;
    public static final int bg_noble_barrage_bg_six = 2131624007;
    /**
     * This and bg_noble_member_coming_default at 2131624012 are separate constants; the three
     * noble entries from 2131624009 to 2131624011 sit between them only because their names sort
     * there.
     */
    public static final int bg_noble_family_member_coming_default = 2131624008;
    public static final int bg_noble_id_l = 2131624009;
    public static final int bg_noble_medal = 2131624010;
    public static final int bg_noble_medal_name = 2131624011;
    public static final int bg_noble_member_coming_default = 2131624012;
    public static final int bg_pk_rank = 2131624016;
    public static final int bg_punishment_time = 2131624017;
    public static final int bg_rab_ball = 2131624018;
    /**
     * The room chat backgrounds follow the same spelled-name order as the barrage set, eight
     * 2131624024 through six 2131624028, five contiguous entries with again no one, two or three
     * name.
     */
    public static final int bg_room_chat_eight = 2131624024;
    public static final int bg_room_chat_five = 2131624025;
    public static final int bg_room_chat_four = 2131624026;
    public static final int bg_room_chat_seven = 2131624027;
    public static final int bg_room_chat_six = 2131624028;
    /**
     * The sign-in group is contiguous from bg_sign_in 2131624029 to bg_sign_succeed_cancel
     * 2131624034. bg_sign_in_btn comes before bg_sign_in_success_btn because b sorts before s
     * after the shared stem, and all three in names come before the succeed names because i sorts
     * before s.
     */
    public static final int bg_sign_in = 2131624029;
    public static final int bg_sign_in_btn = 2131624030;
    public static final int bg_sign_in_success_btn = 2131624031;
    public static final int bg_sign_succeed = 2131624032;
    public static final int bg_sign_succeed_btn = 2131624033;
    public static final int bg_sign_succeed_cancel = 2131624034;
    public static final int bg_station_cover_kiwi = 2131624036;
    public static final int bg_station_gift = 2131624037;
    public static final int bg_station_recommend_hot = 2131624038;
    /**
     * The _eight variant follows the plain hot background directly, 2131624038 then 2131624039, so
     * the variant value is the plain value plus one.
     */
    public static final int bg_station_recommend_hot_eight = 2131624039;
    public static final int bg_throw_ball = 2131624040;
    public static final int bg_today_fate = 2131624041;
    public static final int bg_today_fate_auth = 2131624042;
    public static final int bg_top_level_show_charm = 2131624043;
    public static final int bg_top_level_show_fortune = 2131624044;
    public static final int bg_top_title = 2131624045;
    public static final int bg_update_version_head = 2131624047;
    /**
     * The eight category backgrounds are contiguous from 2131624048 to 2131624055 but ordered by
     * spelled name: eight, five, four, one, seven, six, three, two. So one is 2131624051 and two
     * is 2131624055; adding a category number to a base value picks the wrong constant, and each
     * number needs its own mapping to a name.
     */
    public static final int bg_user_category_eight = 2131624048;
    public static final int bg_user_category_five = 2131624049;
    public static final int bg_user_category_four = 2131624050;
    public static final int bg_user_category_one = 2131624051;
    public static final int bg_user_category_seven = 2131624052;
    public static final int bg_user_category_six = 2131624053;
    public static final int bg_user_category_three = 2131624054;
    public static final int bg_user_category_two = 2131624055;
    public static final int bg_user_detail_kiwi_auth = 2131624057;
    /**
     * Only eight (2131624060) and seven (2131624061) exist for the online notice background, and
     * eight comes first because of its name.
     */
    public static final int bg_vip_online_notice_eight = 2131624060;
    public static final int bg_vip_online_notice_seven = 2131624061;
    public static final int bg_voice_rank_charm = 2131624063;
    public static final int bg_voice_rank_fortune = 2131624064;
    public static final int bg_voice_rank_online = 2131624065;
    /**
     * The select state is one below the unselect state here (2131624066 and 2131624067) because
     * select sorts first; the throw ball close pair and the preview like pair keep the same
     * select-then-unselect order.
     */
    public static final int bg_voice_record_horn_select = 2131624066;
    public static final int bg_voice_record_horn_unselect = 2131624067;
    /**
     * The value jumps from 2131624067 to 2131624072 where the bg_ names end.
     */
    public static final int close_icon_white = 2131624072;
    public static final int dynamic_play_audio = 2131624073;
    public static final int dynamic_stop_audio = 2131624075;
    public static final int emperor_2 = 2131624076;
    public static final int free_chat_icon = 2131624077;
    /**
     * heart0 to heart5 are contiguous: heartN equals 2131624079 + N, so heart3 is 2131624082. The
     * index must stay within 0 to 5, because N = 6 would give 2131624085, the value of
     * ic_launcher.
     */
    public static final int heart0 = 2131624079;
    public static final int heart1 = 2131624080;
    public static final int heart2 = 2131624081;
    public static final int heart3 = 2131624082;
    public static final int heart4 = 2131624083;
    public static final int heart5 = 2131624084;
    public static final int ic_launcher = 2131624085;
    /**
     * icon_accost_select at 2131624087 and icon_accost_unselect at 2131624089 differ by two, not
     * one, while the agreement pair just below differs by one (2131624097 and 2131624098); paired
     * states cannot be assumed adjacent.
     */
    public static final int icon_accost_select = 2131624087;
    public static final int icon_accost_unselect = 2131624089;
    public static final int icon_add = 2131624091;
    public static final int icon_add_album = 2131624092;
    public static final int icon_add_audio = 2131624094;
    public static final int icon_add_remark_close = 2131624095;
    public static final int icon_agreement_select = 2131624097;
    public static final int icon_agreement_unselect = 2131624098;
    public static final int icon_air_drop = 2131624099;
    public static final int icon_air_drop_help = 2131624100;
    /**
     * The run from icon_air_drop at 2131624099 to icon_airdrop_view_pb_bg at 2131624111 is
     * contiguous. icon_airdop_top_to_center lands after icon_air_drop_help and before
     * icon_airdrop_boom purely by character order: underscore sorts before d, and o sorts before
     * r.
     */
    public static final int icon_airdop_top_to_center = 2131624101;
    public static final int icon_airdrop_boom = 2131624102;
    public static final int icon_airdrop_gift_close = 2131624103;
    public static final int icon_airdrop_gift_go_left = 2131624104;
    public static final int icon_airdrop_gift_go_right = 2131624105;
    public static final int icon_airdrop_guide = 2131624106;
    public static final int icon_airdrop_pb = 2131624107;
    public static final int icon_airdrop_pb_bg = 2131624108;
    public static final int icon_airdrop_unboom = 2131624109;
    public static final int icon_airdrop_user_empty = 2131624110;
    public static final int icon_airdrop_view_pb_bg = 2131624111;
    public static final int icon_alipay = 2131624112;
    public static final int icon_arrow_down_auth = 2131624116;
    public static final int icon_arrow_right_auth = 2131624118;
    public static final int icon_audio_duke = 2131624129;
    public static final int icon_audio_king = 2131624130;
    public static final int icon_audio_left = 2131624131;
    public static final int icon_audio_marquis = 2131624133;
    public static final int icon_audio_monarch = 2131624134;
    public static final int icon_audio_mute_momal = 2131624135;
    public static final int icon_audio_mute_select = 2131624136;
    public static final int icon_audio_play = 2131624137;
    public static final int icon_audio_type = 2131624141;
    /**
     * The avatar error icons alternate plain and _auth variants: four 2131624145, four_auth
     * 2131624146, one 2131624147, one_auth 2131624148, on through two_auth 2131624152. Each _auth
     * value is its plain value plus one, but four, one, three, two are in spelled-name order, so
     * the plain value for a number k cannot be computed from k.
     */
    public static final int icon_avatar_error_four = 2131624145;
    public static final int icon_avatar_error_four_auth = 2131624146;
    public static final int icon_avatar_error_one = 2131624147;
    public static final int icon_avatar_error_one_auth = 2131624148;
    public static final int icon_avatar_error_three = 2131624149;
    public static final int icon_avatar_error_three_auth = 2131624150;
    public static final int icon_avatar_error_two = 2131624151;
    public static final int icon_avatar_error_two_auth = 2131624152;
    /**
     * The four back icons are contiguous, black 2131624153, chat 2131624154, gray 2131624155,
     * white 2131624156, ordered by the word after icon_back_.
     */
    public static final int icon_back_black = 2131624153;
    public static final int icon_back_chat = 2131624154;
    public static final int icon_back_gray = 2131624155;
    public static final int icon_back_white = 2131624156;
    public static final int icon_banded = 2131624157;
    public static final int icon_beauty = 2131624159;
    public static final int icon_beauty_live_prepare_kiwi = 2131624160;
    public static final int icon_birthday_dialog_close = 2131624163;
    public static final int icon_birthday_happy = 2131624164;
    /**
     * Three pk button states in name order: inviting 2131624165, nomal 2131624166, select
     * 2131624167.
     */
    public static final int icon_bottom_pk_inviting = 2131624165;
    public static final int icon_bottom_pk_nomal = 2131624166;
    public static final int icon_bottom_pk_select = 2131624167;
    public static final int icon_boy = 2131624168;
    public static final int icon_boy_blue = 2131624169;
    public static final int icon_boy_tag_auth = 2131624170;
    /**
     * The bronze, gold and silver medal backgrounds sit far apart (2131624171, 2131624467,
     * 2131624984) because their names sort by metal, so the three tiers cannot be reached from one
     * another by offset.
     */
    public static final int icon_bronze_medal_bg = 2131624171;
    public static final int icon_bulingbuling = 2131624172;
    /**
     * icon_cake_1 to icon_cake_5 are contiguous, icon_cake_N equals 2131624172 + N, so cake 4 is
     * 2131624176. An index of 0 would give 2131624172, the value of icon_bulingbuling, and 6 would
     * give icon_call_answer_audio, so the valid index range is 1 to 5.
     */
    public static final int icon_cake_1 = 2131624173;
    public static final int icon_cake_2 = 2131624174;
    public static final int icon_cake_3 = 2131624175;
    public static final int icon_cake_4 = 2131624176;
    public static final int icon_cake_5 = 2131624177;
    public static final int icon_call_answer_audio = 2131624178;
    public static final int icon_call_answer_video = 2131624179;
    public static final int icon_call_follow = 2131624180;
    /**
     * The call record icons are contiguous in name order: audio 2131624181, in 2131624182, out
     * 2131624183, video 2131624184.
     */
    public static final int icon_call_record_audio = 2131624181;
    public static final int icon_call_record_in = 2131624182;
    public static final int icon_call_record_out = 2131624183;
    public static final int icon_call_record_video = 2131624184;
    public static final int icon_call_vip = 2131624185;
    public static final int icon_camera_open = 2131624189;
    public static final int icon_change_batch = 2131624194;
    public static final int icon_change_batch_kiwi = 2131624195;
    public static final int icon_chat_auth = 2131624199;
    public static final int icon_chat_bubble_end = 2131624200;
    public static final int icon_chat_bubble_main = 2131624201;
    public static final int icon_chat_bubble_noble = 2131624202;
    public static final int icon_chat_bubble_start = 2131624203;
    /**
     * Zero-padded suffixes keep style01 (2131624204) before style02 (2131624205); the style names
     * then sort before icon_chat_bubble_top because s precedes t.
     */
    public static final int icon_chat_bubble_style01 = 2131624204;
    public static final int icon_chat_bubble_style02 = 2131624205;
    public static final int icon_chat_bubble_top = 2131624206;
    public static final int icon_chat_image = 2131624209;
    public static final int icon_chat_king = 2131624211;
    public static final int icon_chat_message_top_remind_bg = 2131624216;
    /**
     * The received value (2131624219) is one below unreceived (2131624220), since received sorts
     * first.
     */
    public static final int icon_chat_red_packet_received = 2131624219;
    public static final int icon_chat_red_packet_unreceived = 2131624220;
    public static final int icon_chat_ring = 2131624221;
    public static final int icon_chat_white_back = 2131624228;
    public static final int icon_chatinput_send_redpacket = 2131624229;
    public static final int icon_circle_avatar_default = 2131624232;
    public static final int icon_close_add_remark_clear = 2131624233;
    public static final int icon_close_add_remark_dialog_top = 2131624234;
    public static final int icon_close_gray = 2131624235;
    public static final int icon_close_redpacket = 2131624236;
    public static final int icon_close_speeddating = 2131624237;
    public static final int icon_close_white_kiwi = 2131624239;
    public static final int icon_contrast = 2131624246;
    public static final int icon_contribution_tag = 2131624247;
    public static final int icon_copy_auth = 2131624248;
    public static final int icon_copy_uid = 2131624249;
    public static final int icon_create_dynamic_auth = 2131624251;
    /**
     * The woman variant is the plain default avatar plus one: 2131624270 and 2131624271.
     */
    public static final int icon_default_avatar = 2131624270;
    public static final int icon_default_avatar_woman = 2131624271;
    public static final int icon_default_gift = 2131624272;
    public static final int icon_default_gift_airdrop = 2131624273;
    public static final int icon_delete_image = 2131624274;
    public static final int icon_dialog_bottom_close = 2131624277;
    public static final int icon_dialog_close = 2131624278;
    public static final int icon_dialog_close_x = 2131624279;
    public static final int icon_dialog_diamond = 2131624280;
    public static final int icon_dialog_exit_live_kiwi = 2131624281;
    public static final int icon_dialog_loading_img = 2131624282;
    public static final int icon_dialog_narrow = 2131624283;
    public static final int icon_dialog_status_lock = 2131624284;
    public static final int icon_dialog_throwball = 2131624285;
    public static final int icon_dialog_today_fate_close = 2131624286;
    public static final int icon_dialog_upload_avatar = 2131624287;
    public static final int icon_dialog_upload_avatar_auth = 2131624288;
    public static final int icon_dialog_video_fuzzy = 2131624289;
    public static final int icon_diamond_give_bg = 2131624290;
    public static final int icon_diamond_single_gift_send = 2131624291;
    public static final int icon_diamonds = 2131624292;
    public static final int icon_diamonds_alpha = 2131624293;
    public static final int icon_diamonds_p = 2131624294;
    public static final int icon_dice = 2131624295;
    public static final int icon_do_not_have_person = 2131624297;
    public static final int icon_dot_auth = 2131624299;
    public static final int icon_dynamic_comment = 2131624306;
    public static final int icon_dynamic_commont_input_like = 2131624310;
    public static final int icon_dynamic_commont_input_unlike = 2131624311;
    public static final int icon_dynamic_goto_chat_auth_input = 2131624317;
    public static final int icon_dynamic_like = 2131624321;
    public static final int icon_dynamic_like_auth = 2131624322;
    public static final int icon_dynamic_more = 2131624323;
    public static final int icon_dynamic_unlike = 2131624326;
    public static final int icon_dynamic_unlike_auth = 2131624327;
    public static final int icon_edit_profile_kiwi_auth = 2131624338;
    public static final int icon_effects = 2131624340;
    public static final int icon_emoticon_delete = 2131624342;
    public static final int icon_exit_icon = 2131624353;
    public static final int icon_expression = 2131624354;
    public static final int icon_extension_audio = 2131624355;
    public static final int icon_extension_camera = 2131624356;
    public static final int icon_extension_gift = 2131624357;
    public static final int icon_extension_gift_auth = 2131624358;
    public static final int icon_extension_image = 2131624359;
    public static final int icon_extension_redpacket = 2131624360;
    public static final int icon_extension_video = 2131624361;
    public static final int icon_fail_contribution_avatar = 2131624362;
    public static final int icon_family_invitation_bg = 2131624373;
    public static final int icon_family_upgrade_title = 2131624380;
    public static final int icon_fast_reply_gift = 2131624381;
    public static final int icon_fast_reply_red = 2131624382;
    public static final int icon_fate_location = 2131624383;
    public static final int icon_finish_avatar_bg = 2131624385;
    public static final int icon_finish_title = 2131624386;
    public static final int icon_finish_unread = 2131624387;
    public static final int icon_first_recharge_close = 2131624389;
    public static final int icon_first_recharge_guide_kiwi = 2131624390;
    public static final int icon_first_recharge_top = 2131624391;
    public static final int icon_firstrecharge_alipay = 2131624392;
    /**
     * The first recharge button images are contiguous in name order: center 2131624393, left
     * 2131624394, right 2131624395, select 2131624396.
     */
    public static final int icon_firstrecharge_btn_center = 2131624393;
    public static final int icon_firstrecharge_btn_left = 2131624394;
    public static final int icon_firstrecharge_btn_right = 2131624395;
    public static final int icon_firstrecharge_btn_select = 2131624396;
    public static final int icon_firstrecharge_wechatpay = 2131624397;
    public static final int icon_float_audio = 2131624401;
    public static final int icon_follow = 2131624402;
    public static final int icon_follow_live_empty = 2131624404;
    public static final int icon_fortune_group_box = 2131624407;
    /**
     * Fortune level backgrounds 01 to 10 are contiguous: icon_fortune_lv_bg_NN equals 2131624407 +
     * N, and since the ten fg entries follow directly, each foreground is its background plus ten.
     * For level 7 that gives bg 2131624414 and fg 2131624424. The zero padding keeps 10 after 09
     * in name order.
     */
    public static final int icon_fortune_lv_bg_01 = 2131624408;
    public static final int icon_fortune_lv_bg_02 = 2131624409;
    public static final int icon_fortune_lv_bg_03 = 2131624410;
    public static final int icon_fortune_lv_bg_04 = 2131624411;
    public static final int icon_fortune_lv_bg_05 = 2131624412;
    public static final int icon_fortune_lv_bg_06 = 2131624413;
    public static final int icon_fortune_lv_bg_07 = 2131624414;
    public static final int icon_fortune_lv_bg_08 = 2131624415;
    public static final int icon_fortune_lv_bg_09 = 2131624416;
    public static final int icon_fortune_lv_bg_10 = 2131624417;
    /**
     * Foregrounds run as fg_NN equals 2131624417 + N, from 2131624418 for level 1 to 2131624427
     * for level 10.
     */
    public static final int icon_fortune_lv_fg_01 = 2131624418;
    public static final int icon_fortune_lv_fg_02 = 2131624419;
    public static final int icon_fortune_lv_fg_03 = 2131624420;
    public static final int icon_fortune_lv_fg_04 = 2131624421;
    public static final int icon_fortune_lv_fg_05 = 2131624422;
    public static final int icon_fortune_lv_fg_06 = 2131624423;
    public static final int icon_fortune_lv_fg_07 = 2131624424;
    public static final int icon_fortune_lv_fg_08 = 2131624425;
    public static final int icon_fortune_lv_fg_09 = 2131624426;
    public static final int icon_fortune_lv_fg_10 = 2131624427;
    /**
     * Dice faces 1 to 6 are contiguous, icon_game_msg_dice_N equals 2131624428 + N, so a roll of 5
     * maps to 2131624433. A face value of 7 would give 2131624435, which is
     * icon_game_msg_finger_1, so the value has to be checked to lie within 1 to 6 before such
     * arithmetic.
     */
    public static final int icon_game_msg_dice_1 = 2131624429;
    public static final int icon_game_msg_dice_2 = 2131624430;
    public static final int icon_game_msg_dice_3 = 2131624431;
    public static final int icon_game_msg_dice_4 = 2131624432;
    public static final int icon_game_msg_dice_5 = 2131624433;
    public static final int icon_game_msg_dice_6 = 2131624434;
    /**
     * The finger entries continue the dice run: finger_N equals 2131624434 + N for N from 1 to 3,
     * and 4 would give icon_general_dialog_check_normal.
     */
    public static final int icon_game_msg_finger_1 = 2131624435;
    public static final int icon_game_msg_finger_2 = 2131624436;
    public static final int icon_game_msg_finger_3 = 2131624437;
    /**
     * Normal and select states here are adjacent, 2131624438 and 2131624439; the general gift
     * (2131624441, 2131624442) and gift type (2131624450, 2131624451) pairs follow the same
     * normal-then-select order.
     */
    public static final int icon_general_dialog_check_normal = 2131624438;
    public static final int icon_general_dialog_check_select = 2131624439;
    public static final int icon_general_dialog_close = 2131624440;
    public static final int icon_general_gift_normal = 2131624441;
    public static final int icon_general_gift_select = 2131624442;
    public static final int icon_gift_all_select = 2131624443;
    public static final int icon_gift_all_select_cancle = 2131624444;
    public static final int icon_gift_all_select_mic = 2131624445;
    public static final int icon_gift_default = 2131624446;
    public static final int icon_gift_item_select_bg = 2131624447;
    public static final int icon_gift_send = 2131624449;
    public static final int icon_gift_type_normal = 2131624450;
    public static final int icon_gift_type_select = 2131624451;
    public static final int icon_gift_view_all_users = 2131624452;
    public static final int icon_gift_vip_tag = 2131624453;
    public static final int icon_giftstreamerview_bg = 2131624456;
    public static final int icon_giftview_bag_empty = 2131624457;
    public static final int icon_giftview_more = 2131624458;
    public static final int icon_giftview_noble_open = 2131624459;
    public static final int icon_giftview_noble_right = 2131624460;
    public static final int icon_girl = 2131624461;
    public static final int icon_girl_pink = 2131624462;
    public static final int icon_girl_tag_auth = 2131624463;
    public static final int icon_give_diamonds = 2131624464;
    public static final int icon_give_phone_bill = 2131624465;
    public static final int icon_gold_medal_bg = 2131624467;
    public static final int icon_guard_anonymous_eye_kiwi = 2131624477;
    public static final int icon_guessing_game = 2131624484;
    public static final int icon_hang_up = 2131624499;
    public static final int icon_head_level_show_charm = 2131624501;
    public static final int icon_head_level_show_fortune = 2131624502;
    public static final int icon_hietch_close = 2131624505;
    public static final int icon_home_default = 2131624509;
    public static final int icon_home_scroll_top = 2131624515;
    public static final int icon_image_add = 2131624525;
    public static final int icon_input_cancle = 2131624540;
    public static final int icon_invitation_join_family_close = 2131624545;
    public static final int icon_invite_again_top = 2131624546;
    public static final int icon_item_airdrop_bg = 2131624547;
    public static final int icon_item_airdrop_bg_big = 2131624548;
    public static final int icon_item_narrow_maincolor_down = 2131624550;
    public static final int icon_item_narrow_maincolor_up = 2131624551;
    public static final int icon_item_right = 2131624552;
    public static final int icon_item_right_maincolor = 2131624553;
    public static final int icon_item_video_play_auth = 2131624555;
    public static final int icon_join_family_limit_close = 2131624558;
    public static final int icon_join_family_limit_top = 2131624559;
    public static final int icon_keyboard = 2131624560;
    public static final int icon_keyboard_group = 2131624561;
    /**
     * icon_level_bg has no digit and sorts before bg2 and bg3, giving 2131624563, 2131624564,
     * 2131624565; a 1-based index k maps to 2131624562 + k only while k stays within 1 to 3.
     */
    public static final int icon_level_bg = 2131624563;
    public static final int icon_level_bg2 = 2131624564;
    public static final int icon_level_bg3 = 2131624565;
    public static final int icon_level_dialog_close = 2131624566;
    public static final int icon_level_diamond = 2131624567;
    /**
     * icon_level_icon (2131624568) and icon_level_icon2 (2131624569) are adjacent for the same
     * prefix reason as the level backgrounds.
     */
    public static final int icon_level_icon = 2131624568;
    public static final int icon_level_icon2 = 2131624569;
    public static final int icon_level_up_close = 2131624570;
    public static final int icon_lightening_normal = 2131624572;
    public static final int icon_lightening_select = 2131624573;
    public static final int icon_like_dynamic_remind_title = 2131624574;
    public static final int icon_live_answer_kiwi = 2131624576;
    public static final int icon_live_barrage_vip__kiwi = 2131624577;
    public static final int icon_live_call_bg_kiwi = 2131624578;
    public static final int icon_live_close_guide = 2131624579;
    public static final int icon_live_close_guide_message = 2131624580;
    public static final int icon_live_close_kiwi = 2131624581;
    public static final int icon_live_follow_kiwi = 2131624582;
    public static final int icon_live_guide_kiwi = 2131624583;
    /**
     * The 51 zero-padded live level icons run without a gap: icon_live_level_NN equals 2131624584
     * + N for N from 0 to 50, so level 37 is 2131624621. A level of 51 would give 2131624635, the
     * value of icon_live_level_eight, so a level needs a range check before it is added to the
     * base.
     */
    public static final int icon_live_level_00 = 2131624584;
    public static final int icon_live_level_01 = 2131624585;
    public static final int icon_live_level_02 = 2131624586;
    public static final int icon_live_level_03 = 2131624587;
    public static final int icon_live_level_04 = 2131624588;
    public static final int icon_live_level_05 = 2131624589;
    public static final int icon_live_level_06 = 2131624590;
    public static final int icon_live_level_07 = 2131624591;
    public static final int icon_live_level_08 = 2131624592;
    public static final int icon_live_level_09 = 2131624593;
    public static final int icon_live_level_10 = 2131624594;
    public static final int icon_live_level_11 = 2131624595;
    public static final int icon_live_level_12 = 2131624596;
    public static final int icon_live_level_13 = 2131624597;
    public static final int icon_live_level_14 = 2131624598;
    public static final int icon_live_level_15 = 2131624599;
    public static final int icon_live_level_16 = 2131624600;
    public static final int icon_live_level_17 = 2131624601;
    public static final int icon_live_level_18 = 2131624602;
    public static final int icon_live_level_19 = 2131624603;
    public static final int icon_live_level_20 = 2131624604;
    public static final int icon_live_level_21 = 2131624605;
    public static final int icon_live_level_22 = 2131624606;
    public static final int icon_live_level_23 = 2131624607;
    public static final int icon_live_level_24 = 2131624608;
    public static final int icon_live_level_25 = 2131624609;
    public static final int icon_live_level_26 = 2131624610;
    public static final int icon_live_level_27 = 2131624611;
    public static final int icon_live_level_28 = 2131624612;
    public static final int icon_live_level_29 = 2131624613;
    public static final int icon_live_level_30 = 2131624614;
    public static final int icon_live_level_31 = 2131624615;
    public static final int icon_live_level_32 = 2131624616;
    public static final int icon_live_level_33 = 2131624617;
    public static final int icon_live_level_34 = 2131624618;
    public static final int icon_live_level_35 = 2131624619;
    public static final int icon_live_level_36 = 2131624620;
    public static final int icon_live_level_37 = 2131624621;
    public static final int icon_live_level_38 = 2131624622;
    public static final int icon_live_level_39 = 2131624623;
    public static final int icon_live_level_40 = 2131624624;
    public static final int icon_live_level_41 = 2131624625;
    public static final int icon_live_level_42 = 2131624626;
    public static final int icon_live_level_43 = 2131624627;
    public static final int icon_live_level_44 = 2131624628;
    public static final int icon_live_level_45 = 2131624629;
    public static final int icon_live_level_46 = 2131624630;
    public static final int icon_live_level_47 = 2131624631;
    public static final int icon_live_level_48 = 2131624632;
    public static final int icon_live_level_49 = 2131624633;
    public static final int icon_live_level_50 = 2131624634;
    /**
     * The ten spelled-out level names follow the numbered run directly and sort by letters: eight
     * 2131624635, five, four, nine, one, seven, six, ten, three, two 2131624644. They are separate
     * from the numbered run, so icon_live_level_one (2131624639) and icon_live_level_01
     * (2131624585) are different values.
     */
    public static final int icon_live_level_eight = 2131624635;
    public static final int icon_live_level_five = 2131624636;
    public static final int icon_live_level_four = 2131624637;
    public static final int icon_live_level_nine = 2131624638;
    public static final int icon_live_level_one = 2131624639;
    public static final int icon_live_level_seven = 2131624640;
    public static final int icon_live_level_six = 2131624641;
    public static final int icon_live_level_ten = 2131624642;
    public static final int icon_live_level_three = 2131624643;
    public static final int icon_live_level_two = 2131624644;
    public static final int icon_live_list_empty_kiwi = 2131624645;
    public static final int icon_live_list_pk_status = 2131624646;
    public static final int icon_live_location_kiwi = 2131624647;
    /**
     * Live level backgrounds use the same layout as the fortune set: icon_live_lv_bg_NN equals
     * 2131624647 + N for N from 1 to 10, and each foreground is its background plus ten. Level 10
     * gives bg 2131624657 and fg 2131624667.
     */
    public static final int icon_live_lv_bg_01 = 2131624648;
    public static final int icon_live_lv_bg_02 = 2131624649;
    public static final int icon_live_lv_bg_03 = 2131624650;
    public static final int icon_live_lv_bg_04 = 2131624651;
    public static final int icon_live_lv_bg_05 = 2131624652;
    public static final int icon_live_lv_bg_06 = 2131624653;
    public static final int icon_live_lv_bg_07 = 2131624654;
    public static final int icon_live_lv_bg_08 = 2131624655;
    public static final int icon_live_lv_bg_09 = 2131624656;
    public static final int icon_live_lv_bg_10 = 2131624657;
    public static final int icon_live_lv_fg_01 = 2131624658;
    public static final int icon_live_lv_fg_02 = 2131624659;
    public static final int icon_live_lv_fg_03 = 2131624660;
    public static final int icon_live_lv_fg_04 = 2131624661;
    public static final int icon_live_lv_fg_05 = 2131624662;
    public static final int icon_live_lv_fg_06 = 2131624663;
    public static final int icon_live_lv_fg_07 = 2131624664;
    public static final int icon_live_lv_fg_08 = 2131624665;
    public static final int icon_live_lv_fg_09 = 2131624666;
    public static final int icon_live_lv_fg_10 = 2131624667;
    public static final int icon_live_manager = 2131624668;
    public static final int icon_live_pk_finger = 2131624671;
    public static final int icon_live_pk_guide = 2131624672;
    public static final int icon_live_pk_guide_message = 2131624673;
    public static final int icon_live_pk_ranking_first_avatar_bg = 2131624674;
    public static final int icon_live_prepare_dialog_top_img_kiwi = 2131624675;
    public static final int icon_live_recommed = 2131624676;
    public static final int icon_live_recommend_hot_kiwi = 2131624677;
    public static final int icon_live_reject_kiwi = 2131624678;
    public static final int icon_live_right_white_kiwi = 2131624679;
    public static final int icon_live_send_gift_kiwi = 2131624683;
    public static final int icon_live_share_kiwi = 2131624684;
    public static final int icon_live_unfollow_kiwi = 2131624685;
    public static final int icon_live_violations_kiwi = 2131624686;
    public static final int icon_live_weixin_kiwi = 2131624687;
    public static final int icon_livelist_title_refresh = 2131624688;
    public static final int icon_livestatus_normal = 2131624689;
    public static final int icon_location_permission = 2131624708;
    public static final int icon_login_phone = 2131624714;
    public static final int icon_love_flower_close = 2131624721;
    public static final int icon_main_auth = 2131624730;
    public static final int icon_main_auth_noble = 2131624731;
    public static final int icon_main_auth_person = 2131624732;
    public static final int icon_main_auth_person_p2p = 2131624733;
    public static final int icon_main_location = 2131624737;
    public static final int icon_manger = 2131624740;
    public static final int icon_manger_empty = 2131624741;
    public static final int icon_mark_auth = 2131624742;
    public static final int icon_marriage_partner_auth = 2131624744;
    public static final int icon_medal_detail_close = 2131624748;
    public static final int icon_medal_detail_top_bg = 2131624749;
    public static final int icon_medal_example = 2131624750;
    public static final int icon_medal_light_up = 2131624751;
    public static final int icon_menu = 2131624754;
    public static final int icon_min_audio_tip = 2131624764;
    public static final int icon_money_right = 2131624766;
    public static final int icon_more_kiwi_auth = 2131624768;
    public static final int icon_more_payset = 2131624769;
    /**
     * The message bubbles come in left and right pairs where right is left plus one: duke
     * 2131624770 and 2131624771, eight 2131624772 and 2131624773, king 2131624774 and 2131624775,
     * marquis 2131624777 and 2131624778, monarch 2131624779 and 2131624780. The plain
     * icon_msg_bubble_left at 2131624776 falls between king and marquis because l sorts between k
     * and m.
     */
    public static final int icon_msg_bubble_duke_left = 2131624770;
    public static final int icon_msg_bubble_duke_right = 2131624771;
    public static final int icon_msg_bubble_eight_left = 2131624772;
    public static final int icon_msg_bubble_eight_right = 2131624773;
    public static final int icon_msg_bubble_king_left = 2131624774;
    public static final int icon_msg_bubble_king_right = 2131624775;
    public static final int icon_msg_bubble_left = 2131624776;
    public static final int icon_msg_bubble_marquis_left = 2131624777;
    public static final int icon_msg_bubble_marquis_right = 2131624778;
    public static final int icon_msg_bubble_monarch_left = 2131624779;
    public static final int icon_msg_bubble_monarch_right = 2131624780;
    /**
     * The plain right bubble is 2131624781, so its value minus one is monarch_right, not the plain
     * left at 2131624776; right_white follows at 2131624782.
     */
    public static final int icon_msg_bubble_right = 2131624781;
    public static final int icon_msg_bubble_right_white = 2131624782;
    public static final int icon_nearby_open_location_cancel = 2131624801;
    public static final int icon_new_user_t = 2131624802;
    /**
     * icon_noble_01 to icon_noble_08 are contiguous, icon_noble_NN equals 2131624803 + N, so 05 is
     * 2131624808. Index 9 would give 2131624812, the value of icon_noble_level, so valid indexes
     * are 1 to 8.
     */
    public static final int icon_noble_01 = 2131624804;
    public static final int icon_noble_02 = 2131624805;
    public static final int icon_noble_03 = 2131624806;
    public static final int icon_noble_04 = 2131624807;
    public static final int icon_noble_05 = 2131624808;
    public static final int icon_noble_06 = 2131624809;
    public static final int icon_noble_07 = 2131624810;
    public static final int icon_noble_08 = 2131624811;
    public static final int icon_noble_level = 2131624812;
    public static final int icon_noble_medal_go_to_live = 2131624813;
    public static final int icon_noble_medal_up_to = 2131624814;
    public static final int icon_noble_small = 2131624815;
    public static final int icon_online_matching_bg = 2131624818;
    public static final int icon_online_matching_close = 2131624819;
    public static final int icon_open_red_packet = 2131624820;
    public static final int icon_other_contribution_avatar = 2131624821;
    public static final int icon_our_contribution_avatar = 2131624822;
    public static final int icon_our_contribution_vip = 2131624823;
    public static final int icon_packet_normal = 2131624827;
    public static final int icon_packet_select = 2131624828;
    public static final int icon_page_normal_kiwi_auth = 2131624830;
    public static final int icon_page_select_kiwi_auth = 2131624832;
    public static final int icon_permission_title_bg = 2131624833;
    public static final int icon_person_bg = 2131624834;
    /**
     * The phone auth pair is two apart (2131624841 and 2131624843), while the real name and real
     * person pairs further down are adjacent (2131624887 and 2131624888, 2131624894 and
     * 2131624895).
     */
    public static final int icon_phone_auth_normal = 2131624841;
    public static final int icon_phone_auth_selected = 2131624843;
    public static final int icon_phone_permission = 2131624845;
    public static final int icon_pk_ace = 2131624846;
    public static final int icon_pk_center = 2131624847;
    public static final int icon_pk_contribution = 2131624848;
    public static final int icon_pk_invite_empty = 2131624849;
    /**
     * The three pk results are not adjacent: lose 2131624850, tie 2131624855, win 2131624858, with
     * other pk names sorted between them.
     */
    public static final int icon_pk_lose = 2131624850;
    public static final int icon_pk_mute_nomal = 2131624851;
    public static final int icon_pk_mute_select = 2131624852;
    public static final int icon_pk_rank_empty = 2131624853;
    public static final int icon_pk_rank_title = 2131624854;
    public static final int icon_pk_tie = 2131624855;
    public static final int icon_pk_time_punishment = 2131624856;
    public static final int icon_pk_time_tag = 2131624857;
    public static final int icon_pk_win = 2131624858;
    public static final int icon_pkrank_close = 2131624859;
    public static final int icon_pop_bg = 2131624860;
    public static final int icon_popwin_top_image = 2131624861;
    public static final int icon_prepare_close_kiwi = 2131624863;
    public static final int icon_preview_accost_kiwi = 2131624864;
    public static final int icon_preview_like_select = 2131624865;
    public static final int icon_preview_like_unselect = 2131624866;
    public static final int icon_product_select = 2131624868;
    public static final int icon_question_mark = 2131624875;
    public static final int icon_quik_common_words_send = 2131624877;
    public static final int icon_rab_close = 2131624878;
    public static final int icon_ranking_diamon_kiwi = 2131624880;
    public static final int icon_ranking_empty = 2131624881;
    /**
     * The ranking medals sort by spelled name: one 2131624882, three 2131624883, two 2131624884.
     * Third place therefore has a lower value than second, and adding a place number to
     * icon_ranking_one gives the wrong constant.
     */
    public static final int icon_ranking_one = 2131624882;
    public static final int icon_ranking_three = 2131624883;
    public static final int icon_ranking_two = 2131624884;
    public static final int icon_real_name = 2131624885;
    public static final int icon_real_name_auth = 2131624886;
    public static final int icon_real_name_auth_normal = 2131624887;
    public static final int icon_real_name_auth_selected = 2131624888;
    public static final int icon_real_person_auth_normal = 2131624894;
    public static final int icon_real_person_auth_selected = 2131624895;
    public static final int icon_received_new_message = 2131624901;
    public static final int icon_recharge_commen_close = 2131624903;
    public static final int icon_recharge_diamonds_close = 2131624904;
    public static final int icon_recorder = 2131624908;
    public static final int icon_red_arrow_right_auth = 2131624909;
    public static final int icon_red_packet_bg = 2131624911;
    public static final int icon_red_packet_bg_two = 2131624912;
    public static final int icon_red_packet_expired = 2131624913;
    public static final int icon_red_packet_open_bg = 2131624914;
    public static final int icon_red_packet_sb = 2131624917;
    public static final int icon_red_packet_sb_gary = 2131624918;
    public static final int icon_red_packet_timeout_bg = 2131624919;
    public static final int icon_redness_normal = 2131624920;
    public static final int icon_redness_select = 2131624921;
    public static final int icon_redpacket_rain_start_bg = 2131624926;
    public static final int icon_refresh = 2131624929;
    public static final int icon_report = 2131624930;
    public static final int icon_resend = 2131624933;
    public static final int icon_room_chat_vip = 2131624941;
    public static final int icon_room_chats_red_packet_icon = 2131624942;
    public static final int icon_room_close_pk = 2131624943;
    public static final int icon_room_open_pk = 2131624946;
    public static final int icon_room_pk_record = 2131624947;
    public static final int icon_room_unread_message = 2131624948;
    public static final int icon_say_hello_hi = 2131624951;
    public static final int icon_say_hello_hi_two = 2131624952;
    public static final int icon_say_hello_location = 2131624953;
    public static final int icon_search = 2131624954;
    public static final int icon_search_live = 2131624955;
    public static final int icon_see_live_black_tip = 2131624956;
    public static final int icon_see_live_kick_out_tip = 2131624957;
    public static final int icon_select_number_normal = 2131624960;
    public static final int icon_select_number_unselect = 2131624961;
    public static final int icon_send = 2131624963;
    public static final int icon_send_message_auth = 2131624965;
    public static final int icon_send_redpacket = 2131624966;
    public static final int icon_show_effect_bg = 2131624978;
    public static final int icon_show_tease = 2131624980;
    public static final int icon_sign_in_close = 2131624981;
    public static final int icon_sign_succeed = 2131624982;
    public static final int icon_sign_tag = 2131624983;
    public static final int icon_silver_medal_bg = 2131624984;
    public static final int icon_single_gift_close = 2131624985;
    public static final int icon_single_gift_down = 2131624986;
    public static final int icon_single_gift_up = 2131624987;
    public static final int icon_single_send_gift_title = 2131624988;
    /**
     * Adjacent normal and select values again: smoothness 2131624989 and 2131624990, matching the
     * redness pair (2131624920 and 2131624921) and the lightening pair (2131624572 and
     * 2131624573).
     */
    public static final int icon_smoothness_normal = 2131624989;
    public static final int icon_smoothness_select = 2131624990;
    /**
     * The left sound frames interleave plain and white variants: left_1 2131624991, left_1_white
     * 2131624992, left_2 2131624993, up to left_3_white 2131624996. So left_N equals 2131624989 +
     * 2N and its white variant is that value plus one; for frame 2 that gives 2131624993 and
     * 2131624994.
     */
    public static final int icon_sound_left_1 = 2131624991;
    public static final int icon_sound_left_1_white = 2131624992;
    public static final int icon_sound_left_2 = 2131624993;
    public static final int icon_sound_left_2_white = 2131624994;
    public static final int icon_sound_left_3 = 2131624995;
    public static final int icon_sound_left_3_white = 2131624996;
    /**
     * The right frames have no white variant and step by one: right_N equals 2131624996 + N, from
     * 2131624997 to 2131624999.
     */
    public static final int icon_sound_right_1 = 2131624997;
    public static final int icon_sound_right_2 = 2131624998;
    public static final int icon_sound_right_3 = 2131624999;
    public static final int icon_speaker_nomal = 2131625000;
    public static final int icon_speaker_select = 2131625001;
    public static final int icon_speed_dating = 2131625002;
    public static final int icon_start_live = 2131625010;
    public static final int icon_start_live_prepare_kiwi = 2131625011;
    /**
     * The status icons are contiguous in name order: busy 2131625012, leave 2131625013,
     * not_disturb 2131625014, online 2131625015, online_kiwi 2131625016.
     */
    public static final int icon_status_busy = 2131625012;
    public static final int icon_status_leave = 2131625013;
    public static final int icon_status_not_disturb = 2131625014;
    public static final int icon_status_online = 2131625015;
    public static final int icon_status_online_kiwi = 2131625016;
    public static final int icon_switch_camera = 2131625017;
    /**
     * icon_test at 2131625039 follows icon_switch_camera at 2131625017, a step of 22.
     */
    public static final int icon_test = 2131625039;
    public static final int icon_third_login = 2131625040;
    /**
     * Select (2131625041) comes before unselect (2131625042), as in the horn pair above.
     */
    public static final int icon_throw_ball_close_select = 2131625041;
    public static final int icon_throw_ball_close_unselect = 2131625042;
    public static final int icon_timeout_hangup = 2131625045;
    public static final int icon_tippopu_close = 2131625046;
    public static final int icon_tippopu_close_new = 2131625047;
    public static final int icon_tippopu_heart = 2131625048;
    public static final int icon_title_back = 2131625049;
    public static final int icon_to_chat_message = 2131625050;
    public static final int icon_today_fate_accost_normal = 2131625052;
    public static final int icon_today_fate_accost_select = 2131625053;
    /**
     * The today fate icons step normal 2131625054, normal_auth 2131625055, select 2131625056,
     * select_auth 2131625057, so each _auth is its plain value plus one and select is normal plus
     * two.
     */
    public static final int icon_today_fate_normal = 2131625054;
    public static final int icon_today_fate_normal_auth = 2131625055;
    public static final int icon_today_fate_select = 2131625056;
    public static final int icon_today_fate_select_auth = 2131625057;
    public static final int icon_top_add = 2131625058;
    public static final int icon_top_call = 2131625059;
    public static final int icon_top_call_fjxa = 2131625060;
    public static final int icon_top_call_fjxa_auth = 2131625061;
    public static final int icon_top_camera = 2131625062;
    public static final int icon_top_close = 2131625063;
    public static final int icon_top_emoticon = 2131625064;
    public static final int icon_top_gift = 2131625065;
    public static final int icon_top_image = 2131625066;
    public static final int icon_topic_auth_chat = 2131625070;
    public static final int icon_tv_luck = 2131625077;
    public static final int icon_update_version_close = 2131625080;
    public static final int icon_user_datails_medal_bg = 2131625091;
    public static final int icon_user_detail_back_kiwi_auth = 2131625093;
    public static final int icon_user_detail_location_kiwi_auth = 2131625096;
    public static final int icon_user_detail_right_top_more_kiwi_auth = 2131625098;
    public static final int icon_userdetail_auth_kiwi_auth = 2131625104;
    public static final int icon_userdetail_call_kiwi_auth = 2131625106;
    public static final int icon_userdetail_follow_kiwi_auth = 2131625108;
    public static final int icon_userdetail_free_chat_num_bottom_kiwi_auth = 2131625110;
    public static final int icon_userdetail_free_chat_num_head_kiwi_auth = 2131625112;
    public static final int icon_userdetail_level_20 = 2131625114;
    public static final int icon_userdetail_level_bg_20 = 2131625115;
    public static final int icon_userdetail_make_call_kiwi_auth = 2131625117;
    public static final int icon_userdetail_msg_kiwi_auth = 2131625119;
    /**
     * The user detail voice icons step by two: play 2131625123, record 2131625125, stop
     * 2131625127, so a neighbour is not reached by adding one.
     */
    public static final int icon_userdetail_voice_play_kiwi_auth = 2131625123;
    public static final int icon_userdetail_voice_record_kiwi_auth = 2131625125;
    public static final int icon_userdetail_voice_stop_kiwi_auth = 2131625127;
    public static final int icon_verify_code = 2131625130;
    public static final int icon_video_dialog_beauty = 2131625133;
    public static final int icon_video_dialog_close = 2131625134;
    public static final int icon_video_dialog_close_au = 2131625135;
    /**
     * The three mute icons are contiguous: plain 2131625139, normal 2131625140, select 2131625141.
     */
    public static final int icon_video_mute = 2131625139;
    public static final int icon_video_mute_normal = 2131625140;
    public static final int icon_video_mute_select = 2131625141;
    public static final int icon_video_smallcover_bg = 2131625142;
    public static final int icon_video_smallcover_center = 2131625143;
    public static final int icon_vip_gift_normal = 2131625149;
    public static final int icon_vip_gift_select = 2131625150;
    /**
     * icon_voice (2131625152) sorts before its auth variants, which run auth 2131625153,
     * auth_normal 2131625154, auth_selected 2131625155.
     */
    public static final int icon_voice = 2131625152;
    public static final int icon_voice_auth = 2131625153;
    public static final int icon_voice_auth_normal = 2131625154;
    public static final int icon_voice_auth_selected = 2131625155;
    public static final int icon_voice_cancel = 2131625156;
    public static final int icon_voice_done = 2131625157;
    public static final int icon_voice_done_auth = 2131625158;
    public static final int icon_voice_hello_normal = 2131625161;
    public static final int icon_voice_hello_select = 2131625162;
    /**
     * The voice levels are contiguous from 2131625163 to 2131625169 in spelled-name order: five,
     * four, one, seven, six, three, two. Seven names in all and no eight, so a level number cannot
     * be added to a base.
     */
    public static final int icon_voice_level_five = 2131625163;
    public static final int icon_voice_level_four = 2131625164;
    public static final int icon_voice_level_one = 2131625165;
    public static final int icon_voice_level_seven = 2131625166;
    public static final int icon_voice_level_six = 2131625167;
    public static final int icon_voice_level_three = 2131625168;
    public static final int icon_voice_level_two = 2131625169;
    public static final int icon_voice_like_kiwi_auth = 2131625171;
    /**
     * Each auth variant here is its plain value plus one: pause 2131625172 and 2131625173, play
     * 2131625174 and 2131625175; start (2131625204, 2131625205), stop (2131625206, 2131625207),
     * reload (2131625185, 2131625186) and done (2131625157, 2131625158) follow the same pattern.
     */
    public static final int icon_voice_pause = 2131625172;
    public static final int icon_voice_pause_auth = 2131625173;
    public static final int icon_voice_play = 2131625174;
    public static final int icon_voice_play_auth = 2131625175;
    public static final int icon_voice_record_article_voice = 2131625179;
    public static final int icon_voice_record_cancel_select = 2131625180;
    public static final int icon_voice_record_cancel_z = 2131625181;
    public static final int icon_voice_record_horn = 2131625182;
    public static final int icon_voice_record_pour_triangle = 2131625183;
    public static final int icon_voice_record_pour_triangle_precancel = 2131625184;
    public static final int icon_voice_reload = 2131625185;
    public static final int icon_voice_reload_auth = 2131625186;
    /**
     * The seven voice room category icons are contiguous from at 2131625188 to up_mic 2131625194,
     * ordered by the word after the prefix.
     */
    public static final int icon_voice_room_category_at = 2131625188;
    public static final int icon_voice_room_category_chat = 2131625189;
    public static final int icon_voice_room_category_close_mic = 2131625190;
    public static final int icon_voice_room_category_down_mic = 2131625191;
    public static final int icon_voice_room_category_gift = 2131625192;
    public static final int icon_voice_room_category_open_mic = 2131625193;
    public static final int icon_voice_room_category_up_mic = 2131625194;
    public static final int icon_voice_start = 2131625204;
    public static final int icon_voice_start_auth = 2131625205;
    public static final int icon_voice_stop = 2131625206;
    public static final int icon_voice_stop_auth = 2131625207;
    public static final int icon_voice_to_short = 2131625208;
    public static final int icon_voice_unlike_kiwi_auth = 2131625210;
    /**
     * icon_wait_pk at 2131625236 follows icon_voice_unlike_kiwi_auth at 2131625210, a step of 26;
     * the size of a gap between neighbours carries nothing a caller can use.
     */
    public static final int icon_wait_pk = 2131625236;
    public static final int icon_web_recharge_bg = 2131625238;
    public static final int icon_weixin_login = 2131625239;
    public static final int icon_weixinpay = 2131625240;
    public static final int icon_ws_warning = 2131625242;
    public static final int icon_yuanfen_search = 2131625243;
    /**
     * iocn_voice_room_status comes after all icon_ names because its second letter o sorts after
     * c; its value 2131625271 follows icon_yuanfen_search at 2131625243, a step of 28.
     */
    public static final int iocn_voice_room_status = 2131625271;
    /**
     * The three thumb images are contiguous: 2131625272, 2131625273, 2131625274.
     */
    public static final int ios_thumb_disable = 2131625272;
    public static final int ios_thumb_disable_barrage = 2131625273;
    public static final int ios_thumb_disable_top = 2131625274;
    public static final int net_error = 2131625276;
    public static final int percent_wave = 2131625277;
    /**
     * The pop images come in normal and pressed pairs with pressed equal to normal plus one: first
     * 2131625278 and 2131625279, last 2131625280 and 2131625281, middle 2131625282 and 2131625283,
     * single 2131625284 and 2131625285.
     */
    public static final int pop_first_normal = 2131625278;
    public static final int pop_first_pressed = 2131625279;
    public static final int pop_last_normal = 2131625280;
    public static final int pop_last_pressed = 2131625281;
    public static final int pop_middle_normal = 2131625282;
    public static final int pop_middle_pressed = 2131625283;
    public static final int pop_single_normal = 2131625284;
    public static final int pop_single_pressed = 2131625285;
    public static final int refresh = 2131625286;
    /**
     * The spinner frames are not zero-padded, so they sort as text: 0, 1, 10, 11, 2, through 9.
     * spinner_0 + 2 equals 2131625289, which is spinner_10, while spinner_2 is 2131625291; a frame
     * index must be mapped to its name, not added to spinner_0.
     */
    public static final int spinner_0 = 2131625287;
    public static final int spinner_1 = 2131625288;
    public static final int spinner_10 = 2131625289;
    public static final int spinner_11 = 2131625290;
    public static final int spinner_2 = 2131625291;
    public static final int spinner_3 = 2131625292;
    public static final int spinner_4 = 2131625293;
    public static final int spinner_5 = 2131625294;
    public static final int spinner_6 = 2131625295;
    public static final int spinner_7 = 2131625296;
    public static final int spinner_8 = 2131625297;
    public static final int spinner_9 = 2131625298;
    /**
     * The last value, 2131625301, is 1365 above the first, 2131623936, so the values are not dense
     * across the listing.
     */
    public static final int title_bg_black = 2131625301;

    /**
     * Private and empty, so no instance can be created; the constants are reached only through the
     * class name.
     */
    private R$mipmap() {
    }
}
