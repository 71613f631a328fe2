/*
 * Holds an image URL and two ints, molecule and denominator, all read-only.
 */
package com.app.model.protocol.bean;

public class ChatRewardGuide {
    private String image_url;
    private int denominator;
    private int molecule;

    public String getImage_url() {
        return image_url;
    }

    public int getDenominator() {
        return denominator;
    }

    public int getMolecule() {
        return molecule;
    }
}
