package com.app.model.protocol;

import java.util.List;

/**
 * The diamond packs on sale and the user's diamonds.
 */
public class RechargeProductsP extends BaseProtocol {
    private int diamond;
    private List<Product> products;

    public int getDiamond() {
        return diamond;
    }

    public List<Product> getProducts() {
        return products;
    }

    /** A pack: its store product, its diamonds and its price. */
    public static class Product {
        private String product_id;
        private int diamond;
        private String price_text;

        public String getProduct_id() {
            return product_id;
        }

        public int getDiamond() {
            return diamond;
        }

        public String getPrice_text() {
            return price_text;
        }
    }
}
