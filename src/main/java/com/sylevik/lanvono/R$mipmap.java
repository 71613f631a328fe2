/*
 * Holds the app's mipmap image identifiers as public static final int constants, so code can name
 * each image instead of writing its number. Every value has the upper 16 bits 0x7f0e. The lower 16
 * bits go up by one per constant in declaration order, from 0x0000 at the first field to 0x0557 at
 * the last. That gives 1368 distinct identifiers with no gaps and no duplicates. There are no
 * methods and no mutable state; the class is only read, and its private constructor blocks
 * instances.
 */
package com.sylevik.lanvono;

/**
 * Declared final, with only static members, so it is neither subclassed nor instantiated. Each
 * field is a compile-time constant, so Java copies its value into every class that reads it. After
 * any value here changes, those classes must be recompiled, or they keep the old number. Being
 * constants also lets these fields appear as switch case labels.
 */
public final class R$mipmap {
  /**
   * First and lowest identifier, at offset 0. In decimal 0x7f0e0000 is 127 * 16777216 + 14 * 65536
   * = 2131623936, and it is positive because the top bit is clear. Any int from 0x7f0e0000 to
   * 0x7f0e0557 names exactly one field here. Zero is never one of these values, so it can never be
   * confused with a real entry.
   */
  public static final int anim_bulingbuling = 0x7f0e0000;
  
  public static final int anim_bulingbuling_star = 0x7f0e0001;
  
  /**
   * The three anim_bulingbuling entries share a prefix and hold offsets 0, 1 and 2. Offset 2 gives
   * 2131623936 + 2 = 2131623938 in decimal. Adding 3 to the first of them gives
   * audio_play_audio_kiwi, not another animation frame.
   */
  public static final int anim_bulingbuling_wa_wa = 0x7f0e0002;
  
  /**
   * audio_play_audio_kiwi is offset 3 and audio_stop_audio_kiwi is offset 5, with
   * audio_play_placeholder at 4 between them. Code that switches between play and stop must name
   * both fields. Adding 2 happens to work today but breaks as soon as an entry is inserted.
   */
  public static final int audio_play_audio_kiwi = 0x7f0e0003;
  
  public static final int audio_play_placeholder = 0x7f0e0004;
  
  public static final int audio_stop_audio_kiwi = 0x7f0e0005;
  
  /**
   * Offset 6 within the table, so the full value is 2131623936 + 6 = 2131623942. This is the first
   * of the bg_ backgrounds, which run up to bg_lantaren_view at offset 0x87 (135).
   */
  public static final int bg_activity_notify = 0x7f0e0006;
  
  /**
   * bg_add_full is offset 7 and its _auth variant is offset 8, one apart. Several base/_auth pairs
   * in this table sit next to each other like this. Each variant is still a separate constant and
   * must be chosen by name.
   */
  public static final int bg_add_full = 0x7f0e0007;
  
  public static final int bg_add_full_auth = 0x7f0e0008;
  
  /**
   * Three speed-dating backgrounds sit far apart: bg_aduio_speed_dating_kiwi at 0x09,
   * bg_speed_dating_kiwi at 0x63 and bg_video_speed_dating_kiwi at 0x7b. No arithmetic links them,
   * so each has to be referenced by its own name.
   */
  public static final int bg_aduio_speed_dating_kiwi = 0x7f0e0009;
  
  public static final int bg_air_drop = 0x7f0e000a;
  
  public static final int bg_airdrop_gift = 0x7f0e000b;
  
  /**
   * The blacklist-empty pair differs only in the last hex digit: _auth is 0x0c and _kiwi is 0x0d.
   * The _auth entry has the lower value. The fans-empty pair at 0x26 and 0x27 follows the same
   * order.
   */
  public static final int bg_blacklist_empty_auth = 0x7f0e000c;
  
  public static final int bg_blacklist_empty_kiwi = 0x7f0e000d;
  
  /**
   * Offset 14, so the decimal value is 2131623936 + 14 = 2131623950.
   */
  public static final int bg_call_dialog = 0x7f0e000e;
  
  public static final int bg_chat_audio_left_banner_kiwi = 0x7f0e000f;
  
  /**
   * Offset 0x10 (16), value 2131623952 in decimal. It is the default among the chat backgrounds.
   * The intimacy-level chat backgrounds follow at 0x14 to 0x19.
   */
  public static final int bg_chat_default = 0x7f0e0010;
  
  public static final int bg_chat_free_card = 0x7f0e0011;
  
  public static final int bg_chat_get = 0x7f0e0012;
  
  public static final int bg_chat_guide_kiwi = 0x7f0e0013;
  
  /**
   * The six intimacy backgrounds fill 0x14 to 0x19 in alphabetical order of their number words:
   * five, four, one, six, three, two. Counting from _one does not reach the next level. _one is
   * 0x16, and 0x16 + 1 = 0x17 is _six, not _two. Map each level to its field by name.
   */
  public static final int bg_chat_intimacy_five_kiwi = 0x7f0e0014;
  
  public static final int bg_chat_intimacy_four_kiwi = 0x7f0e0015;
  
  public static final int bg_chat_intimacy_one_kiwi = 0x7f0e0016;
  
  public static final int bg_chat_intimacy_six_kiwi = 0x7f0e0017;
  
  public static final int bg_chat_intimacy_three_kiwi = 0x7f0e0018;
  
  public static final int bg_chat_intimacy_two_kiwi = 0x7f0e0019;
  
  /**
   * Offset 0x1a (26), decimal 2131623962. It sits right after the last intimacy background,
   * bg_chat_intimacy_two_kiwi at 0x19.
   */
  public static final int bg_chat_list_empty = 0x7f0e001a;
  
  /**
   * The four red-packet backgrounds fill 0x1b to 0x1e: left_normal, left_select, right_normal,
   * right_select. In each side, select = normal + 1, and right_normal = left_normal + 2. Worked:
   * 0x1b + 2 = 0x1d.
   */
  public static final int bg_chat_red_packet_left_normal = 0x7f0e001b;
  
  public static final int bg_chat_red_packet_left_select = 0x7f0e001c;
  
  public static final int bg_chat_red_packet_right_normal = 0x7f0e001d;
  
  public static final int bg_chat_red_packet_right_select = 0x7f0e001e;
  
  public static final int bg_chat_video_left_banner_kiwi = 0x7f0e001f;
  
  /**
   * Offset 0x20 (32), decimal 2131623968.
   */
  public static final int bg_edit_family_frame = 0x7f0e0020;
  
  public static final int bg_encounter = 0x7f0e0021;
  
  public static final int bg_exit = 0x7f0e0022;
  
  public static final int bg_exit_dialog_avatar = 0x7f0e0023;
  
  public static final int bg_exit_no_msg = 0x7f0e0024;
  
  /**
   * Offset 0x25 (37), decimal 2131623973. bg_rank_for_family_one at 0x54 is a separate entry with
   * no arithmetic link to it.
   */
  public static final int bg_family_rank_top = 0x7f0e0025;
  
  public static final int bg_fans_empty_auth = 0x7f0e0026;
  
  public static final int bg_fans_empty_kiwi = 0x7f0e0027;
  
  public static final int bg_finish_unread = 0x7f0e0028;
  
  public static final int bg_first_buy_button = 0x7f0e0029;
  
  /**
   * bg_gift_combox_1 to _5 are contiguous at 0x2a to 0x2e, so combox_1 + (k - 1) gives combox_k
   * for k from 1 to 5. Worked for k = 4: 0x2a + 3 = 0x2d. At k = 6 the sum is 0x2f, which is
   * bg_gift_customtag, so k must stay within 1 to 5.
   */
  public static final int bg_gift_combox_1 = 0x7f0e002a;
  
  public static final int bg_gift_combox_2 = 0x7f0e002b;
  
  public static final int bg_gift_combox_3 = 0x7f0e002c;
  
  public static final int bg_gift_combox_4 = 0x7f0e002d;
  
  public static final int bg_gift_combox_5 = 0x7f0e002e;
  
  public static final int bg_gift_customtag = 0x7f0e002f;
  
  public static final int bg_gift_naming = 0x7f0e0030;
  
  public static final int bg_gift_wall_top = 0x7f0e0031;
  
  /**
   * Offset 0x32 (50), decimal 2131623986.
   */
  public static final int bg_giftview_banner_noble = 0x7f0e0032;
  
  /**
   * bg_grab_ball (0x33), bg_rab_ball (0x52) and bg_throw_ball (0x68) are three unrelated
   * positions. Each must be named directly.
   */
  public static final int bg_grab_ball = 0x7f0e0033;
  
  public static final int bg_group_chat_patty_kiwi = 0x7f0e0034;
  
  public static final int bg_group_mask_kiwi = 0x7f0e0035;
  
  public static final int bg_guard_setting = 0x7f0e0036;
  
  public static final int bg_hongniang = 0x7f0e0037;
  
  public static final int bg_item_first_product = 0x7f0e0038;
  
  /**
   * bg_launcher is 0x39. ic_launcher and ic_launcher_round are 0x95 and 0x96, which is 0x95 - 0x39
   * = 0x5c = 92 entries later. These are different images with different identifiers.
   */
  public static final int bg_launcher = 0x7f0e0039;
  
  public static final int bg_level_up_dialog = 0x7f0e003a;
  
  public static final int bg_live = 0x7f0e003b;
  
  public static final int bg_live_room_empty = 0x7f0e003c;
  
  public static final int bg_live_upgrade_dialog = 0x7f0e003d;
  
  /**
   * bg_login is 0x3e and bg_login_top is 0x3f. bg_one_key_login_top is 0x4d, fourteen entries
   * away, so the two "top" backgrounds are not interchangeable by offset.
   */
  public static final int bg_login = 0x7f0e003e;
  
  public static final int bg_login_top = 0x7f0e003f;
  
  public static final int bg_medal_bulingbuling = 0x7f0e0040;
  
  public static final int bg_medal_upgrade_dialog = 0x7f0e0041;
  
  /**
   * The noble barrage backgrounds fill 0x42 to 0x47 as default, eight, five, four, seven, six.
   * There are no one, two or three entries, so a level outside this set has no field here and
   * needs its own handling.
   */
  public static final int bg_noble_barrage_bg_default = 0x7f0e0042;
  
  public static final int bg_noble_barrage_bg_eight = 0x7f0e0043;
  
  public static final int bg_noble_barrage_bg_five = 0x7f0e0044;
  
  public static final int bg_noble_barrage_bg_four = 0x7f0e0045;
  
  public static final int bg_noble_barrage_bg_seven = 0x7f0e0046;
  
  public static final int bg_noble_barrage_bg_six = 0x7f0e0047;
  
  /**
   * The two "coming_default" backgrounds are not neighbours. bg_noble_family_member_coming_default
   * is 0x48 and bg_noble_member_coming_default is 0x4c, with bg_noble_id_l, bg_noble_medal and
   * bg_noble_medal_name between them.
   */
  public static final int bg_noble_family_member_coming_default = 0x7f0e0048;
  
  public static final int bg_noble_id_l = 0x7f0e0049;
  
  public static final int bg_noble_medal = 0x7f0e004a;
  
  public static final int bg_noble_medal_name = 0x7f0e004b;
  
  public static final int bg_noble_member_coming_default = 0x7f0e004c;
  
  public static final int bg_one_key_login_top = 0x7f0e004d;
  
  public static final int bg_p2p_video_kiwi = 0x7f0e004e;
  
  public static final int bg_person_top_auth = 0x7f0e004f;
  
  /**
   * Offset 0x50 (80), decimal 2131624016.
   */
  public static final int bg_pk_rank = 0x7f0e0050;
  
  public static final int bg_punishment_time = 0x7f0e0051;
  
  public static final int bg_rab_ball = 0x7f0e0052;
  
  public static final int bg_rank_bulingbuling = 0x7f0e0053;
  
  /**
   * The three family rank backgrounds fill 0x54 to 0x56 in name order one, three, two. _one + 1 is
   * _three (0x55). Map each place by field name, not by adding to _one.
   */
  public static final int bg_rank_for_family_one = 0x7f0e0054;
  
  public static final int bg_rank_for_family_three = 0x7f0e0055;
  
  public static final int bg_rank_for_family_two = 0x7f0e0056;
  
  public static final int bg_realname_authentication = 0x7f0e0057;
  
  /**
   * The five room-chat backgrounds fill 0x58 to 0x5c in name order eight, five, four, seven, six.
   * There are no entries for the numbers one to three.
   */
  public static final int bg_room_chat_eight = 0x7f0e0058;
  
  public static final int bg_room_chat_five = 0x7f0e0059;
  
  public static final int bg_room_chat_four = 0x7f0e005a;
  
  public static final int bg_room_chat_seven = 0x7f0e005b;
  
  public static final int bg_room_chat_six = 0x7f0e005c;
  
  /**
   * The sign-in entries run from 0x5d (bg_sign_in) to 0x62 (bg_sign_succeed_cancel), six
   * contiguous values. bg_sign_in_btn is 0x5e and bg_sign_succeed_btn is 0x61.
   */
  public static final int bg_sign_in = 0x7f0e005d;
  
  public static final int bg_sign_in_btn = 0x7f0e005e;
  
  public static final int bg_sign_in_success_btn = 0x7f0e005f;
  
  public static final int bg_sign_succeed = 0x7f0e0060;
  
  public static final int bg_sign_succeed_btn = 0x7f0e0061;
  
  public static final int bg_sign_succeed_cancel = 0x7f0e0062;
  
  public static final int bg_speed_dating_kiwi = 0x7f0e0063;
  
  public static final int bg_station_cover_kiwi = 0x7f0e0064;
  
  public static final int bg_station_gift = 0x7f0e0065;
  
  /**
   * bg_station_recommend_hot is 0x66 and its _eight variant is 0x67, one apart.
   */
  public static final int bg_station_recommend_hot = 0x7f0e0066;
  
  public static final int bg_station_recommend_hot_eight = 0x7f0e0067;
  
  public static final int bg_throw_ball = 0x7f0e0068;
  
  public static final int bg_today_fate = 0x7f0e0069;
  
  public static final int bg_today_fate_auth = 0x7f0e006a;
  
  /**
   * The charm/fortune pairs keep the same order in both places. bg_top_level_show_charm is 0x6b
   * and _fortune is 0x6c; icon_head_level_show_charm is 0x235 and _fortune is 0x236. In each pair,
   * fortune = charm + 1.
   */
  public static final int bg_top_level_show_charm = 0x7f0e006b;
  
  public static final int bg_top_level_show_fortune = 0x7f0e006c;
  
  public static final int bg_top_title = 0x7f0e006d;
  
  public static final int bg_topic_square_top = 0x7f0e006e;
  
  public static final int bg_update_version_head = 0x7f0e006f;
  
  /**
   * The eight user-category backgrounds fill 0x70 to 0x77 in name order eight, five, four, one,
   * seven, six, three, two. Worked: _one is 0x73, and 0x73 + 1 = 0x74 is _seven. Select a
   * category's background by name.
   */
  public static final int bg_user_category_eight = 0x7f0e0070;
  
  public static final int bg_user_category_five = 0x7f0e0071;
  
  public static final int bg_user_category_four = 0x7f0e0072;
  
  public static final int bg_user_category_one = 0x7f0e0073;
  
  public static final int bg_user_category_seven = 0x7f0e0074;
  
  public static final int bg_user_category_six = 0x7f0e0075;
  
  public static final int bg_user_category_three = 0x7f0e0076;
  
  public static final int bg_user_category_two = 0x7f0e0077;
  
  /**
   * bg_user_detail_kiwi is 0x78 and its _auth variant is 0x79.
   */
  public static final int bg_user_detail_kiwi = 0x7f0e0078;
  
  public static final int bg_user_detail_kiwi_auth = 0x7f0e0079;
  
  public static final int bg_video_goddess_top_kiwi = 0x7f0e007a;
  
  public static final int bg_video_speed_dating_kiwi = 0x7f0e007b;
  
  /**
   * In the VIP online notice pair, _eight comes first at 0x7c and _seven follows at 0x7d. The
   * higher number word has the lower identifier.
   */
  public static final int bg_vip_online_notice_eight = 0x7f0e007c;
  
