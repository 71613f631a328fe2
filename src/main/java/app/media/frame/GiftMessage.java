/*
 * Mutable holder for one gift event: sender and receiver ids and names, gift name, count and
 * content, image and SVGA urls, combo state, timing and display flags. Every field is public and
 * every setter returns this, so instances are built by chaining and may also be edited directly.
 * Here FrameSizeHelper reads only the SVGA url and the sender and receiver ids.
 */
package app.media.frame;

public class GiftMessage {

    public String receiverNickname;
    public String userName;
    /**
     * sendId and receiverId are ints, and FrameSizeHelper compares them to RuntimeData's user id
     * as decimal strings. An unset field holds 0, which matches only a user id of "0".
     */
    public int sendId;
    public String userAvatar;
    public int receiverId;
    public int giftNum;
    public String content;
    public String giftName;
    public String giftUrl;
    /**
     * Raw SVGA url; a null or empty value makes resolveFrameUrl return an empty string.
     */
    public String svgaGiftUrl;
    public String bannerSvgaUrl;
    /**
     * Starts at 1 from the constructor, not 0, so a fresh message counts as a single combo.
     */
    public int comboCount;
    public boolean comboAnimationOver;
    public long updateTime;
    public boolean noble;
    public String from;
    public int highlight;
    /**
     * Set false in the constructor, which is also the Java default, so a new message is never
     * created in the removing state.
     */
    public boolean removing;

    /**
     * Only comboCount and removing are given values here. Every other field keeps its Java
     * default: null strings, zero numbers and false flags.
     */
    public GiftMessage() {
        comboCount = 1;
        removing = false;
    }

    /**
     * Each setter assigns the field as given, with no validation, and returns this so calls can be
     * chained after new GiftMessage().
     */
    public GiftMessage setGiftNum(int giftNum) {
        this.giftNum = giftNum;
        return this;
    }

    public GiftMessage setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
        return this;
    }

    public GiftMessage setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
        return this;
    }

    public GiftMessage setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public GiftMessage setSendId(int sendId) {
        this.sendId = sendId;
        return this;
    }

    public GiftMessage setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public GiftMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public GiftMessage setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public GiftMessage setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
        return this;
    }

    /**
     * resolveFrameUrl builds its result from this value without writing back, so the stored url is
     * never changed by that call.
     */
    public GiftMessage setSvgaGiftUrl(String svgaGiftUrl) {
        this.svgaGiftUrl = svgaGiftUrl;
        return this;
    }

    public GiftMessage setBannerSvgaUrl(String bannerSvgaUrl) {
        this.bannerSvgaUrl = bannerSvgaUrl;
        return this;
    }

    public GiftMessage setComboAnimationOver(boolean comboAnimationOver) {
        this.comboAnimationOver = comboAnimationOver;
        return this;
    }

    public GiftMessage setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public GiftMessage setComboCount(int comboCount) {
        this.comboCount = comboCount;
        return this;
    }

    public GiftMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getContent() {
        return content;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getSvgaGiftUrl() {
        return svgaGiftUrl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getUserName() {
        return userName;
    }

    public int getSendId() {
        return sendId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getComboCount() {
        return comboCount;
    }

    public boolean isComboAnimationOver() {
        return comboAnimationOver;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public boolean isNoble() {
        return noble;
    }

    public GiftMessage setNoble(boolean noble) {
        this.noble = noble;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public int getHighlight() {
        return highlight;
    }

    public GiftMessage setHighlight(int highlight) {
        this.highlight = highlight;
        return this;
    }

    public boolean isRemoving() {
        return removing;
    }

    public GiftMessage setRemoving(boolean removing) {
        this.removing = removing;
        return this;
    }

    /**
     * Lists all eighteen fields, but several labels differ from the field names, for example
     * receiver_nickname, banner_svga_url, ComboCount and isNoble. String fields are quoted, and a
     * null prints as null.
     */
    @Override
    public String toString() {
        return "GiftMessage{"
                + "receiver_nickname='" + receiverNickname + '\''
                + ", userName='" + userName + '\''
                + ", userAvatar='" + userAvatar + '\''
                + ", sendId=" + sendId
                + ", receiverId=" + receiverId
                + ", giftNum=" + giftNum
                + ", content='" + content + '\''
                + ", giftName='" + giftName + '\''
                + ", giftUrl='" + giftUrl + '\''
                + ", svgaGiftUrl='" + svgaGiftUrl + '\''
                + ", banner_svga_url='" + bannerSvgaUrl + '\''
                + ", ComboCount=" + comboCount
                + ", isComboAnimationOver=" + comboAnimationOver
                + ", updateTime=" + updateTime
                + ", isNoble=" + noble
                + ", from='" + from + '\''
                + ", highlight=" + highlight
                + ", isRemoving=" + removing
                + '}';
    }
}
