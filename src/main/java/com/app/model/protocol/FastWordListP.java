/*
 * Carries one list of fast words, read only through its getter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.FastWord;

import java.util.List;

public class FastWordListP extends BaseProtocol {
    private List<FastWord> fast_words;

    public List<FastWord> getFast_words() {
        return fast_words;
    }
}