  public static final int bg_vip_online_notice_seven = 0x7f0e007d;
  
  public static final int bg_voice_close_top = 0x7f0e007e;
  
  /**
   * Charm, fortune and online rank backgrounds are 0x7f, 0x80 and 0x81. The low part moves from
   * 0x007f to 0x0080 here, but that is just the next value: 0x7f0e007f + 1 = 0x7f0e0080, decimal
   * 2131624063 + 1 = 2131624064.
   */
  public static final int bg_voice_rank_charm = 0x7f0e007f;
  
  public static final int bg_voice_rank_fortune = 0x7f0e0080;
  
  public static final int bg_voice_rank_online = 0x7f0e0081;
  
  public static final int bg_voice_record_horn_select = 0x7f0e0082;
  
  public static final int bg_voice_record_horn_unselect = 0x7f0e0083;
  
  /**
   * The four bg_lantaren entries fill 0x84 to 0x87. Offset 0x84 is 132, so the decimal value is
   * 2131623936 + 132 = 2131624068. bg_lantaren_view at 0x87 is the last bg_ entry.
   */
  public static final int bg_lantaren = 0x7f0e0084;
  
  public static final int bg_lantaren_fold = 0x7f0e0085;
  
  public static final int bg_lantaren_unfold = 0x7f0e0086;
  
  public static final int bg_lantaren_view = 0x7f0e0087;
  
  /**
   * Offset 0x88 (136), decimal 2131624072. It follows straight after the last background.
   */
  public static final int close_icon_white = 0x7f0e0088;
  
  public static final int dynamic_play_audio = 0x7f0e0089;
  
  public static final int dynamic_play_audio_kiwi = 0x7f0e008a;
  
  public static final int dynamic_stop_audio = 0x7f0e008b;
  
  /**
   * Offset 0x8c (140), decimal 2131624076. No emperor_1 or other emperor_ field exists here.
   */
  public static final int emperor_2 = 0x7f0e008c;
  
  public static final int free_chat_icon = 0x7f0e008d;
  
  public static final int guard_header_bg_kiwi = 0x7f0e008e;
  
  /**
   * heart0 to heart5 are contiguous at 0x8f to 0x94, so heart0 + k gives heart k for k from 0 to
   * 5. Worked for k = 3: 0x8f + 3 = 0x92 = heart3. At k = 6 the sum is 0x95, ic_launcher, so k
   * must stay within 0 to 5.
   */
  public static final int heart0 = 0x7f0e008f;
  
  public static final int heart1 = 0x7f0e0090;
  
  public static final int heart2 = 0x7f0e0091;
  
  public static final int heart3 = 0x7f0e0092;
  
  public static final int heart4 = 0x7f0e0093;
  
  public static final int heart5 = 0x7f0e0094;
  
  /**
   * Offset 0x95 (149), decimal 2131624085. ic_launcher_round is the next value, 0x96 = 2131624086.
   */
  public static final int ic_launcher = 0x7f0e0095;
  
  public static final int ic_launcher_round = 0x7f0e0096;
  
  /**
   * The accost toggle uses four entries at 0x97 to 0x9a: select, select_auth, unselect,
   * unselect_auth. The base and _auth of one state are adjacent. The same state in the other style
   * is two away, for example select 0x97 and unselect 0x99.
   */
  public static final int icon_accost_select = 0x7f0e0097;
  
  public static final int icon_accost_select_auth = 0x7f0e0098;
  
  public static final int icon_accost_unselect = 0x7f0e0099;
  
  public static final int icon_accost_unselect_auth = 0x7f0e009a;
  
  public static final int icon_add = 0x7f0e009b;
  
  public static final int icon_add_album = 0x7f0e009c;
  
  public static final int icon_add_album_big = 0x7f0e009d;
  
  public static final int icon_add_audio = 0x7f0e009e;
  
  public static final int icon_add_remark_close = 0x7f0e009f;
  
  public static final int icon_aduio_speed_dating_kiwi = 0x7f0e00a0;
  
  public static final int icon_agreement_select = 0x7f0e00a1;
  
  public static final int icon_agreement_unselect = 0x7f0e00a2;
  
  /**
   * The air-drop entries run from icon_air_drop at 0xa3 to icon_airdrop_view_pb_bg at 0xaf, 0xaf -
   * 0xa3 + 1 = 13 values. The group is contiguous, though its names mix several spellings of the
   * prefix.
   */
  public static final int icon_air_drop = 0x7f0e00a3;
  
  public static final int icon_air_drop_help = 0x7f0e00a4;
  
  public static final int icon_airdop_top_to_center = 0x7f0e00a5;
  
  public static final int icon_airdrop_boom = 0x7f0e00a6;
  
  public static final int icon_airdrop_gift_close = 0x7f0e00a7;
  
  public static final int icon_airdrop_gift_go_left = 0x7f0e00a8;
  
  public static final int icon_airdrop_gift_go_right = 0x7f0e00a9;
  
  public static final int icon_airdrop_guide = 0x7f0e00aa;
  
  public static final int icon_airdrop_pb = 0x7f0e00ab;
  
  public static final int icon_airdrop_pb_bg = 0x7f0e00ac;
  
  public static final int icon_airdrop_unboom = 0x7f0e00ad;
  
  public static final int icon_airdrop_user_empty = 0x7f0e00ae;
  
  public static final int icon_airdrop_view_pb_bg = 0x7f0e00af;
  
  /**
   * Payment icons appear twice under different names. icon_alipay is 0xb0 and
   * icon_firstrecharge_alipay is 0x1c8; icon_weixinpay is 0x518 and icon_firstrecharge_wechatpay
   * is 0x1cd. Each pair holds separate images.
   */
  public static final int icon_alipay = 0x7f0e00b0;
  
  public static final int icon_announcement_vdc = 0x7f0e00b1;
  
  public static final int icon_apply = 0x7f0e00b2;
  
  public static final int icon_arrow_down = 0x7f0e00b3;
  
  public static final int icon_arrow_down_auth = 0x7f0e00b4;
  
  public static final int icon_arrow_down_gray = 0x7f0e00b5;
  
  public static final int icon_arrow_right_auth = 0x7f0e00b6;
  
  public static final int icon_arrow_right_gold = 0x7f0e00b7;
  
  public static final int icon_arrow_up_gray = 0x7f0e00b8;
  
  public static final int icon_assistant_tag = 0x7f0e00b9;
  
  /**
   * icon_audio_call_kiwi is 0xba and icon_audio_call_now_kiwi is 0xbb. The matching video entry,
   * icon_video_call_now_kiwi, is far away at 0x4ac, so audio and video variants cannot be derived
   * from each other.
   */
  public static final int icon_audio_call_kiwi = 0x7f0e00ba;
  
  public static final int icon_audio_call_now_kiwi = 0x7f0e00bb;
  
  public static final int icon_audio_change_kiwi = 0x7f0e00bc;
  
  public static final int icon_audio_choose_list_delete = 0x7f0e00bd;
  
  public static final int icon_audio_choose_list_select = 0x7f0e00be;
  
  public static final int icon_audio_choose_list_unselect = 0x7f0e00bf;
  
  public static final int icon_audio_delete_kiwi = 0x7f0e00c0;
  
  /**
   * The audio rank icons are not contiguous: duke 0xc1, king 0xc2, then icon_audio_left 0xc3 and
   * icon_audio_list_empty_kiwi 0xc4, then marquis 0xc5 and monarch 0xc6. Code that picks among
   * these four must reference each by name.
   */
  public static final int icon_audio_duke = 0x7f0e00c1;
  
  public static final int icon_audio_king = 0x7f0e00c2;
  
  public static final int icon_audio_left = 0x7f0e00c3;
  
  public static final int icon_audio_list_empty_kiwi = 0x7f0e00c4;
  
  public static final int icon_audio_marquis = 0x7f0e00c5;
  
  public static final int icon_audio_monarch = 0x7f0e00c6;
  
  public static final int icon_audio_mute_momal = 0x7f0e00c7;
  
  public static final int icon_audio_mute_select = 0x7f0e00c8;
  
  public static final int icon_audio_play = 0x7f0e00c9;
  
  public static final int icon_audio_proof_auth = 0x7f0e00ca;
  
  public static final int icon_audio_service_auth = 0x7f0e00cb;
  
  public static final int icon_audio_speed_dating_kiwi = 0x7f0e00cc;
  
  public static final int icon_audio_type = 0x7f0e00cd;
  
  public static final int icon_audiotag_refresh_kiwi = 0x7f0e00ce;
  
  public static final int icon_audiotag_start_kiwi = 0x7f0e00cf;
  
  public static final int icon_auth_transition_kiwi = 0x7f0e00d0;
  
  /**
   * The avatar error images fill 0xd1 to 0xd8 as four, four_auth, one, one_auth, three,
   * three_auth, two, two_auth. In each pair, _auth = base + 1. The "one" pair starts at 0xd3, not
   * at the group's first value 0xd1.
   */
  public static final int icon_avatar_error_four = 0x7f0e00d1;
  
  public static final int icon_avatar_error_four_auth = 0x7f0e00d2;
  
  public static final int icon_avatar_error_one = 0x7f0e00d3;
  
  public static final int icon_avatar_error_one_auth = 0x7f0e00d4;
  
  public static final int icon_avatar_error_three = 0x7f0e00d5;
  
  public static final int icon_avatar_error_three_auth = 0x7f0e00d6;
  
  public static final int icon_avatar_error_two = 0x7f0e00d7;
  
  public static final int icon_avatar_error_two_auth = 0x7f0e00d8;
  
  /**
   * The four back arrows are contiguous at 0xd9 (black) through 0xdc (white). icon_title_back
   * (0x459) and icon_login_back (0x305) are elsewhere.
   */
  public static final int icon_back_black = 0x7f0e00d9;
  
  public static final int icon_back_chat = 0x7f0e00da;
  
  public static final int icon_back_gray = 0x7f0e00db;
  
  public static final int icon_back_white = 0x7f0e00dc;
  
  public static final int icon_banded = 0x7f0e00dd;
  
  public static final int icon_bannner_close_kiwi = 0x7f0e00de;
  
  public static final int icon_beauty = 0x7f0e00df;
  
  public static final int icon_beauty_live_prepare_kiwi = 0x7f0e00e0;
  
  public static final int icon_bind_mobile_tip_kiwi = 0x7f0e00e1;
  
  public static final int icon_birthday_cake = 0x7f0e00e2;
  
  public static final int icon_birthday_dialog_close = 0x7f0e00e3;
  
  public static final int icon_birthday_happy = 0x7f0e00e4;
  
  public static final int icon_bottom_pk_inviting = 0x7f0e00e5;
  
  public static final int icon_bottom_pk_nomal = 0x7f0e00e6;
  
  public static final int icon_bottom_pk_select = 0x7f0e00e7;
  
  /**
   * icon_boy, icon_boy_blue and icon_boy_tag_auth are 0xe8 to 0xea. The girl trio, 0x20d to 0x20f,
   * has the same inner layout. 0x20d - 0xe8 = 0x125 = 293, so each girl entry equals its boy
   * counterpart plus 293, but only while no entry is added between them.
   */
  public static final int icon_boy = 0x7f0e00e8;
  
  public static final int icon_boy_blue = 0x7f0e00e9;
  
  public static final int icon_boy_tag_auth = 0x7f0e00ea;
  
  public static final int icon_bronze_medal_bg = 0x7f0e00eb;
  
  public static final int icon_bulingbuling = 0x7f0e00ec;
  
  /**
   * icon_cake_1 to _5 are contiguous at 0xed to 0xf1, so cake_1 + (n - 1) gives cake_n for n from
   * 1 to 5. Worked: n = 5 gives 0xed + 4 = 0xf1.
   */
  public static final int icon_cake_1 = 0x7f0e00ed;
  
  public static final int icon_cake_2 = 0x7f0e00ee;
  
  public static final int icon_cake_3 = 0x7f0e00ef;
  
  public static final int icon_cake_4 = 0x7f0e00f0;
  
  public static final int icon_cake_5 = 0x7f0e00f1;
  
  /**
   * The call entries run from icon_call_answer_audio at 0xf2 to icon_call_vip at 0xf9. In the
   * record group, audio is 0xf5 and video is 0xf8, with in (0xf6) and out (0xf7) between them.
   */
  public static final int icon_call_answer_audio = 0x7f0e00f2;
  
  public static final int icon_call_answer_video = 0x7f0e00f3;
  
  public static final int icon_call_follow = 0x7f0e00f4;
  
  public static final int icon_call_record_audio = 0x7f0e00f5;
  
  public static final int icon_call_record_in = 0x7f0e00f6;
  
  public static final int icon_call_record_out = 0x7f0e00f7;
  
  public static final int icon_call_record_video = 0x7f0e00f8;
  
  public static final int icon_call_vip = 0x7f0e00f9;
  
  /**
   * The camera entries do not form one block: icon_camera_avatar_kiwi 0xfa, buttom_auth 0xfb,
   * buttom_kiwi 0xfc, open 0xfd. icon_switch_camera is far off at 0x439.
   */
  public static final int icon_camera_avatar_kiwi = 0x7f0e00fa;
  
  public static final int icon_camera_buttom_auth = 0x7f0e00fb;
  
  public static final int icon_camera_buttom_kiwi = 0x7f0e00fc;
  
  public static final int icon_camera_open = 0x7f0e00fd;
  
  /**
   * The three certification icons fill 0xfe, 0xff and 0x100, crossing from 0x00ff to 0x0100 in the
   * low bits. Decimal values are 2131624190, 2131624191 and 2131624192.
   */
  public static final int icon_certification_phone = 0x7f0e00fe;
  
  public static final int icon_certification_real_name = 0x7f0e00ff;
  
  public static final int icon_certification_real_person = 0x7f0e0100;
  
  public static final int icon_change_another_one = 0x7f0e0101;
  
  public static final int icon_change_batch = 0x7f0e0102;
  
  public static final int icon_change_batch_kiwi = 0x7f0e0103;
  
  public static final int icon_chat_audio_left_banner_white_kiwi = 0x7f0e0104;
  
  public static final int icon_chat_audio_left_kiwi = 0x7f0e0105;
  
  public static final int icon_chat_audio_right_kiwi = 0x7f0e0106;
  
  public static final int icon_chat_auth = 0x7f0e0107;
  
  /**
   * The chat bubble images fill 0x108 to 0x10e as end, main, noble, start, style01, style02, top.
   * Start (0x10b) comes after end (0x108), so their order here does not match where they are
   * drawn.
   */
  public static final int icon_chat_bubble_end = 0x7f0e0108;
  
  public static final int icon_chat_bubble_main = 0x7f0e0109;
  
  public static final int icon_chat_bubble_noble = 0x7f0e010a;
  
  public static final int icon_chat_bubble_start = 0x7f0e010b;
  
  public static final int icon_chat_bubble_style01 = 0x7f0e010c;
  
  public static final int icon_chat_bubble_style02 = 0x7f0e010d;
  
  public static final int icon_chat_bubble_top = 0x7f0e010e;
  
  public static final int icon_chat_follow_close_kiwi = 0x7f0e010f;
  
  public static final int icon_chat_gift_kiwi = 0x7f0e0110;
  
  public static final int icon_chat_image = 0x7f0e0111;
  
  public static final int icon_chat_item_right = 0x7f0e0112;
  
  public static final int icon_chat_king = 0x7f0e0113;
  
  public static final int icon_chat_list_auth = 0x7f0e0114;
  
  public static final int icon_chat_list_gift = 0x7f0e0115;
  
  public static final int icon_chat_list_intimacy = 0x7f0e0116;
  
  public static final int icon_chat_list_new_people = 0x7f0e0117;
  
  public static final int icon_chat_message_top_remind_bg = 0x7f0e0118;
  
  public static final int icon_chat_more_kiwi = 0x7f0e0119;
  
  public static final int icon_chat_red_package = 0x7f0e011a;
  
  /**
   * Received is 0x11b and unreceived is 0x11c, one apart. A received/unreceived choice picks
   * between two adjacent identifiers.
   */
  public static final int icon_chat_red_packet_received = 0x7f0e011b;
  
  public static final int icon_chat_red_packet_unreceived = 0x7f0e011c;
  
