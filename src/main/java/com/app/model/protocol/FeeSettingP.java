package com.app.model.protocol;

import java.util.List;

/**
 * The signed-in user's fees (private chat, voice call, video call): each with its price and the
 * prices it may be set to.
 */
public class FeeSettingP extends BaseProtocol {
    private List<Fee> fees;

    public List<Fee> getFees() {
        return fees;
    }

    /** One fee: its type ("chat", "audio", "video"), title, price and unit. */
    public static class Fee implements java.io.Serializable {
        private String type;
        private String title;
        private int price;
        private String unit;
        private List<Integer> prices;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public List<Integer> getPrices() {
            return prices;
        }
    }
}
