/*
 * Describes a gift and, once sent, who gave it to whom and where, with its picture and SVGA links.
 * The from field tells where it was sent (room, group, family or voice_room), and type marks red
 * packets and lucky draws. Every check compares fixed strings and is false on null. isMyReceive
 * compares the receiver with the user held by BaseRuntimeData, and select marks a chosen item.
 */
package com.app.model.protocol.bean;

import com.app.model.BaseRuntimeData;

public class Gift {
    private int id;
    private String name;
    private String type;
    private int num;
    private int price;
    private String description;
    private String image_url;
    private String svga_url;
    private String banner_svga_url;
    private String tag_url;
    private String content;
    /**
     * highlight is an int while is_highlight is a separate boolean, and neither is derived from
     * the other here.
     */
    private int highlight;
    private String from;
    private User sender;
    private User receiver;
    /**
     * receiver_id is stored apart from the receiver object, and isMyReceive reads only receiver,
     * not this id.
     */
    private int receiver_id;
    private int family_id;
    private int surplus_num;
    private boolean is_highlight;
    private boolean show_custom_anim;
    /**
     * Set through setSelect and read back through isSelect; no other method in this class uses it.
     */
    private boolean select;
    private CustomTagInfo custom_tag_info;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public int getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getBanner_svga_url() {
        return banner_svga_url;
    }

    public void setBanner_svga_url(String banner_svga_url) {
        this.banner_svga_url = banner_svga_url;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getContent() {
        return content;
    }

    public int getHighlight() {
        return highlight;
    }

    public String getFrom() {
        return from;
    }

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public int getSurplus_num() {
        return surplus_num;
    }

    public boolean isIs_highlight() {
        return is_highlight;
    }

    public boolean isShow_custom_anim() {
        return show_custom_anim;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public CustomTagInfo getCustom_tag_info() {
        return custom_tag_info;
    }

    public boolean isRoomGift() {
        return "room".equals(from);
    }

    public boolean isGroupGift() {
        return "group".equals(from);
    }

    public boolean isFamilyGift() {
        return "family".equals(from);
    }

    public boolean isFullLantaRenGift() {
        // Matches from equal to "voice_room", a different value from the "room" tested by
        // isRoomGift.
        return "voice_room".equals(from);
    }

    public boolean isRedPacket() {
        return "red_packet".equals(type);
    }

    public boolean isLuckDraw() {
        return "luck_draw".equals(type);
    }

    public boolean isMyReceive() {
        // Fetches the runtime singleton on each call. A null runtime or a null user leaves self
        // null, which makes the method return false.
        BaseRuntimeData runtime = BaseRuntimeData.getInstance();
        User self = runtime == null ? null : runtime.getUser();
        // Compares ids, not object identity, so a separately built receiver still matches when the
        // ids are equal. A null receiver gives false.
        return receiver != null && self != null && receiver.getId() == self.getId();
    }

    /**
     * An optional styled tag for a gift: label text, a colour string and a background url, all
     * read-only.
     */
    public static class CustomTagInfo {
        private String text;
        private String color;
        private String bg_url;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getBg_url() {
            return bg_url;
        }
    }
}