  public static final int icon_chat_ring = 0x7f0e011d;
  
  public static final int icon_chat_throw_ball_kiwi = 0x7f0e011e;
  
  public static final int icon_chat_tip_close_kiwi = 0x7f0e011f;
  
  public static final int icon_chat_video_kiwi = 0x7f0e0120;
  
  public static final int icon_chat_video_left_banner_white_kiwi = 0x7f0e0121;
  
  public static final int icon_chat_video_left_kiwi = 0x7f0e0122;
  
  public static final int icon_chat_video_right_kiwi = 0x7f0e0123;
  
  public static final int icon_chat_white_back = 0x7f0e0124;
  
  public static final int icon_chatinput_send_redpacket = 0x7f0e0125;
  
  public static final int icon_check_version_name_auth = 0x7f0e0126;
  
  public static final int icon_cht_intimacy_kiwi = 0x7f0e0127;
  
  /**
   * Offset 0x128 (296), decimal 2131624232.
   */
  public static final int icon_circle_avatar_default = 0x7f0e0128;
  
  public static final int icon_close_add_remark_clear = 0x7f0e0129;
  
  public static final int icon_close_add_remark_dialog_top = 0x7f0e012a;
  
  /**
   * The close icons fill 0x12b (gray) to 0x12f (white_kiwi), five contiguous values. Other close
   * icons, such as icon_dialog_close at 0x156, sit elsewhere.
   */
  public static final int icon_close_gray = 0x7f0e012b;
  
  public static final int icon_close_redpacket = 0x7f0e012c;
  
  public static final int icon_close_speeddating = 0x7f0e012d;
  
  public static final int icon_close_voice_room = 0x7f0e012e;
  
  public static final int icon_close_white_kiwi = 0x7f0e012f;
  
  public static final int icon_coins = 0x7f0e0130;
  
  public static final int icon_common_words_top_kiwi = 0x7f0e0131;
  
  public static final int icon_condition_normal = 0x7f0e0132;
  
  public static final int icon_condition_select = 0x7f0e0133;
  
  public static final int icon_contact_person = 0x7f0e0134;
  
  public static final int icon_content_play_cover_kiwi = 0x7f0e0135;
  
  public static final int icon_contrast = 0x7f0e0136;
  
  public static final int icon_contribution_tag = 0x7f0e0137;
  
  public static final int icon_copy_auth = 0x7f0e0138;
  
  public static final int icon_copy_uid = 0x7f0e0139;
  
  public static final int icon_cover_video_add_kiwi = 0x7f0e013a;
  
  public static final int icon_create_dynamic_auth = 0x7f0e013b;
  
  public static final int icon_create_dynamic_guide_kiwi = 0x7f0e013c;
  
  public static final int icon_create_dynamic_widget = 0x7f0e013d;
  
  public static final int icon_create_family = 0x7f0e013e;
  
  public static final int icon_create_voice_room_bg = 0x7f0e013f;
  
  public static final int icon_create_voice_room_normal = 0x7f0e0140;
  
  public static final int icon_create_voice_room_select = 0x7f0e0141;
  
  /**
   * The data-card icons are contiguous at 0x142 to 0x14b, ten entries. The two "no_auth" variants
   * are 0x146 and 0x148, not adjacent.
   */
  public static final int icon_data_card_auth_noble = 0x7f0e0142;
  
  public static final int icon_data_card_basic = 0x7f0e0143;
  
  public static final int icon_data_card_info = 0x7f0e0144;
  
  public static final int icon_data_card_info_status = 0x7f0e0145;
  
  public static final int icon_data_card_no_auth = 0x7f0e0146;
  
  public static final int icon_data_card_real_name = 0x7f0e0147;
  
  public static final int icon_data_card_realname_no_auth = 0x7f0e0148;
  
  public static final int icon_data_card_right = 0x7f0e0149;
  
  public static final int icon_data_card_topic = 0x7f0e014a;
  
  public static final int icon_data_card_upload_album = 0x7f0e014b;
  
  public static final int icon_dear_friend_intimacy_tmyh = 0x7f0e014c;
  
  public static final int icon_decorate_empty = 0x7f0e014d;
  
  /**
   * icon_default_avatar is 0x14e and icon_default_avatar_woman is 0x14f. There is no separate man
   * variant in this block. The upload avatars at 0x47f to 0x481 do have default, man and woman.
   */
  public static final int icon_default_avatar = 0x7f0e014e;
  
  public static final int icon_default_avatar_woman = 0x7f0e014f;
  
  public static final int icon_default_gift = 0x7f0e0150;
  
  public static final int icon_default_gift_airdrop = 0x7f0e0151;
  
  public static final int icon_delete_image = 0x7f0e0152;
  
  public static final int icon_delete_topic = 0x7f0e0153;
  
  public static final int icon_detail_anonymous_eye_kiwi = 0x7f0e0154;
  
  /**
   * Three dialog close icons are adjacent: bottom_close 0x155, close 0x156, close_x 0x157.
   */
  public static final int icon_dialog_bottom_close = 0x7f0e0155;
  
  public static final int icon_dialog_close = 0x7f0e0156;
  
  public static final int icon_dialog_close_x = 0x7f0e0157;
  
  public static final int icon_dialog_diamond = 0x7f0e0158;
  
  public static final int icon_dialog_exit_live_kiwi = 0x7f0e0159;
  
  public static final int icon_dialog_loading_img = 0x7f0e015a;
  
  public static final int icon_dialog_narrow = 0x7f0e015b;
  
  public static final int icon_dialog_status_lock = 0x7f0e015c;
  
  public static final int icon_dialog_throwball = 0x7f0e015d;
  
  public static final int icon_dialog_today_fate_close = 0x7f0e015e;
  
  public static final int icon_dialog_upload_avatar = 0x7f0e015f;
  
  public static final int icon_dialog_upload_avatar_auth = 0x7f0e0160;
  
  public static final int icon_dialog_video_fuzzy = 0x7f0e0161;
  
  public static final int icon_diamond_give_bg = 0x7f0e0162;
  
  public static final int icon_diamond_single_gift_send = 0x7f0e0163;
  
  /**
   * icon_diamonds, _alpha and _p are 0x164, 0x165 and 0x166. icon_dialog_diamond at 0x158 and
   * icon_level_diamond at 0x277 are separate images.
   */
  public static final int icon_diamonds = 0x7f0e0164;
  
  public static final int icon_diamonds_alpha = 0x7f0e0165;
  
  public static final int icon_diamonds_p = 0x7f0e0166;
  
  public static final int icon_dice = 0x7f0e0167;
  
  public static final int icon_dkplayer_pause_kiwi = 0x7f0e0168;
  
  public static final int icon_do_not_have_person = 0x7f0e0169;
  
  public static final int icon_dont_disturb = 0x7f0e016a;
  
  public static final int icon_dot_auth = 0x7f0e016b;
  
  public static final int icon_download_kiwi = 0x7f0e016c;
  
  public static final int icon_dynamic_ablum_delete_kiwi = 0x7f0e016d;
  
  public static final int icon_dynamic_audio_kiwi = 0x7f0e016e;
  
  public static final int icon_dynamic_auth = 0x7f0e016f;
  
  public static final int icon_dynamic_auth_kiwi = 0x7f0e0170;
  
  public static final int icon_dynamic_camera_kiwi = 0x7f0e0171;
  
  public static final int icon_dynamic_comment = 0x7f0e0172;
  
  public static final int icon_dynamic_comment_auth = 0x7f0e0173;
  
  public static final int icon_dynamic_comment_tip_close = 0x7f0e0174;
  
  public static final int icon_dynamic_comment_tip_close_auth = 0x7f0e0175;
  
  public static final int icon_dynamic_commont_input_like = 0x7f0e0176;
  
  public static final int icon_dynamic_commont_input_unlike = 0x7f0e0177;
  
  public static final int icon_dynamic_delete_kiwi = 0x7f0e0178;
  
  public static final int icon_dynamic_ding_auth = 0x7f0e0179;
  
  public static final int icon_dynamic_ding_kiwi = 0x7f0e017a;
  
  public static final int icon_dynamic_empty_kiwi = 0x7f0e017b;
  
  public static final int icon_dynamic_goto_chat_auth = 0x7f0e017c;
  
  public static final int icon_dynamic_goto_chat_auth_input = 0x7f0e017d;
  
  public static final int icon_dynamic_issue_detail = 0x7f0e017e;
  
  public static final int icon_dynamic_issue_fr = 0x7f0e017f;
  
  public static final int icon_dynamic_issue_fr_auth = 0x7f0e0180;
  
  /**
   * icon_dynamic_like is 0x181 and like_auth is 0x182. icon_dynamic_unlike is 0x186 and
   * unlike_auth is 0x187. Each like entry is five below its unlike entry because four dynamic_
   * entries sit between them.
   */
  public static final int icon_dynamic_like = 0x7f0e0181;
  
  public static final int icon_dynamic_like_auth = 0x7f0e0182;
  
  public static final int icon_dynamic_more = 0x7f0e0183;
  
  public static final int icon_dynamic_notice_empty_auth = 0x7f0e0184;
  
  public static final int icon_dynamic_notice_empty_kiwi = 0x7f0e0185;
  
  public static final int icon_dynamic_unlike = 0x7f0e0186;
  
  public static final int icon_dynamic_unlike_auth = 0x7f0e0187;
  
  public static final int icon_dynamic_video_kiwi = 0x7f0e0188;
  
  public static final int icon_dynamic_video_play_auth = 0x7f0e0189;
  
  public static final int icon_dynamic_video_play_fjxa_auth = 0x7f0e018a;
  
  public static final int icon_dynamic_video_play_kiwi = 0x7f0e018b;
  
  public static final int icon_dynamic_watch_kiwi = 0x7f0e018c;
  
  public static final int icon_edit_audio_remark_kiwi = 0x7f0e018d;
  
  public static final int icon_edit_avatar_warning_kiwi = 0x7f0e018e;
  
  public static final int icon_edit_complete = 0x7f0e018f;
  
  public static final int icon_edit_cover_video_play_kiwi = 0x7f0e0190;
  
  public static final int icon_edit_profile_kiwi = 0x7f0e0191;
  
  public static final int icon_edit_profile_kiwi_auth = 0x7f0e0192;
  
  public static final int icon_editinfo_noaudio_kiwi = 0x7f0e0193;
  
  public static final int icon_effects = 0x7f0e0194;
  
  public static final int icon_effects_vdc = 0x7f0e0195;
  
  public static final int icon_emoticon_delete = 0x7f0e0196;
  
  public static final int icon_empty_dynamic_comment_auth = 0x7f0e0197;
  
  public static final int icon_empty_dynamic_comment_kiwi = 0x7f0e0198;
  
  public static final int icon_empty_topic_square_kiwi = 0x7f0e0199;
  
  /**
   * Offset 0x19a (410), decimal 2131624346. bg_encounter at 0x21 is a separate image.
   */
  public static final int icon_encounter = 0x7f0e019a;
  
  public static final int icon_error_demonstration = 0x7f0e019b;
  
  public static final int icon_error_front = 0x7f0e019c;
  
  public static final int icon_error_head = 0x7f0e019d;
  
  public static final int icon_error_post = 0x7f0e019e;
  
  public static final int icon_examine_count_right = 0x7f0e019f;
  
  public static final int icon_examples_play_kiwi = 0x7f0e01a0;
  
  public static final int icon_exit_icon = 0x7f0e01a1;
  
  public static final int icon_expression = 0x7f0e01a2;
  
  public static final int icon_extension_audio = 0x7f0e01a3;
  
  public static final int icon_extension_camera = 0x7f0e01a4;
  
  public static final int icon_extension_gift = 0x7f0e01a5;
  
  public static final int icon_extension_gift_auth = 0x7f0e01a6;
  
  public static final int icon_extension_image = 0x7f0e01a7;
  
  public static final int icon_extension_redpacket = 0x7f0e01a8;
  
  public static final int icon_extension_video = 0x7f0e01a9;
  
  public static final int icon_fail_contribution_avatar = 0x7f0e01aa;
  
  public static final int icon_family_chat_default = 0x7f0e01ab;
  
  public static final int icon_family_chat_home = 0x7f0e01ac;
  
  public static final int icon_family_checked = 0x7f0e01ad;
  
  /**
   * The daily bonus pair has _false at 0x1ae and _true at 0x1af, so true = false + 1. Both names
   * stay the safe reference if the block shifts.
   */
  public static final int icon_family_daily_bonus_false = 0x7f0e01ae;
  
  public static final int icon_family_daily_bonus_true = 0x7f0e01af;
  
  public static final int icon_family_detail_back = 0x7f0e01b0;
  
  public static final int icon_family_detail_more = 0x7f0e01b1;
  
  public static final int icon_family_doubt = 0x7f0e01b2;
  
  public static final int icon_family_group_sign = 0x7f0e01b3;
  
  public static final int icon_family_ignore = 0x7f0e01b4;
  
  public static final int icon_family_invitation_bg = 0x7f0e01b5;
  
  public static final int icon_family_invite = 0x7f0e01b6;
  
  public static final int icon_family_memer_num = 0x7f0e01b7;
  
  public static final int icon_family_rank_empty = 0x7f0e01b8;
  
  public static final int icon_family_rank_empty_avatar = 0x7f0e01b9;
  
  public static final int icon_family_rank_rule = 0x7f0e01ba;
  
  public static final int icon_family_unchecked = 0x7f0e01bb;
  
  public static final int icon_family_upgrade_title = 0x7f0e01bc;
  
  public static final int icon_fast_reply_gift = 0x7f0e01bd;
  
  public static final int icon_fast_reply_red = 0x7f0e01be;
  
  public static final int icon_fate_location = 0x7f0e01bf;
  
  public static final int icon_filtrate_meiliao = 0x7f0e01c0;
  
  public static final int icon_finish_avatar_bg = 0x7f0e01c1;
  
  public static final int icon_finish_title = 0x7f0e01c2;
  
  public static final int icon_finish_unread = 0x7f0e01c3;
  
  /**
   * Offset 0x1c4 (452), decimal 2131624388.
   */
  public static final int icon_finish_voice_room_empty = 0x7f0e01c4;
  
  public static final int icon_first_recharge_close = 0x7f0e01c5;
  
  public static final int icon_first_recharge_guide_kiwi = 0x7f0e01c6;
  
  public static final int icon_first_recharge_top = 0x7f0e01c7;
  
  public static final int icon_firstrecharge_alipay = 0x7f0e01c8;
  
  public static final int icon_firstrecharge_btn_center = 0x7f0e01c9;
  
  public static final int icon_firstrecharge_btn_left = 0x7f0e01ca;
  
  public static final int icon_firstrecharge_btn_right = 0x7f0e01cb;
  
  public static final int icon_firstrecharge_btn_select = 0x7f0e01cc;
  
  public static final int icon_firstrecharge_wechatpay = 0x7f0e01cd;
  
  public static final int icon_fit_xy_test = 0x7f0e01ce;
  
  public static final int icon_fit_xy_test_01 = 0x7f0e01cf;
  
  public static final int icon_fk = 0x7f0e01d0;
  
  public static final int icon_float_audio = 0x7f0e01d1;
  
  public static final int icon_follow = 0x7f0e01d2;
  
  public static final int icon_follow_left = 0x7f0e01d3;
  
  public static final int icon_follow_live_empty = 0x7f0e01d4;
  
  public static final int icon_follow_user_transition_kiwi = 0x7f0e01d5;
  
  public static final int icon_fortune_default_content = 0x7f0e01d6;
  
  public static final int icon_fortune_group_box = 0x7f0e01d7;
  
  /**
   * icon_fortune_lv_bg_01 to _10 are contiguous at 0x1d8 to 0x1e1. bg_01 + (n - 1) gives bg_n for
   * n from 1 to 10. Worked for n = 7: 0x1d8 + 6 = 0x1de = bg_07. Zero-padding keeps the order
   * numeric.
   */
  public static final int icon_fortune_lv_bg_01 = 0x7f0e01d8;
  
  public static final int icon_fortune_lv_bg_02 = 0x7f0e01d9;
  
  public static final int icon_fortune_lv_bg_03 = 0x7f0e01da;
  
