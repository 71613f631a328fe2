/*
 * Holds one numbered question with its answer; num, question and answer are all read-only.
 */
package com.app.model.protocol.bean;

public class MarriageView {
    private int num;
    private String question;
    private String answer;

    public int getNum() {
        return num;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
