/*
 * Holds friend conditions as min and max age, min and max height, income and education, all as
 * settable strings.
 */
package com.app.model.protocol.bean;

public class ConditionFriend {
    /**
     * Ages and heights are strings, not numbers, and nothing here checks that a min is below its
     * max.
     */
    private String min_age;
    private String max_age;
    private String min_height;
    private String max_height;
    private String income;
    private String education;

    public String getMin_age() {
        return min_age;
    }

    public void setMin_age(String min_age) {
        this.min_age = min_age;
    }

    public String getMax_age() {
        return max_age;
    }

    public void setMax_age(String max_age) {
        this.max_age = max_age;
    }

    public String getMin_height() {
        return min_height;
    }

    public void setMin_height(String min_height) {
        this.min_height = min_height;
    }

    public String getMax_height() {
        return max_height;
    }

    public void setMax_height(String max_height) {
        this.max_height = max_height;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }
}