  public static final int icon_fortune_lv_bg_04 = 0x7f0e01db;
  
  public static final int icon_fortune_lv_bg_05 = 0x7f0e01dc;
  
  public static final int icon_fortune_lv_bg_06 = 0x7f0e01dd;
  
  public static final int icon_fortune_lv_bg_07 = 0x7f0e01de;
  
  public static final int icon_fortune_lv_bg_08 = 0x7f0e01df;
  
  public static final int icon_fortune_lv_bg_09 = 0x7f0e01e0;
  
  public static final int icon_fortune_lv_bg_10 = 0x7f0e01e1;
  
  /**
   * The fortune foreground series follows at 0x1e2 to 0x1eb, so fg_n = bg_n + 10. Worked: bg_03 is
   * 0x1da, and 0x1da + 10 = 0x1e4 = fg_03.
   */
  public static final int icon_fortune_lv_fg_01 = 0x7f0e01e2;
  
  public static final int icon_fortune_lv_fg_02 = 0x7f0e01e3;
  
  public static final int icon_fortune_lv_fg_03 = 0x7f0e01e4;
  
  public static final int icon_fortune_lv_fg_04 = 0x7f0e01e5;
  
  public static final int icon_fortune_lv_fg_05 = 0x7f0e01e6;
  
  public static final int icon_fortune_lv_fg_06 = 0x7f0e01e7;
  
  public static final int icon_fortune_lv_fg_07 = 0x7f0e01e8;
  
  public static final int icon_fortune_lv_fg_08 = 0x7f0e01e9;
  
  public static final int icon_fortune_lv_fg_09 = 0x7f0e01ea;
  
  public static final int icon_fortune_lv_fg_10 = 0x7f0e01eb;
  
  public static final int icon_full_play_back_kiwi = 0x7f0e01ec;
  
  /**
   * The dice faces are contiguous: dice_1 + (face - 1) covers faces 1 to 6, and face 6 gives 0x1ed
   * + 5 = 0x1f2. Adding 6 lands on icon_game_msg_finger_1 (0x1f3), so face values must stay within
   * 1 to 6.
   */
  public static final int icon_game_msg_dice_1 = 0x7f0e01ed;
  
  public static final int icon_game_msg_dice_2 = 0x7f0e01ee;
  
  public static final int icon_game_msg_dice_3 = 0x7f0e01ef;
  
  public static final int icon_game_msg_dice_4 = 0x7f0e01f0;
  
  public static final int icon_game_msg_dice_5 = 0x7f0e01f1;
  
  public static final int icon_game_msg_dice_6 = 0x7f0e01f2;
  
  /**
   * The finger images 1 to 3 are 0x1f3 to 0x1f5, directly after the dice. finger_1 + (n - 1) gives
   * finger_n for n from 1 to 3.
   */
  public static final int icon_game_msg_finger_1 = 0x7f0e01f3;
  
  public static final int icon_game_msg_finger_2 = 0x7f0e01f4;
  
  public static final int icon_game_msg_finger_3 = 0x7f0e01f5;
  
  /**
   * check_normal is 0x1f6 and check_select is 0x1f7, so select = normal + 1. The close icon
   * follows at 0x1f8.
   */
  public static final int icon_general_dialog_check_normal = 0x7f0e01f6;
  
  public static final int icon_general_dialog_check_select = 0x7f0e01f7;
  
  public static final int icon_general_dialog_close = 0x7f0e01f8;
  
  public static final int icon_general_gift_normal = 0x7f0e01f9;
  
  public static final int icon_general_gift_select = 0x7f0e01fa;
  
  /**
   * The three all-select entries are 0x1fb, 0x1fc (_cancle) and 0x1fd (_mic).
   */
  public static final int icon_gift_all_select = 0x7f0e01fb;
  
  public static final int icon_gift_all_select_cancle = 0x7f0e01fc;
  
  public static final int icon_gift_all_select_mic = 0x7f0e01fd;
  
  public static final int icon_gift_default = 0x7f0e01fe;
  
  public static final int icon_gift_item_select_bg = 0x7f0e01ff;
  
  public static final int icon_gift_rain_title_bg = 0x7f0e0200;
  
  /**
   * icon_gift_send is 0x201. The type pair follows with normal at 0x202 and select at 0x203.
   */
  public static final int icon_gift_send = 0x7f0e0201;
  
  public static final int icon_gift_type_normal = 0x7f0e0202;
  
  public static final int icon_gift_type_select = 0x7f0e0203;
  
  public static final int icon_gift_view_all_users = 0x7f0e0204;
  
  public static final int icon_gift_vip_tag = 0x7f0e0205;
  
  public static final int icon_gift_wall_count_left = 0x7f0e0206;
  
  public static final int icon_gift_wall_count_right = 0x7f0e0207;
  
  public static final int icon_giftstreamerview_bg = 0x7f0e0208;
  
  public static final int icon_giftview_bag_empty = 0x7f0e0209;
  
  public static final int icon_giftview_more = 0x7f0e020a;
  
  public static final int icon_giftview_noble_open = 0x7f0e020b;
  
  public static final int icon_giftview_noble_right = 0x7f0e020c;
  
  /**
   * Offset 0x20d (525), decimal 2131624461. The girl entries keep the same order as the boy
   * entries, shown at icon_boy.
   */
  public static final int icon_girl = 0x7f0e020d;
  
  public static final int icon_girl_pink = 0x7f0e020e;
  
  public static final int icon_girl_tag_auth = 0x7f0e020f;
  
  public static final int icon_give_diamonds = 0x7f0e0210;
  
  public static final int icon_give_phone_bill = 0x7f0e0211;
  
  public static final int icon_go_to_profile = 0x7f0e0212;
  
  public static final int icon_gold_medal_bg = 0x7f0e0213;
  
  public static final int icon_goto_chat_widget = 0x7f0e0214;
  
  public static final int icon_group_chat_patty_kiwi = 0x7f0e0215;
  
  public static final int icon_group_member = 0x7f0e0216;
  
  public static final int icon_group_rank_default = 0x7f0e0217;
  
  public static final int icon_groupmember_gift = 0x7f0e0218;
  
  public static final int icon_groupmember_normal = 0x7f0e0219;
  
  public static final int icon_groupmember_select = 0x7f0e021a;
  
  public static final int icon_grpup_chat = 0x7f0e021b;
  
  public static final int icon_grpup_chat_list_user_num = 0x7f0e021c;
  
  public static final int icon_guard_anonymous_eye_kiwi = 0x7f0e021d;
  
  public static final int icon_guard_anonymous_kiwi = 0x7f0e021e;
  
  public static final int icon_guard_knight_kiwi = 0x7f0e021f;
  
  public static final int icon_guard_me_avatar_bg_kiwi = 0x7f0e0220;
  
  public static final int icon_guard_me_empty_bg_kiwi = 0x7f0e0221;
  
  public static final int icon_guard_question_empty_kiwi = 0x7f0e0222;
  
  public static final int icon_guard_question_kiwi = 0x7f0e0223;
  
  public static final int icon_guessing_game = 0x7f0e0224;
  
  public static final int icon_guide_click_more_operation = 0x7f0e0225;
  
  public static final int icon_guide_close_microphone = 0x7f0e0226;
  
  public static final int icon_guide_close_microphone_full = 0x7f0e0227;
  
  public static final int icon_guide_close_voice = 0x7f0e0228;
  
  public static final int icon_guide_close_voice_full = 0x7f0e0229;
  
  /**
   * The on-wheat guides fill 0x22a to 0x22f. Not every _full variant sits next to its base.
   * icon_guide_on_wheat_manger is 0x22c, but its _full is 0x22f, with the two manger_apply entries
   * between them.
   */
  public static final int icon_guide_on_wheat = 0x7f0e022a;
  
  public static final int icon_guide_on_wheat_full = 0x7f0e022b;
  
  public static final int icon_guide_on_wheat_manger = 0x7f0e022c;
  
  public static final int icon_guide_on_wheat_manger_apply = 0x7f0e022d;
  
  public static final int icon_guide_on_wheat_manger_apply_full = 0x7f0e022e;
  
  public static final int icon_guide_on_wheat_manger_full = 0x7f0e022f;
  
  public static final int icon_guide_switch_voice_room = 0x7f0e0230;
  
  /**
   * The two quick-reply guides are 0x231 and 0x232. The number in the name matches the order here.
   */
  public static final int icon_guide_voice_quick_reply1 = 0x7f0e0231;
  
  public static final int icon_guide_voice_quick_reply2 = 0x7f0e0232;
  
  /**
   * Offset 0x233 (563), decimal 2131624499. icon_timeout_hangup at 0x455 is a separate entry.
   */
  public static final int icon_hang_up = 0x7f0e0233;
  
  public static final int icon_have_red_packet_02_kiwi = 0x7f0e0234;
  
  public static final int icon_head_level_show_charm = 0x7f0e0235;
  
  public static final int icon_head_level_show_fortune = 0x7f0e0236;
  
  public static final int icon_heart_lookme = 0x7f0e0237;
  
  public static final int icon_hide_hot_word = 0x7f0e0238;
  
  public static final int icon_hietch_close = 0x7f0e0239;
  
  public static final int icon_hold_identity_authentication_auth = 0x7f0e023a;
  
  public static final int icon_hold_identity_authentication_kiwi = 0x7f0e023b;
  
  /**
   * The home tab entries are not evenly spaced: normal 0x241, normal_auth 0x242, scroll_top 0x243,
   * select 0x244, select_auth 0x245. select = normal + 3 here, while the mailbox and square tabs
   * use select = normal + 2.
   */
  public static final int icon_home_click = 0x7f0e023c;
  
  public static final int icon_home_default = 0x7f0e023d;
  
  public static final int icon_home_list_location = 0x7f0e023e;
  
  public static final int icon_home_list_location_auth = 0x7f0e023f;
  
  public static final int icon_home_list_location_kiwi = 0x7f0e0240;
  
  public static final int icon_home_normal = 0x7f0e0241;
  
  public static final int icon_home_normal_auth = 0x7f0e0242;
  
  public static final int icon_home_scroll_top = 0x7f0e0243;
  
  public static final int icon_home_select = 0x7f0e0244;
  
  public static final int icon_home_select_auth = 0x7f0e0245;
  
  public static final int icon_home_top_bg_default = 0x7f0e0246;
  
  public static final int icon_hong_niang_auth = 0x7f0e0247;
  
  public static final int icon_i_guard_avatar_bg_kiwi = 0x7f0e0248;
  
  public static final int icon_identity_authentication_avatar_auth = 0x7f0e0249;
  
  public static final int icon_identity_authentication_avatar_kiwi = 0x7f0e024a;
  
  public static final int icon_identity_authentication_upload_auth = 0x7f0e024b;
  
  public static final int icon_identity_authentication_upload_kiwi = 0x7f0e024c;
  
  /**
   * Offset 0x24d (589), decimal 2131624525. icon_add at 0x9b is a separate image.
   */
  public static final int icon_image_add = 0x7f0e024d;
  
  public static final int icon_image_in_review_kiwi = 0x7f0e024e;
  
  /**
   * The twelve profile info icons are contiguous at 0x24f (age) to 0x25a (weight): 0x25a - 0x24f +
   * 1 = 12.
   */
  public static final int icon_info_age = 0x7f0e024f;
  
  public static final int icon_info_attractive_part = 0x7f0e0250;
  
  public static final int icon_info_city = 0x7f0e0251;
  
  public static final int icon_info_education = 0x7f0e0252;
  
  public static final int icon_info_height = 0x7f0e0253;
  
  public static final int icon_info_hometown = 0x7f0e0254;
  
  public static final int icon_info_income = 0x7f0e0255;
  
  public static final int icon_info_marriage = 0x7f0e0256;
  
  public static final int icon_info_monologue = 0x7f0e0257;
  
  public static final int icon_info_occupation = 0x7f0e0258;
  
  public static final int icon_info_physique = 0x7f0e0259;
  
  public static final int icon_info_weight = 0x7f0e025a;
  
  public static final int icon_information_top_bg = 0x7f0e025b;
  
  public static final int icon_input_cancle = 0x7f0e025c;
  
  public static final int icon_input_close_auth = 0x7f0e025d;
  
  public static final int icon_input_close_kiwi = 0x7f0e025e;
  
  public static final int icon_input_name_close_kiwi = 0x7f0e025f;
  
  public static final int icon_inputbox_fake_emj = 0x7f0e0260;
  
  public static final int icon_invitation_join_family_close = 0x7f0e0261;
  
  public static final int icon_invite_again_top = 0x7f0e0262;
  
  public static final int icon_item_airdrop_bg = 0x7f0e0263;
  
  public static final int icon_item_airdrop_bg_big = 0x7f0e0264;
  
  public static final int icon_item_birthday_happy = 0x7f0e0265;
  
  public static final int icon_item_narrow_maincolor_down = 0x7f0e0266;
  
  public static final int icon_item_narrow_maincolor_up = 0x7f0e0267;
  
  public static final int icon_item_right = 0x7f0e0268;
  
  public static final int icon_item_right_maincolor = 0x7f0e0269;
  
  public static final int icon_item_video_play = 0x7f0e026a;
  
  public static final int icon_item_video_play_auth = 0x7f0e026b;
  
  public static final int icon_item_video_play_kiwi = 0x7f0e026c;
  
  public static final int icon_join_chat = 0x7f0e026d;
  
  public static final int icon_join_family_limit_close = 0x7f0e026e;
  
  public static final int icon_join_family_limit_top = 0x7f0e026f;
  
  public static final int icon_keyboard = 0x7f0e0270;
  
  public static final int icon_keyboard_group = 0x7f0e0271;
  
  public static final int icon_left_wing = 0x7f0e0272;
  
  /**
   * icon_level_bg, bg2 and bg3 are 0x273, 0x274 and 0x275. The unsuffixed name is first in the
   * series, so bg_k = icon_level_bg + (k - 1), treating the unsuffixed entry as k = 1.
   */
  public static final int icon_level_bg = 0x7f0e0273;
  
  public static final int icon_level_bg2 = 0x7f0e0274;
  
  public static final int icon_level_bg3 = 0x7f0e0275;
  
  public static final int icon_level_dialog_close = 0x7f0e0276;
  
  public static final int icon_level_diamond = 0x7f0e0277;
  
  public static final int icon_level_icon = 0x7f0e0278;
  
  public static final int icon_level_icon2 = 0x7f0e0279;
  
  public static final int icon_level_up_close = 0x7f0e027a;
  
  public static final int icon_lift_user_kiwi = 0x7f0e027b;
  
  public static final int icon_lightening_normal = 0x7f0e027c;
  
  public static final int icon_lightening_select = 0x7f0e027d;
  
  public static final int icon_like_dynamic_remind_title = 0x7f0e027e;
  
  public static final int icon_limit_right = 0x7f0e027f;
  
  public static final int icon_live_answer_kiwi = 0x7f0e0280;
  
  public static final int icon_live_barrage_vip__kiwi = 0x7f0e0281;
  
  public static final int icon_live_call_bg_kiwi = 0x7f0e0282;
  
  public static final int icon_live_close_guide = 0x7f0e0283;
  
  public static final int icon_live_close_guide_message = 0x7f0e0284;
  
  public static final int icon_live_close_kiwi = 0x7f0e0285;
  
  public static final int icon_live_follow_kiwi = 0x7f0e0286;
  
  public static final int icon_live_guide_kiwi = 0x7f0e0287;
  
  /**
   * icon_live_level_00 to _50 are contiguous at 0x288 to 0x2ba, 51 entries. level_00 + n gives
   * level n for n from 0 to 50. Worked for n = 23: 0x288 + 0x17 = 0x29f = icon_live_level_23. At n
   * = 51 the sum is 0x2bb, icon_live_level_eight.
   */
  public static final int icon_live_level_00 = 0x7f0e0288;
  
  public static final int icon_live_level_01 = 0x7f0e0289;
  
  public static final int icon_live_level_02 = 0x7f0e028a;
  
  public static final int icon_live_level_03 = 0x7f0e028b;
  
  public static final int icon_live_level_04 = 0x7f0e028c;
  
  public static final int icon_live_level_05 = 0x7f0e028d;
  
  public static final int icon_live_level_06 = 0x7f0e028e;
  
  public static final int icon_live_level_07 = 0x7f0e028f;
  
  public static final int icon_live_level_08 = 0x7f0e0290;
  
  public static final int icon_live_level_09 = 0x7f0e0291;
  
  public static final int icon_live_level_10 = 0x7f0e0292;
  
  public static final int icon_live_level_11 = 0x7f0e0293;
  
  public static final int icon_live_level_12 = 0x7f0e0294;
  
  public static final int icon_live_level_13 = 0x7f0e0295;
  
  public static final int icon_live_level_14 = 0x7f0e0296;
  
  public static final int icon_live_level_15 = 0x7f0e0297;
  
  public static final int icon_live_level_16 = 0x7f0e0298;
  
  public static final int icon_live_level_17 = 0x7f0e0299;
  
  public static final int icon_live_level_18 = 0x7f0e029a;
  
  public static final int icon_live_level_19 = 0x7f0e029b;
  
  /**
   * Checks the formula above: 0x288 + 20 = 0x288 + 0x14 = 0x29c.
   */
  public static final int icon_live_level_20 = 0x7f0e029c;
  
  public static final int icon_live_level_21 = 0x7f0e029d;
  
  public static final int icon_live_level_22 = 0x7f0e029e;
  
  public static final int icon_live_level_23 = 0x7f0e029f;
  
  public static final int icon_live_level_24 = 0x7f0e02a0;
  
  public static final int icon_live_level_25 = 0x7f0e02a1;
  
  public static final int icon_live_level_26 = 0x7f0e02a2;
  
  public static final int icon_live_level_27 = 0x7f0e02a3;
  
  public static final int icon_live_level_28 = 0x7f0e02a4;
  
  public static final int icon_live_level_29 = 0x7f0e02a5;
  
  public static final int icon_live_level_30 = 0x7f0e02a6;
  
  public static final int icon_live_level_31 = 0x7f0e02a7;
  
  public static final int icon_live_level_32 = 0x7f0e02a8;
  
  public static final int icon_live_level_33 = 0x7f0e02a9;
  
  public static final int icon_live_level_34 = 0x7f0e02aa;
  
  public static final int icon_live_level_35 = 0x7f0e02ab;
  
  public static final int icon_live_level_36 = 0x7f0e02ac;
  
  public static final int icon_live_level_37 = 0x7f0e02ad;
  
  public static final int icon_live_level_38 = 0x7f0e02ae;
  
  public static final int icon_live_level_39 = 0x7f0e02af;
  
  public static final int icon_live_level_40 = 0x7f0e02b0;
  
  public static final int icon_live_level_41 = 0x7f0e02b1;
  
  public static final int icon_live_level_42 = 0x7f0e02b2;
  
  public static final int icon_live_level_43 = 0x7f0e02b3;
  
  public static final int icon_live_level_44 = 0x7f0e02b4;
  
  public static final int icon_live_level_45 = 0x7f0e02b5;
  
  public static final int icon_live_level_46 = 0x7f0e02b6;
  
  public static final int icon_live_level_47 = 0x7f0e02b7;
  
  public static final int icon_live_level_48 = 0x7f0e02b8;
  
  public static final int icon_live_level_49 = 0x7f0e02b9;
  
  /**
   * The last numbered live level, offset 0x2ba (698), decimal 2131623936 + 698 = 2131624634.
   */
  public static final int icon_live_level_50 = 0x7f0e02ba;
  
  /**
   * The word-named live levels fill 0x2bb to 0x2c4 in alphabetical order: eight, five, four, nine,
   * one, seven, six, ten, three, two. _one is 0x2bf and 0x2bf + 1 is _seven, so these cannot be
   * indexed like the numbered series above.
   */
  public static final int icon_live_level_eight = 0x7f0e02bb;
  
  public static final int icon_live_level_five = 0x7f0e02bc;
  
  public static final int icon_live_level_four = 0x7f0e02bd;
  
  public static final int icon_live_level_nine = 0x7f0e02be;
  
  public static final int icon_live_level_one = 0x7f0e02bf;
  
  public static final int icon_live_level_seven = 0x7f0e02c0;
  
  public static final int icon_live_level_six = 0x7f0e02c1;
  
  public static final int icon_live_level_ten = 0x7f0e02c2;
  
  public static final int icon_live_level_three = 0x7f0e02c3;
  
  public static final int icon_live_level_two = 0x7f0e02c4;
  
  public static final int icon_live_list_empty_kiwi = 0x7f0e02c5;
  
  public static final int icon_live_list_pk_status = 0x7f0e02c6;
  
  public static final int icon_live_location_kiwi = 0x7f0e02c7;
  
  /**
   * icon_live_lv_bg_01 to _10 are 0x2c8 to 0x2d1, and fg_01 to _10 are 0x2d2 to 0x2db, so fg_n =
   * bg_n + 10, as in the fortune series. The two series are 0x2c8 - 0x1d8 = 0xf0 = 240 entries
   * apart.
   */
  public static final int icon_live_lv_bg_01 = 0x7f0e02c8;
  
  public static final int icon_live_lv_bg_02 = 0x7f0e02c9;
  
  public static final int icon_live_lv_bg_03 = 0x7f0e02ca;
  
  public static final int icon_live_lv_bg_04 = 0x7f0e02cb;
  
  public static final int icon_live_lv_bg_05 = 0x7f0e02cc;
  
  public static final int icon_live_lv_bg_06 = 0x7f0e02cd;
  
  public static final int icon_live_lv_bg_07 = 0x7f0e02ce;
  
  public static final int icon_live_lv_bg_08 = 0x7f0e02cf;
  
  public static final int icon_live_lv_bg_09 = 0x7f0e02d0;
  
  public static final int icon_live_lv_bg_10 = 0x7f0e02d1;
  
  public static final int icon_live_lv_fg_01 = 0x7f0e02d2;
  
  public static final int icon_live_lv_fg_02 = 0x7f0e02d3;
  
  public static final int icon_live_lv_fg_03 = 0x7f0e02d4;
  
  public static final int icon_live_lv_fg_04 = 0x7f0e02d5;
  
  public static final int icon_live_lv_fg_05 = 0x7f0e02d6;
  
  public static final int icon_live_lv_fg_06 = 0x7f0e02d7;
  
  public static final int icon_live_lv_fg_07 = 0x7f0e02d8;
  
  public static final int icon_live_lv_fg_08 = 0x7f0e02d9;
  
  public static final int icon_live_lv_fg_09 = 0x7f0e02da;
  
  public static final int icon_live_lv_fg_10 = 0x7f0e02db;
  
  public static final int icon_live_manager = 0x7f0e02dc;
  
  public static final int icon_live_normal = 0x7f0e02dd;
  
  public static final int icon_live_person_num = 0x7f0e02de;
  
  public static final int icon_live_pk_finger = 0x7f0e02df;
  
  public static final int icon_live_pk_guide = 0x7f0e02e0;
  
  public static final int icon_live_pk_guide_message = 0x7f0e02e1;
  
  public static final int icon_live_pk_ranking_first_avatar_bg = 0x7f0e02e2;
  
  public static final int icon_live_prepare_dialog_top_img_kiwi = 0x7f0e02e3;
  
  public static final int icon_live_recommed = 0x7f0e02e4;
  
  public static final int icon_live_recommend_hot_kiwi = 0x7f0e02e5;
  
  public static final int icon_live_reject_kiwi = 0x7f0e02e6;
  
  public static final int icon_live_right_white_kiwi = 0x7f0e02e7;
  
  /**
   * room_close is 0x2e8 and room_search is 0x2e9.
   */
  public static final int icon_live_room_close = 0x7f0e02e8;
  
  public static final int icon_live_room_search = 0x7f0e02e9;
  
  public static final int icon_live_select = 0x7f0e02ea;
  
  public static final int icon_live_send_gift_kiwi = 0x7f0e02eb;
  
  public static final int icon_live_share_kiwi = 0x7f0e02ec;
  
  public static final int icon_live_unfollow_kiwi = 0x7f0e02ed;
  
  public static final int icon_live_violations_kiwi = 0x7f0e02ee;
  
  public static final int icon_live_weixin_kiwi = 0x7f0e02ef;
  
  public static final int icon_livelist_title_refresh = 0x7f0e02f0;
  
  public static final int icon_livestatus_normal = 0x7f0e02f1;
  
  public static final int icon_living_bg = 0x7f0e02f2;
  
  /**
   * The living-certification icons fill 0x2f3 to 0x2fc. Each state's _auth and _kiwi forms are
   * adjacent (fail 0x2f7/0x2f8, success 0x2f9/0x2fa, wait 0x2fb/0x2fc), but the example set adds a
   * _big pair at 0x2f4/0x2f5 between them.
   */
  public static final int icon_living_certif_example_auth = 0x7f0e02f3;
  
  public static final int icon_living_certif_example_big = 0x7f0e02f4;
  
  public static final int icon_living_certif_example_big_auth = 0x7f0e02f5;
  
  public static final int icon_living_certif_example_kiwi = 0x7f0e02f6;
  
  public static final int icon_living_certif_fail_tip_auth = 0x7f0e02f7;
  
  public static final int icon_living_certif_fail_tip_kiwi = 0x7f0e02f8;
  
  public static final int icon_living_certif_success_tip_auth = 0x7f0e02f9;
  
  public static final int icon_living_certif_success_tip_kiwi = 0x7f0e02fa;
  
  public static final int icon_living_certif_wait_tip_auth = 0x7f0e02fb;
  
  public static final int icon_living_certif_wait_tip_kiwi = 0x7f0e02fc;
  
  public static final int icon_living_not_same = 0x7f0e02fd;
  
  public static final int icon_living_not_same_auth = 0x7f0e02fe;
  
  public static final int icon_living_posture_box_auth = 0x7f0e02ff;
  
  public static final int icon_living_posture_box_kiwi = 0x7f0e0300;
  
  public static final int icon_living_svga = 0x7f0e0301;
  
  public static final int icon_living_unqualified = 0x7f0e0302;
  
  public static final int icon_living_unqualified_auth = 0x7f0e0303;
  
  public static final int icon_location_permission = 0x7f0e0304;
  
  public static final int icon_login_back = 0x7f0e0305;
  
  public static final int icon_login_back_title = 0x7f0e0306;
  
  public static final int icon_login_next = 0x7f0e0307;
  
  /**
   * The one-key login icons are icon_login_onekey_phone at 0x308 and _weixin at 0x309.
   * icon_onkey_login at 0x370 is a different entry.
   */
  public static final int icon_login_onekey_phone = 0x7f0e0308;
  
  public static final int icon_login_onekey_weixin = 0x7f0e0309;
  
  public static final int icon_login_phone = 0x7f0e030a;
  
  public static final int icon_login_phone_small = 0x7f0e030b;
  
  public static final int icon_login_top = 0x7f0e030c;
  
  public static final int icon_login_wechat_small = 0x7f0e030d;
  
  public static final int icon_login_weixin = 0x7f0e030e;
  
  public static final int icon_love_box = 0x7f0e030f;
  
  public static final int icon_love_flower = 0x7f0e0310;
  
  public static final int icon_love_flower_close = 0x7f0e0311;
  
  public static final int icon_love_man = 0x7f0e0312;
  
  public static final int icon_love_tree = 0x7f0e0313;
  
  public static final int icon_love_women = 0x7f0e0314;
  
  public static final int icon_loving_heart = 0x7f0e0315;
  
  /**
   * Mailbox tab: normal 0x316, normal_auth 0x317, select 0x318, select_auth 0x319. In each style
   * select = normal + 2, and each _auth is its base + 1.
   */
  public static final int icon_mailbox_normal = 0x7f0e0316;
  
  public static final int icon_mailbox_normal_auth = 0x7f0e0317;
  
  public static final int icon_mailbox_select = 0x7f0e0318;
  
  public static final int icon_mailbox_select_auth = 0x7f0e0319;
  
  /**
   * Four main_auth variants are contiguous at 0x31a to 0x31d. The _person_p2p entry is last, at
   * 0x31d.
   */
  public static final int icon_main_auth = 0x7f0e031a;
  
  public static final int icon_main_auth_noble = 0x7f0e031b;
  
  public static final int icon_main_auth_person = 0x7f0e031c;
  
  public static final int icon_main_auth_person_p2p = 0x7f0e031d;
  
  public static final int icon_main_king = 0x7f0e031e;
  
  public static final int icon_main_king_auth = 0x7f0e031f;
  
  public static final int icon_main_king_kiwi = 0x7f0e0320;
  
  public static final int icon_main_location = 0x7f0e0321;
  
  public static final int icon_main_real_auth_fjxa = 0x7f0e0322;
  
  public static final int icon_make_friend_auth = 0x7f0e0323;
  
  public static final int icon_manger = 0x7f0e0324;
  
  public static final int icon_manger_empty = 0x7f0e0325;
  
  public static final int icon_mark_auth = 0x7f0e0326;
  
  public static final int icon_marriage_auth = 0x7f0e0327;
  
  public static final int icon_marriage_partner_auth = 0x7f0e0328;
  
  public static final int icon_medal_bg_kiwi = 0x7f0e0329;
  
  public static final int icon_medal_desc_left = 0x7f0e032a;
  
  public static final int icon_medal_desc_right = 0x7f0e032b;
  
  public static final int icon_medal_detail_close = 0x7f0e032c;
  
  public static final int icon_medal_detail_top_bg = 0x7f0e032d;
  
  public static final int icon_medal_example = 0x7f0e032e;
  
  public static final int icon_medal_light_up = 0x7f0e032f;
  
  public static final int icon_medal_no_possess_kiwi = 0x7f0e0330;
  
  public static final int icon_medal_possess_kiwi = 0x7f0e0331;
  
  /**
   * icon_menu is 0x332 and icon_menu_real is 0x333.
   */
  public static final int icon_menu = 0x7f0e0332;
  
  public static final int icon_menu_real = 0x7f0e0333;
  
  public static final int icon_mic_family_chat_tip_voice_room = 0x7f0e0334;
  
  public static final int icon_mic_model_vdc = 0x7f0e0335;
  
  public static final int icon_mic_vdc = 0x7f0e0336;
  
  public static final int icon_mic_vdc_gray = 0x7f0e0337;
  
  public static final int icon_mic_voice_close = 0x7f0e0338;
  
  public static final int icon_mic_voice_close_new = 0x7f0e0339;
  
  public static final int icon_mic_voice_open = 0x7f0e033a;
  
  public static final int icon_mic_voice_open_new = 0x7f0e033b;
  
  public static final int icon_min_audio_tip = 0x7f0e033c;
  
  public static final int icon_min_voice_room = 0x7f0e033d;
  
  public static final int icon_money_right = 0x7f0e033e;
  
  public static final int icon_more_kiwi = 0x7f0e033f;
  
  public static final int icon_more_kiwi_auth = 0x7f0e0340;
  
  public static final int icon_more_payset = 0x7f0e0341;
  
  /**
   * Each ranked message bubble pair has right = left + 1: duke 0x342/0x343, eight 0x344/0x345,
   * king 0x346/0x347, marquis 0x349/0x34a, monarch 0x34b/0x34c. The plain left (0x348) and plain
   * right (0x34d) are not adjacent, so they do not follow this rule.
   */
  public static final int icon_msg_bubble_duke_left = 0x7f0e0342;
  
  public static final int icon_msg_bubble_duke_right = 0x7f0e0343;
  
  public static final int icon_msg_bubble_eight_left = 0x7f0e0344;
  
  public static final int icon_msg_bubble_eight_right = 0x7f0e0345;
  
  public static final int icon_msg_bubble_king_left = 0x7f0e0346;
  
  public static final int icon_msg_bubble_king_right = 0x7f0e0347;
  
  public static final int icon_msg_bubble_left = 0x7f0e0348;
  
  public static final int icon_msg_bubble_marquis_left = 0x7f0e0349;
  
  public static final int icon_msg_bubble_marquis_right = 0x7f0e034a;
  
  public static final int icon_msg_bubble_monarch_left = 0x7f0e034b;
  
  public static final int icon_msg_bubble_monarch_right = 0x7f0e034c;
  
  public static final int icon_msg_bubble_right = 0x7f0e034d;
  
  public static final int icon_msg_bubble_right_white = 0x7f0e034e;
  
  /**
   * The music entries run from 0x34f (cycle_play) to 0x35a (volume_min_light). cycle_play 0x34f
   * and order_play 0x355 are six apart, so the play modes cannot be toggled by adding 1.
   */
  public static final int icon_music_cycle_play = 0x7f0e034f;
  
  public static final int icon_music_is_start = 0x7f0e0350;
  
  public static final int icon_music_is_stop = 0x7f0e0351;
  
  public static final int icon_music_list = 0x7f0e0352;
  
  public static final int icon_music_manage_thumb_sb = 0x7f0e0353;
  
  public static final int icon_music_manage_thumb_trans = 0x7f0e0354;
  
  public static final int icon_music_order_play = 0x7f0e0355;
  
  public static final int icon_music_vdc = 0x7f0e0356;
  
  /**
   * The volume icons are max_gray 0x357, max_light 0x358, min_gray 0x359, min_light 0x35a, so
   * light = gray + 1 at each end of the scale.
   */
  public static final int icon_music_volume_max_gray = 0x7f0e0357;
  
  public static final int icon_music_volume_max_light = 0x7f0e0358;
  
  public static final int icon_music_volume_min_gray = 0x7f0e0359;
  
  public static final int icon_music_volume_min_light = 0x7f0e035a;
  
  public static final int icon_my_album_select = 0x7f0e035b;
  
  public static final int icon_my_album_unselect = 0x7f0e035c;
  
  public static final int icon_my_dynamic_auth = 0x7f0e035d;
  
  public static final int icon_my_rechange_auth = 0x7f0e035e;
  
  public static final int icon_my_setting_auth = 0x7f0e035f;
  
  public static final int icon_nearby_empty = 0x7f0e0360;
  
  public static final int icon_nearby_open_location_cancel = 0x7f0e0361;
  
  public static final int icon_new_user_t = 0x7f0e0362;
  
  /**
   * icon_noble is 0x363 and icon_noble_01 to _08 follow at 0x364 to 0x36b. icon_noble + n gives
   * noble_0n for n from 1 to 8. Worked: n = 5 gives 0x368. n = 9 gives 0x36c, icon_noble_level.
   */
  public static final int icon_noble = 0x7f0e0363;
  
  public static final int icon_noble_01 = 0x7f0e0364;
  
  public static final int icon_noble_02 = 0x7f0e0365;
  
  public static final int icon_noble_03 = 0x7f0e0366;
  
  public static final int icon_noble_04 = 0x7f0e0367;
  
  public static final int icon_noble_05 = 0x7f0e0368;
  
  public static final int icon_noble_06 = 0x7f0e0369;
  
  public static final int icon_noble_07 = 0x7f0e036a;
  
  public static final int icon_noble_08 = 0x7f0e036b;
  
  public static final int icon_noble_level = 0x7f0e036c;
  
  public static final int icon_noble_medal_go_to_live = 0x7f0e036d;
  
  public static final int icon_noble_medal_up_to = 0x7f0e036e;
  
  public static final int icon_noble_small = 0x7f0e036f;
  
  /**
   * Offset 0x370 (880), decimal 2131624816.
   */
  public static final int icon_onkey_login = 0x7f0e0370;
  
  public static final int icon_online_matching = 0x7f0e0371;
  
  public static final int icon_online_matching_bg = 0x7f0e0372;
  
  public static final int icon_online_matching_close = 0x7f0e0373;
  
  public static final int icon_open_red_packet = 0x7f0e0374;
  
  public static final int icon_other_contribution_avatar = 0x7f0e0375;
  
  public static final int icon_our_contribution_avatar = 0x7f0e0376;
  
  public static final int icon_our_contribution_vip = 0x7f0e0377;
  
  public static final int icon_out_voice_room = 0x7f0e0378;
  
  public static final int icon_p2p_video_guide_kiwi = 0x7f0e0379;
  
  public static final int icon_p2p_video_kiwi = 0x7f0e037a;
  
  /**
   * packet_normal is 0x37b and packet_select is 0x37c.
   */
  public static final int icon_packet_normal = 0x7f0e037b;
  
  public static final int icon_packet_select = 0x7f0e037c;
  
  public static final int icon_page_normal_kiwi = 0x7f0e037d;
  
  public static final int icon_page_normal_kiwi_auth = 0x7f0e037e;
  
  public static final int icon_page_select_kiwi = 0x7f0e037f;
  
  public static final int icon_page_select_kiwi_auth = 0x7f0e0380;
  
  public static final int icon_permission_title_bg = 0x7f0e0381;
  
  public static final int icon_person_bg = 0x7f0e0382;
  
  /**
   * Person tab: in_review 0x383, normal 0x384, normal_auth 0x385, select 0x386, select_auth 0x387.
   * select = normal + 2, as in the mailbox and square tabs.
   */
  public static final int icon_person_in_review = 0x7f0e0383;
  
  public static final int icon_person_normal = 0x7f0e0384;
  
  public static final int icon_person_normal_auth = 0x7f0e0385;
  
  public static final int icon_person_select = 0x7f0e0386;
  
  public static final int icon_person_select_auth = 0x7f0e0387;
  
  public static final int icon_personal_recharge = 0x7f0e0388;
  
  public static final int icon_phone_auth_normal = 0x7f0e0389;
  
  public static final int icon_phone_auth_select = 0x7f0e038a;
  
  public static final int icon_phone_auth_selected = 0x7f0e038b;
  
  public static final int icon_phone_login_top = 0x7f0e038c;
  
  public static final int icon_phone_permission = 0x7f0e038d;
  
  /**
   * The pk entries run from 0x38e (ace) to 0x39b (pkrank_close), 14 values.
   */
  public static final int icon_pk_ace = 0x7f0e038e;
  
  public static final int icon_pk_center = 0x7f0e038f;
  
  public static final int icon_pk_contribution = 0x7f0e0390;
  
  public static final int icon_pk_invite_empty = 0x7f0e0391;
  
  /**
   * PK results are lose 0x392, tie 0x397 and win 0x39a, not adjacent. Map a result to its field by
   * name.
   */
  public static final int icon_pk_lose = 0x7f0e0392;
  
  public static final int icon_pk_mute_nomal = 0x7f0e0393;
  
  public static final int icon_pk_mute_select = 0x7f0e0394;
  
  public static final int icon_pk_rank_empty = 0x7f0e0395;
  
  public static final int icon_pk_rank_title = 0x7f0e0396;
  
  public static final int icon_pk_tie = 0x7f0e0397;
  
  public static final int icon_pk_time_punishment = 0x7f0e0398;
  
  public static final int icon_pk_time_tag = 0x7f0e0399;
  
  public static final int icon_pk_win = 0x7f0e039a;
  
  public static final int icon_pkrank_close = 0x7f0e039b;
  
  public static final int icon_pop_bg = 0x7f0e039c;
  
  public static final int icon_popwin_top_image = 0x7f0e039d;
  
  public static final int icon_prefect_information_finish = 0x7f0e039e;
  
  public static final int icon_prepare_close_kiwi = 0x7f0e039f;
  
  public static final int icon_preview_accost_kiwi = 0x7f0e03a0;
  
  /**
   * like_select is 0x3a1 and like_unselect is 0x3a2, so unselect = select + 1. This is the reverse
   * of the normal-then-select order used elsewhere.
   */
  public static final int icon_preview_like_select = 0x7f0e03a1;
  
  public static final int icon_preview_like_unselect = 0x7f0e03a2;
  
  public static final int icon_private_message_kiwi = 0x7f0e03a3;
  
  public static final int icon_product_select = 0x7f0e03a4;
  
  public static final int icon_proof_person_auth = 0x7f0e03a5;
  
  public static final int icon_proof_phone_auth = 0x7f0e03a6;
  
  public static final int icon_proof_realname_auth = 0x7f0e03a7;
  
  public static final int icon_push_the_topic = 0x7f0e03a8;
  
  public static final int icon_qr_code_kiwi = 0x7f0e03a9;
  
  public static final int icon_question_mailbox = 0x7f0e03aa;
  
  public static final int icon_question_mark = 0x7f0e03ab;
  
  public static final int icon_quickchat_manager = 0x7f0e03ac;
  
  public static final int icon_quik_common_words_send = 0x7f0e03ad;
  
  public static final int icon_rab_close = 0x7f0e03ae;
  
  public static final int icon_rank_diamond_kiwi = 0x7f0e03af;
  
  public static final int icon_ranking_diamon_kiwi = 0x7f0e03b0;
  
  public static final int icon_ranking_empty = 0x7f0e03b1;
  
  /**
   * Ranking places fill 0x3b2 to 0x3b4 in name order one, three, two. _one + 1 is _three, so pick
   * each place by name.
   */
  public static final int icon_ranking_one = 0x7f0e03b2;
  
  public static final int icon_ranking_three = 0x7f0e03b3;
  
  public static final int icon_ranking_two = 0x7f0e03b4;
  
  public static final int icon_real_name = 0x7f0e03b5;
  
  public static final int icon_real_name_auth = 0x7f0e03b6;
  
  public static final int icon_real_name_auth_normal = 0x7f0e03b7;
  
  public static final int icon_real_name_auth_selected = 0x7f0e03b8;
  
  public static final int icon_real_name_normal = 0x7f0e03b9;
  
  public static final int icon_real_name_select = 0x7f0e03ba;
  
  public static final int icon_real_name_userdetail = 0x7f0e03bb;
  
  public static final int icon_real_person_add_auth = 0x7f0e03bc;
  
  public static final int icon_real_person_add_kiwi = 0x7f0e03bd;
  
  /**
   * In each real-person pair, _auth comes before _kiwi or _selected one step later: add
   * 0x3bc/0x3bd, auth_normal 0x3be / auth_selected 0x3bf, delete 0x3c0/0x3c1, normal 0x3c2 /
   * select 0x3c3.
   */
  public static final int icon_real_person_auth_normal = 0x7f0e03be;
  
  public static final int icon_real_person_auth_selected = 0x7f0e03bf;
  
  public static final int icon_real_person_delete_auth = 0x7f0e03c0;
  
  public static final int icon_real_person_delete_kiwi = 0x7f0e03c1;
  
  public static final int icon_real_person_normal = 0x7f0e03c2;
  
  public static final int icon_real_person_select = 0x7f0e03c3;
  
  public static final int icon_receive_blessing = 0x7f0e03c4;
  
  public static final int icon_received_new_message = 0x7f0e03c5;
  
  public static final int icon_received_new_message_auth = 0x7f0e03c6;
  
  public static final int icon_recharge_commen_close = 0x7f0e03c7;
  
  public static final int icon_recharge_diamonds_close = 0x7f0e03c8;
  
  public static final int icon_recommend_accost_select = 0x7f0e03c9;
  
  public static final int icon_recommend_accost_unselect = 0x7f0e03ca;
  
  public static final int icon_recommend_real_name = 0x7f0e03cb;
  
  public static final int icon_recorder = 0x7f0e03cc;
  
  public static final int icon_red_arrow_right_auth = 0x7f0e03cd;
  
  public static final int icon_red_package_vdc = 0x7f0e03ce;
  
  public static final int icon_red_packet_bg = 0x7f0e03cf;
  
  public static final int icon_red_packet_bg_two = 0x7f0e03d0;
  
  public static final int icon_red_packet_expired = 0x7f0e03d1;
  
  public static final int icon_red_packet_open_bg = 0x7f0e03d2;
  
  public static final int icon_red_packet_rain_bg = 0x7f0e03d3;
  
  public static final int icon_red_packet_rain_diamond = 0x7f0e03d4;
  
  public static final int icon_red_packet_sb = 0x7f0e03d5;
  
  public static final int icon_red_packet_sb_gary = 0x7f0e03d6;
  
  public static final int icon_red_packet_timeout_bg = 0x7f0e03d7;
  
  public static final int icon_redness_normal = 0x7f0e03d8;
  
  public static final int icon_redness_select = 0x7f0e03d9;
  
  /**
   * icon_redpacket_1 to _4 are 0x3da to 0x3dd, so redpacket_1 + (n - 1) gives redpacket_n for n
   * from 1 to 4. At n = 5 the sum is 0x3de, icon_redpacket_rain_start_bg.
   */
  public static final int icon_redpacket_1 = 0x7f0e03da;
  
  public static final int icon_redpacket_2 = 0x7f0e03db;
  
  public static final int icon_redpacket_3 = 0x7f0e03dc;
  
  public static final int icon_redpacket_4 = 0x7f0e03dd;
  
  public static final int icon_redpacket_rain_start_bg = 0x7f0e03de;
  
  public static final int icon_redpacket_task_kiwi = 0x7f0e03df;
  
  public static final int icon_redpacket_task_tip = 0x7f0e03e0;
  
  public static final int icon_refresh = 0x7f0e03e1;
  
  public static final int icon_report = 0x7f0e03e2;
  
  public static final int icon_report_type_normal_kiwi = 0x7f0e03e3;
  
  public static final int icon_report_type_select_kiwi = 0x7f0e03e4;
  
  public static final int icon_resend = 0x7f0e03e5;
  
  public static final int icon_right_arrow_kiwi = 0x7f0e03e6;
  
  public static final int icon_right_demonstration = 0x7f0e03e7;
  
  public static final int icon_right_userdetail_item_kiwi = 0x7f0e03e8;
  
  public static final int icon_right_wing = 0x7f0e03e9;
  
  /**
   * ring_gift_gray is 0x3ea and ring_gift is 0x3eb. The gray variant sits first.
   */
  public static final int icon_ring_gift_gray_kiwi = 0x7f0e03ea;
  
  public static final int icon_ring_gift_kiwi = 0x7f0e03eb;
  
  public static final int icon_room_bg_vdc = 0x7f0e03ec;
  
  public static final int icon_room_chat_vip = 0x7f0e03ed;
  
  public static final int icon_room_chats_red_packet_icon = 0x7f0e03ee;
  
  public static final int icon_room_close_pk = 0x7f0e03ef;
  
  public static final int icon_room_management_vdc = 0x7f0e03f0;
  
  public static final int icon_room_model_vdc = 0x7f0e03f1;
  
  public static final int icon_room_open_pk = 0x7f0e03f2;
  
  public static final int icon_room_pk_record = 0x7f0e03f3;
  
  public static final int icon_room_unread_message = 0x7f0e03f4;
  
  public static final int icon_safe_login = 0x7f0e03f5;
  
  public static final int icon_say_hello_empty_kiwi = 0x7f0e03f6;
  
  public static final int icon_say_hello_hi = 0x7f0e03f7;
  
  public static final int icon_say_hello_hi_two = 0x7f0e03f8;
  
  public static final int icon_say_hello_location = 0x7f0e03f9;
  
  /**
   * Offset 0x3fa (1018), decimal 2131624954. Other search icons are icon_search_live 0x3fb,
   * icon_live_room_search 0x2e9 and icon_yuanfen_search 0x51b.
   */
  public static final int icon_search = 0x7f0e03fa;
  
  public static final int icon_search_live = 0x7f0e03fb;
  
  public static final int icon_see_live_black_tip = 0x7f0e03fc;
  
  public static final int icon_see_live_kick_out_tip = 0x7f0e03fd;
  
  public static final int icon_seen_who_empty_kiwi = 0x7f0e03fe;
  
  public static final int icon_select_btn_bg = 0x7f0e03ff;
  
  public static final int icon_select_number_normal = 0x7f0e0400;
  
  public static final int icon_select_number_unselect = 0x7f0e0401;
  
  public static final int icon_select_topic_kiwi = 0x7f0e0402;
  
  public static final int icon_send = 0x7f0e0403;
  
  public static final int icon_send_gift_vr = 0x7f0e0404;
  
  public static final int icon_send_message_auth = 0x7f0e0405;
  
  public static final int icon_send_redpacket = 0x7f0e0406;
  
  /**
   * sex_normal is 0x407 and sex_selected is 0x408.
   */
  public static final int icon_sex_normal = 0x7f0e0407;
  
  public static final int icon_sex_selected = 0x7f0e0408;
  
  public static final int icon_share_family_kiwi = 0x7f0e0409;
  
  public static final int icon_share_link_kiwi = 0x7f0e040a;
  
  public static final int icon_share_my_friends_kiwi = 0x7f0e040b;
  
  public static final int icon_share_qq_kiwi = 0x7f0e040c;
  
  public static final int icon_share_user_check = 0x7f0e040d;
  
  public static final int icon_share_user_uncheck = 0x7f0e040e;
  
  public static final int icon_share_vdc = 0x7f0e040f;
  
  public static final int icon_share_wechat_friend_kiwi = 0x7f0e0410;
  
  public static final int icon_share_wechat_kiwi = 0x7f0e0411;
  
  public static final int icon_show_effect_bg = 0x7f0e0412;
  
  public static final int icon_show_hot_word = 0x7f0e0413;
  
  public static final int icon_show_tease = 0x7f0e0414;
  
  public static final int icon_sign_in_close = 0x7f0e0415;
  
  public static final int icon_sign_succeed = 0x7f0e0416;
  
  public static final int icon_sign_tag = 0x7f0e0417;
  
  public static final int icon_silver_medal_bg = 0x7f0e0418;
  
  public static final int icon_single_gift_close = 0x7f0e0419;
  
  public static final int icon_single_gift_down = 0x7f0e041a;
  
  public static final int icon_single_gift_up = 0x7f0e041b;
  
  public static final int icon_single_send_gift_title = 0x7f0e041c;
  
  public static final int icon_smoothness_normal = 0x7f0e041d;
  
  public static final int icon_smoothness_select = 0x7f0e041e;
  
  /**
   * The left sound frames interleave with their white variants, so left_n = left_1 + 2 * (n - 1)
   * and left_n_white = left_n + 1. Worked for n = 3: 0x41f + 4 = 0x423. The right frames, 0x425 to
   * 0x427, step by 1 instead.
   */
  public static final int icon_sound_left_1 = 0x7f0e041f;
  
  public static final int icon_sound_left_1_white = 0x7f0e0420;
  
  public static final int icon_sound_left_2 = 0x7f0e0421;
  
  public static final int icon_sound_left_2_white = 0x7f0e0422;
  
  public static final int icon_sound_left_3 = 0x7f0e0423;
  
  public static final int icon_sound_left_3_white = 0x7f0e0424;
  
  /**
   * right_1 + (n - 1) gives right_n for n from 1 to 3. Worked: n = 3 gives 0x425 + 2 = 0x427.
   * Adding 3 reaches icon_speaker_nomal.
   */
  public static final int icon_sound_right_1 = 0x7f0e0425;
  
  public static final int icon_sound_right_2 = 0x7f0e0426;
  
  public static final int icon_sound_right_3 = 0x7f0e0427;
  
  public static final int icon_speaker_nomal = 0x7f0e0428;
  
  public static final int icon_speaker_select = 0x7f0e0429;
  
  public static final int icon_speed_dating = 0x7f0e042a;
  
  /**
   * Square tab: normal 0x42b, normal_auth 0x42c, select 0x42d, select_auth 0x42e, so select =
   * normal + 2.
   */
  public static final int icon_square_normal = 0x7f0e042b;
  
  public static final int icon_square_normal_auth = 0x7f0e042c;
  
  public static final int icon_square_select = 0x7f0e042d;
  
  public static final int icon_square_select_auth = 0x7f0e042e;
  
  public static final int icon_square_topic_person_num = 0x7f0e042f;
  
  public static final int icon_star_normal_kiwi = 0x7f0e0430;
  
  public static final int icon_star_select_kiwi = 0x7f0e0431;
  
  /**
   * icon_start_live is 0x432 and icon_start_live_prepare_kiwi is 0x433.
   */
  public static final int icon_start_live = 0x7f0e0432;
  
  public static final int icon_start_live_prepare_kiwi = 0x7f0e0433;
  
  /**
   * Status icons fill 0x434 to 0x438: busy, leave, not_disturb, online, online_kiwi. Two online
   * variants exist, and the plain one comes first.
   */
  public static final int icon_status_busy = 0x7f0e0434;
  
  public static final int icon_status_leave = 0x7f0e0435;
  
  public static final int icon_status_not_disturb = 0x7f0e0436;
  
  public static final int icon_status_online = 0x7f0e0437;
  
  public static final int icon_status_online_kiwi = 0x7f0e0438;
  
  public static final int icon_switch_camera = 0x7f0e0439;
  
  public static final int icon_switch_voice_room_finger_01 = 0x7f0e043a;
  
  public static final int icon_tab_indicator = 0x7f0e043b;
  
  /**
   * The tag icons fill 0x43c to 0x443, eight values. tag_select at 0x441 sits among the category
   * tags, so not every value in this range is a category.
   */
  public static final int icon_tag_books_kiwi = 0x7f0e043c;
  
  public static final int icon_tag_foots_kiwi = 0x7f0e043d;
  
  public static final int icon_tag_movies_kiwi = 0x7f0e043e;
  
  public static final int icon_tag_musics_kiwi = 0x7f0e043f;
  
  public static final int icon_tag_personal_kiwi = 0x7f0e0440;
  
  public static final int icon_tag_select_kiwi = 0x7f0e0441;
  
  public static final int icon_tag_sports_kiwi = 0x7f0e0442;
  
  public static final int icon_tag_tours_kiwi = 0x7f0e0443;
  
  public static final int icon_task_guide_kiwi = 0x7f0e0444;
  
  public static final int icon_teenager_diaolg_top_kiwi = 0x7f0e0445;
  
  public static final int icon_teenager_guid = 0x7f0e0446;
  
  public static final int icon_teenager_safe_kiwi = 0x7f0e0447;
  
  public static final int icon_teenager_tag_kiwi = 0x7f0e0448;
  
  /**
   * The teenager entries run from 0x445 to 0x44b. status_no is 0x44a and status_yes is 0x44b, so
   * yes = no + 1.
   */
  public static final int icon_teenagers_enter_kiwi = 0x7f0e0449;
  
  public static final int icon_teenagers_status_no_kiwi = 0x7f0e044a;
  
  public static final int icon_teenagers_status_yes_kiwi = 0x7f0e044b;
  
  public static final int icon_televisions_lock_kiwi = 0x7f0e044c;
  
  public static final int icon_televisions_right_kiwi = 0x7f0e044d;
  
  public static final int icon_televisions_tv_kiwi = 0x7f0e044e;
  
  public static final int icon_test = 0x7f0e044f;
  
  public static final int icon_third_login = 0x7f0e0450;
  
  public static final int icon_throw_ball_close_select = 0x7f0e0451;
  
  public static final int icon_throw_ball_close_unselect = 0x7f0e0452;
  
  public static final int icon_throw_ball_kiwi = 0x7f0e0453;
  
  public static final int icon_throw_ball_matching_kiwi = 0x7f0e0454;
  
  public static final int icon_timeout_hangup = 0x7f0e0455;
  
  public static final int icon_tippopu_close = 0x7f0e0456;
  
  public static final int icon_tippopu_close_new = 0x7f0e0457;
  
  public static final int icon_tippopu_heart = 0x7f0e0458;
  
  public static final int icon_title_back = 0x7f0e0459;
  
  public static final int icon_to_chat_message = 0x7f0e045a;
  
  public static final int icon_to_family_chat = 0x7f0e045b;
  
  /**
   * Today-fate entries fill 0x45c to 0x461. accost_normal/accost_select are 0x45c/0x45d, and the
   * tab states follow as normal, normal_auth, select, select_auth.
   */
  public static final int icon_today_fate_accost_normal = 0x7f0e045c;
  
  public static final int icon_today_fate_accost_select = 0x7f0e045d;
  
  public static final int icon_today_fate_normal = 0x7f0e045e;
  
  public static final int icon_today_fate_normal_auth = 0x7f0e045f;
  
  public static final int icon_today_fate_select = 0x7f0e0460;
  
  public static final int icon_today_fate_select_auth = 0x7f0e0461;
  
  /**
   * The top-bar entries run from 0x462 (add) to 0x46a (image). The call group inside holds call
   * 0x463, call_fjxa 0x464 and call_fjxa_auth 0x465.
   */
  public static final int icon_top_add = 0x7f0e0462;
  
  public static final int icon_top_call = 0x7f0e0463;
  
  public static final int icon_top_call_fjxa = 0x7f0e0464;
  
  public static final int icon_top_call_fjxa_auth = 0x7f0e0465;
  
  public static final int icon_top_camera = 0x7f0e0466;
  
  public static final int icon_top_close = 0x7f0e0467;
  
  public static final int icon_top_emoticon = 0x7f0e0468;
  
  public static final int icon_top_gift = 0x7f0e0469;
  
  public static final int icon_top_image = 0x7f0e046a;
  
  public static final int icon_top_option_share_normal_kiwi = 0x7f0e046b;
  
  public static final int icon_top_option_share_select_kiwi = 0x7f0e046c;
  
  public static final int icon_topic_auth = 0x7f0e046d;
  
  public static final int icon_topic_auth_chat = 0x7f0e046e;
  
  public static final int icon_topic_right_back = 0x7f0e046f;
  
  public static final int icon_topic_square_back = 0x7f0e0470;
  
  public static final int icon_topic_square_details_back = 0x7f0e0471;
  
  public static final int icon_topic_square_st = 0x7f0e0472;
  
  public static final int icon_topic_video_play_kiwi = 0x7f0e0473;
  
  public static final int icon_tourists_vdc = 0x7f0e0474;
  
  public static final int icon_tv_luck = 0x7f0e0475;
  
  /**
   * Offset 0x476 (1142), decimal 2131625078.
   */
  public static final int icon_un_auth_kiwi = 0x7f0e0476;
  
  public static final int icon_unselect_btn_bg = 0x7f0e0477;
  
  public static final int icon_update_version_close = 0x7f0e0478;
  
  public static final int icon_upload_album_example_bg_auth = 0x7f0e0479;
  
  public static final int icon_upload_album_example_bg_kiwi = 0x7f0e047a;
  
  /**
   * The album examples fill 0x47b to 0x47e in name order four, one, three, two. The example
   * backgrounds (auth 0x479, kiwi 0x47a) come just before them.
   */
  public static final int icon_upload_album_example_four_kiwi = 0x7f0e047b;
  
  public static final int icon_upload_album_example_one_kiwi = 0x7f0e047c;
  
  public static final int icon_upload_album_example_three_kiwi = 0x7f0e047d;
  
  public static final int icon_upload_album_example_two_kiwi = 0x7f0e047e;
  
  /**
   * Upload avatars are default 0x47f, man 0x480, woman 0x481.
   */
  public static final int icon_upload_avatar_default = 0x7f0e047f;
  
  public static final int icon_upload_avatar_man = 0x7f0e0480;
  
  public static final int icon_upload_avatar_woman = 0x7f0e0481;
  
  public static final int icon_upload_cover_video_kiwi = 0x7f0e0482;
  
  public static final int icon_user_datails_medal_bg = 0x7f0e0483;
  
  public static final int icon_user_detail_back_kiwi = 0x7f0e0484;
  
  public static final int icon_user_detail_back_kiwi_auth = 0x7f0e0485;
  
  public static final int icon_user_detail_bottom_gift_kiwi = 0x7f0e0486;
  
  public static final int icon_user_detail_location_kiwi = 0x7f0e0487;
  
  public static final int icon_user_detail_location_kiwi_auth = 0x7f0e0488;
  
  public static final int icon_user_detail_right_top_more_kiwi = 0x7f0e0489;
  
  public static final int icon_user_detail_right_top_more_kiwi_auth = 0x7f0e048a;
  
  public static final int icon_user_detail_voice_like_kiwi = 0x7f0e048b;
  
  public static final int icon_user_detail_voice_unlike_kiwi = 0x7f0e048c;
  
  public static final int icon_user_dynamic_bottom_gift = 0x7f0e048d;
  
  public static final int icon_user_dynamic_msg = 0x7f0e048e;
  
  /**
   * Many userdetail entries come in base/_auth pairs with _auth = base + 1, for example auth_kiwi
   * 0x48f/0x490, call_kiwi 0x491/0x492, follow_kiwi 0x493/0x494. icon_userdetail_unfollow_kiwi at
   * 0x4a1 has no _auth partner.
   */
  public static final int icon_userdetail_auth_kiwi = 0x7f0e048f;
  
  public static final int icon_userdetail_auth_kiwi_auth = 0x7f0e0490;
  
  public static final int icon_userdetail_call_kiwi = 0x7f0e0491;
  
  public static final int icon_userdetail_call_kiwi_auth = 0x7f0e0492;
  
  public static final int icon_userdetail_follow_kiwi = 0x7f0e0493;
  
  public static final int icon_userdetail_follow_kiwi_auth = 0x7f0e0494;
  
  public static final int icon_userdetail_free_chat_num_bottom_kiwi = 0x7f0e0495;
  
  public static final int icon_userdetail_free_chat_num_bottom_kiwi_auth = 0x7f0e0496;
  
  public static final int icon_userdetail_free_chat_num_head_kiwi = 0x7f0e0497;
  
  public static final int icon_userdetail_free_chat_num_head_kiwi_auth = 0x7f0e0498;
  
  public static final int icon_userdetail_gift_kiwi = 0x7f0e0499;
  
  /**
   * icon_userdetail_level_20 is 0x49a and its background is 0x49b. No other userdetail level
   * number has a field here.
   */
  public static final int icon_userdetail_level_20 = 0x7f0e049a;
  
  public static final int icon_userdetail_level_bg_20 = 0x7f0e049b;
  
  public static final int icon_userdetail_make_call_kiwi = 0x7f0e049c;
  
  public static final int icon_userdetail_make_call_kiwi_auth = 0x7f0e049d;
  
  public static final int icon_userdetail_msg_kiwi = 0x7f0e049e;
  
  public static final int icon_userdetail_msg_kiwi_auth = 0x7f0e049f;
  
  public static final int icon_userdetail_no_auth_kiwi = 0x7f0e04a0;
  
  public static final int icon_userdetail_unfollow_kiwi = 0x7f0e04a1;
  
  public static final int icon_userdetail_voice_play_kiwi = 0x7f0e04a2;
  
  public static final int icon_userdetail_voice_play_kiwi_auth = 0x7f0e04a3;
  
  public static final int icon_userdetail_voice_record_kiwi = 0x7f0e04a4;
  
  public static final int icon_userdetail_voice_record_kiwi_auth = 0x7f0e04a5;
  
  public static final int icon_userdetail_voice_stop_kiwi = 0x7f0e04a6;
  
  public static final int icon_userdetail_voice_stop_kiwi_auth = 0x7f0e04a7;
  
  public static final int icon_userdetail_wait_auth_kiwi = 0x7f0e04a8;
  
  /**
   * Offset 0x4a9 (1193), decimal 2131625129. It sits between icon_userdetail_wait_auth_kiwi
   * (0x4a8) and icon_verify_code (0x4aa).
   */
  public static final int icon_garvavex_video_call_kiwi = 0x7f0e04a9;
  
  public static final int icon_verify_code = 0x7f0e04aa;
  
  public static final int icon_video_call_guide_kiwi = 0x7f0e04ab;
  
  public static final int icon_video_call_now_kiwi = 0x7f0e04ac;
  
  public static final int icon_video_dialog_beauty = 0x7f0e04ad;
  
  public static final int icon_video_dialog_close = 0x7f0e04ae;
  
  public static final int icon_video_dialog_close_au = 0x7f0e04af;
  
  public static final int icon_video_goddess_guide_kiwi = 0x7f0e04b0;
  
  public static final int icon_video_goddess_know_guide_kiwi = 0x7f0e04b1;
  
  /**
   * icon_video_kiwi is 0x4b2. The mute set follows: mute 0x4b3, mute_normal 0x4b4, mute_select
   * 0x4b5.
   */
  public static final int icon_video_kiwi = 0x7f0e04b2;
  
  public static final int icon_video_mute = 0x7f0e04b3;
  
  public static final int icon_video_mute_normal = 0x7f0e04b4;
  
  public static final int icon_video_mute_select = 0x7f0e04b5;
  
  public static final int icon_video_smallcover_bg = 0x7f0e04b6;
  
  public static final int icon_video_smallcover_center = 0x7f0e04b7;
  
  /**
   * The numbered video speed-dating images 01 to 03 are 0x4b8 to 0x4ba, and the unsuffixed entry
   * follows at 0x4bb. Here the unsuffixed name comes last, not first as in icon_level_bg.
   */
  public static final int icon_video_speed_dating_01_kiwi = 0x7f0e04b8;
  
  public static final int icon_video_speed_dating_02_kiwi = 0x7f0e04b9;
  
  public static final int icon_video_speed_dating_03_kiwi = 0x7f0e04ba;
  
  public static final int icon_video_speed_dating_kiwi = 0x7f0e04bb;
  
  public static final int icon_video_tag_kiwi = 0x7f0e04bc;
  
  public static final int icon_vip_gift_normal = 0x7f0e04bd;
  
  public static final int icon_vip_gift_select = 0x7f0e04be;
  
  public static final int icon_visitor_openvip_kiwi = 0x7f0e04bf;
  
  /**
   * icon_voice is 0x4c0 and the voice_auth entries follow at 0x4c1 to 0x4c3 (auth, auth_normal,
   * auth_selected).
   */
  public static final int icon_voice = 0x7f0e04c0;
  
  public static final int icon_voice_auth = 0x7f0e04c1;
  
  public static final int icon_voice_auth_normal = 0x7f0e04c2;
  
  public static final int icon_voice_auth_selected = 0x7f0e04c3;
  
  public static final int icon_voice_cancel = 0x7f0e04c4;
  
  public static final int icon_voice_done = 0x7f0e04c5;
  
  public static final int icon_voice_done_auth = 0x7f0e04c6;
  
  public static final int icon_voice_hall_close = 0x7f0e04c7;
  
  public static final int icon_voice_hall_open = 0x7f0e04c8;
  
  public static final int icon_voice_hello_normal = 0x7f0e04c9;
  
  public static final int icon_voice_hello_select = 0x7f0e04ca;
  
  /**
   * The voice levels fill 0x4cb to 0x4d1 in name order five, four, one, seven, six, three, two.
   * That is seven entries, with no fields for eight or higher.
   */
  public static final int icon_voice_level_five = 0x7f0e04cb;
  
  public static final int icon_voice_level_four = 0x7f0e04cc;
  
  public static final int icon_voice_level_one = 0x7f0e04cd;
  
  public static final int icon_voice_level_seven = 0x7f0e04ce;
  
  public static final int icon_voice_level_six = 0x7f0e04cf;
  
  public static final int icon_voice_level_three = 0x7f0e04d0;
  
  public static final int icon_voice_level_two = 0x7f0e04d1;
  
  /**
   * like_kiwi is 0x4d2 and its _auth is 0x4d3. The unlike pair is at 0x4f9/0x4fa, 0x4f9 - 0x4d2 =
   * 0x27 = 39 entries later.
   */
  public static final int icon_voice_like_kiwi = 0x7f0e04d2;
  
  public static final int icon_voice_like_kiwi_auth = 0x7f0e04d3;
  
  public static final int icon_voice_pause = 0x7f0e04d4;
  
  public static final int icon_voice_pause_auth = 0x7f0e04d5;
  
  public static final int icon_voice_play = 0x7f0e04d6;
  
  public static final int icon_voice_play_auth = 0x7f0e04d7;
  
  /**
   * Here the ranking header entries are in rank order: first 0x4d8, second 0x4d9, third 0x4da. So
   * first + (place - 1) gives the header for places 1 to 3, unlike icon_ranking_one/three/two.
   */
  public static final int icon_voice_ranking_header_first = 0x7f0e04d8;
  
  public static final int icon_voice_ranking_header_second = 0x7f0e04d9;
  
  public static final int icon_voice_ranking_header_third = 0x7f0e04da;
  
  public static final int icon_voice_record_article_voice = 0x7f0e04db;
  
  public static final int icon_voice_record_cancel_select = 0x7f0e04dc;
  
  public static final int icon_voice_record_cancel_z = 0x7f0e04dd;
  
  public static final int icon_voice_record_horn = 0x7f0e04de;
  
  public static final int icon_voice_record_pour_triangle = 0x7f0e04df;
  
  public static final int icon_voice_record_pour_triangle_precancel = 0x7f0e04e0;
  
  public static final int icon_voice_reload = 0x7f0e04e1;
  
  public static final int icon_voice_reload_auth = 0x7f0e04e2;
  
  /**
   * The voice-room entries run from 0x4e3 to 0x4f3. The category icons inside them fill 0x4e4 (at)
   * to 0x4ea (up_mic), seven values.
   */
  public static final int icon_voice_room__elder_manage_empty = 0x7f0e04e3;
  
  public static final int icon_voice_room_category_at = 0x7f0e04e4;
  
  public static final int icon_voice_room_category_chat = 0x7f0e04e5;
  
  public static final int icon_voice_room_category_close_mic = 0x7f0e04e6;
  
  public static final int icon_voice_room_category_down_mic = 0x7f0e04e7;
  
  public static final int icon_voice_room_category_gift = 0x7f0e04e8;
  
  public static final int icon_voice_room_category_open_mic = 0x7f0e04e9;
  
  public static final int icon_voice_room_category_up_mic = 0x7f0e04ea;
  
  public static final int icon_voice_room_change_mic_mode = 0x7f0e04eb;
  
  public static final int icon_voice_room_check_mode = 0x7f0e04ec;
  
  public static final int icon_voice_room_expire = 0x7f0e04ed;
  
  public static final int icon_voice_room_finger_full = 0x7f0e04ee;
  
  public static final int icon_voice_room_finger_full_to_right = 0x7f0e04ef;
  
  public static final int icon_voice_room_manage_forbidden_empty = 0x7f0e04f0;
  
  public static final int icon_voice_room_mode_birthday = 0x7f0e04f1;
  
  public static final int icon_voice_room_notice_bg = 0x7f0e04f2;
  
  public static final int icon_voice_room_preview_mode = 0x7f0e04f3;
  
  /**
   * The voice start/stop pairs are start 0x4f4/0x4f5 and stop 0x4f6/0x4f7, each with _auth = base
   * + 1 and stop = start + 2.
   */
  public static final int icon_voice_start = 0x7f0e04f4;
  
  public static final int icon_voice_start_auth = 0x7f0e04f5;
  
  public static final int icon_voice_stop = 0x7f0e04f6;
  
  public static final int icon_voice_stop_auth = 0x7f0e04f7;
  
  public static final int icon_voice_to_short = 0x7f0e04f8;
  
  public static final int icon_voice_unlike_kiwi = 0x7f0e04f9;
  
  public static final int icon_voice_unlike_kiwi_auth = 0x7f0e04fa;
  
  public static final int icon_voice_vdc = 0x7f0e04fb;
  
  public static final int icon_voice_vdc_gray = 0x7f0e04fc;
  
  public static final int icon_voicefloat_bg = 0x7f0e04fd;
  
  public static final int icon_voicefloat_wave = 0x7f0e04fe;
  
  /**
   * The icon_lantaren entries fill 0x4ff to 0x513, 0x514 - 0x4ff = 21 contiguous values. Several
   * appear in plain and _new forms, and in each such pair _new = plain + 1, for example mic_close
   * 0x502/0x503.
   */
  public static final int icon_lantaren_close_kiwi = 0x7f0e04ff;
  
  public static final int icon_lantaren_detail_setting = 0x7f0e0500;
  
  public static final int icon_lantaren_fold = 0x7f0e0501;
  
  public static final int icon_lantaren_mic_close = 0x7f0e0502;
  
  public static final int icon_lantaren_mic_close_new = 0x7f0e0503;
  
  public static final int icon_lantaren_mic_open = 0x7f0e0504;
  
  public static final int icon_lantaren_mic_open_new = 0x7f0e0505;
  
  public static final int icon_lantaren_seat = 0x7f0e0506;
  
  public static final int icon_lantaren_seat_heart = 0x7f0e0507;
  
  public static final int icon_lantaren_seat_new = 0x7f0e0508;
  
  public static final int icon_lantaren_setting = 0x7f0e0509;
  
  public static final int icon_lantaren_setting_new = 0x7f0e050a;
  
  public static final int icon_lantaren_speaker_close = 0x7f0e050b;
  
  public static final int icon_lantaren_speaker_close_new = 0x7f0e050c;
  
  public static final int icon_lantaren_speaker_open = 0x7f0e050d;
  
  public static final int icon_lantaren_speaker_open_new = 0x7f0e050e;
  
  /**
   * The medal tops fill 0x50f to 0x511 in name order bronze, gold, silver. The first value is not
   * the top place, so map places by name.
   */
  public static final int icon_lantaren_top_bronze = 0x7f0e050f;
  
  public static final int icon_lantaren_top_gold = 0x7f0e0510;
  
  public static final int icon_lantaren_top_silver = 0x7f0e0511;
  
  public static final int icon_lantaren_unfold = 0x7f0e0512;
  
  public static final int icon_lantaren_window_close = 0x7f0e0513;
  
  /**
   * Offset 0x514 (1300), decimal 2131625236. It follows straight after the lantaren group.
   */
  public static final int icon_wait_pk = 0x7f0e0514;
  
  public static final int icon_wallet = 0x7f0e0515;
  
  public static final int icon_web_recharge_bg = 0x7f0e0516;
  
  public static final int icon_weixin_login = 0x7f0e0517;
  
  public static final int icon_weixinpay = 0x7f0e0518;
  
  public static final int icon_who_audio_kiwi = 0x7f0e0519;
  
  public static final int icon_ws_warning = 0x7f0e051a;
  
  /**
   * The yuanfen entries fill 0x51b to 0x520. In the video and voice pairs, _label = base + 1
   * (0x51d/0x51e and 0x51f/0x520).
   */
  public static final int icon_yuanfen_search = 0x7f0e051b;
  
  public static final int icon_yuanfen_tab_redpacket_kiwi = 0x7f0e051c;
  
  public static final int icon_yuanfen_video = 0x7f0e051d;
  
  public static final int icon_yuanfen_video_label = 0x7f0e051e;
  
  public static final int icon_yuanfen_voice = 0x7f0e051f;
  
  public static final int icon_yuanfen_voice_label = 0x7f0e0520;
  
  /**
   * The boom frames are in string order: 1 at 0x521, then 10 to 13 at 0x522 to 0x525, then 2 to 9
   * at 0x526 to 0x52d. boom_1 + 1 is boom_10. For frames 2 to 9 use boom_2 + (n - 2); worked for n
   * = 5: 0x526 + 3 = 0x529 = boom_5.
   */
  public static final int img_red_packet_boom_1 = 0x7f0e0521;
  
  public static final int img_red_packet_boom_10 = 0x7f0e0522;
  
  public static final int img_red_packet_boom_11 = 0x7f0e0523;
  
  public static final int img_red_packet_boom_12 = 0x7f0e0524;
  
  public static final int img_red_packet_boom_13 = 0x7f0e0525;
  
  public static final int img_red_packet_boom_2 = 0x7f0e0526;
  
  public static final int img_red_packet_boom_3 = 0x7f0e0527;
  
  public static final int img_red_packet_boom_4 = 0x7f0e0528;
  
  public static final int img_red_packet_boom_5 = 0x7f0e0529;
  
  public static final int img_red_packet_boom_6 = 0x7f0e052a;
  
  public static final int img_red_packet_boom_7 = 0x7f0e052b;
  
  public static final int img_red_packet_boom_8 = 0x7f0e052c;
  
  public static final int img_red_packet_boom_9 = 0x7f0e052d;
  
  /**
   * The nine ribbon frames are contiguous at 0x52e to 0x536, so ribbon_1 + (n - 1) gives frame n
   * for n from 1 to 9. With no two-digit frame, string order and numeric order agree. Worked: n =
   * 9 gives 0x536.
   */
  public static final int img_red_packet_ribbon_1 = 0x7f0e052e;
  
  public static final int img_red_packet_ribbon_2 = 0x7f0e052f;
  
  public static final int img_red_packet_ribbon_3 = 0x7f0e0530;
  
  public static final int img_red_packet_ribbon_4 = 0x7f0e0531;
  
  public static final int img_red_packet_ribbon_5 = 0x7f0e0532;
  
  public static final int img_red_packet_ribbon_6 = 0x7f0e0533;
  
  public static final int img_red_packet_ribbon_7 = 0x7f0e0534;
  
  public static final int img_red_packet_ribbon_8 = 0x7f0e0535;
  
  public static final int img_red_packet_ribbon_9 = 0x7f0e0536;
  
  /**
   * Offset 0x537 (1335), decimal 2131625271.
   */
  public static final int iocn_voice_room_status = 0x7f0e0537;
  
  /**
   * The three ios_thumb_disable entries are 0x538 to 0x53a. The unsuffixed one comes first, then
   * _barrage and _top.
   */
  public static final int ios_thumb_disable = 0x7f0e0538;
  
  public static final int ios_thumb_disable_barrage = 0x7f0e0539;
  
  public static final int ios_thumb_disable_top = 0x7f0e053a;
  
  public static final int iv_more_auth = 0x7f0e053b;
  
  public static final int net_error = 0x7f0e053c;
  
  public static final int percent_wave = 0x7f0e053d;
  
  /**
   * The pop entries fill 0x53e to 0x545 as first, last, middle and single, each with normal then
   * pressed. So pressed = normal + 1 for all four positions. Worked: middle_normal 0x542 + 1 =
   * 0x543.
   */
  public static final int pop_first_normal = 0x7f0e053e;
  
  public static final int pop_first_pressed = 0x7f0e053f;
  
  public static final int pop_last_normal = 0x7f0e0540;
  
  public static final int pop_last_pressed = 0x7f0e0541;
  
  public static final int pop_middle_normal = 0x7f0e0542;
  
  public static final int pop_middle_pressed = 0x7f0e0543;
  
  public static final int pop_single_normal = 0x7f0e0544;
  
  public static final int pop_single_pressed = 0x7f0e0545;
  
  /**
   * Offset 0x546 (1350), decimal 2131625286. icon_refresh at 0x3e1 is a separate image.
   */
  public static final int refresh = 0x7f0e0546;
  
  /**
   * The spinner frames are in string order: 0 at 0x547, 1 at 0x548, 10 and 11 at 0x549 and 0x54a,
   * then 2 to 9 at 0x54b to 0x552. For frames 2 to 9 use spinner_2 + (n - 2); worked for n = 7:
   * 0x54b + 5 = 0x550 = spinner_7.
   */
  public static final int spinner_0 = 0x7f0e0547;
  
  public static final int spinner_1 = 0x7f0e0548;
  
  public static final int spinner_10 = 0x7f0e0549;
  
  public static final int spinner_11 = 0x7f0e054a;
  
  public static final int spinner_2 = 0x7f0e054b;
  
  public static final int spinner_3 = 0x7f0e054c;
  
  public static final int spinner_4 = 0x7f0e054d;
  
  public static final int spinner_5 = 0x7f0e054e;
  
  public static final int spinner_6 = 0x7f0e054f;
  
  public static final int spinner_7 = 0x7f0e0550;
  
  public static final int spinner_8 = 0x7f0e0551;
  
  public static final int spinner_9 = 0x7f0e0552;
  
  /**
   * teenager_bg is 0x553 and teenager_bg_auth is 0x554.
   */
  public static final int teenager_bg = 0x7f0e0553;
  
  public static final int teenager_bg_auth = 0x7f0e0554;
  
  /**
   * Offset 0x555 (1365), decimal 2131625301.
   */
  public static final int title_bg_black = 0x7f0e0555;
  
  public static final int userdetail_guard_tag_kiwi = 0x7f0e0556;
  
  /**
   * Last and highest identifier. Offset 0x557 is 1367, so the table holds 1368 values, and the
   * decimal value is 2131623936 + 1367 = 2131625303. An int above this with the 0x7f0e prefix
   * matches no field here.
   */
  public static final int userdetail_no_guard_kiwi = 0x7f0e0557;
  
  /**
   * Private, so no code outside the class can create an instance. Together with the final class
   * modifier, this makes the static constants the only way to use it.
   */
  private R$mipmap() {}
}
