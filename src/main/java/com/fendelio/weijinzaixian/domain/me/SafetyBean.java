/*
 * Serializable holder of three values: isBank as an int, and isRealName and card_id as strings.
 * The two-argument constructor sets only isBank and isRealName, so card_id stays null until
 * setCard_id is called. The no-argument constructor leaves isBank at 0.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class SafetyBean implements Serializable {
    private int isBank ;
    private String isRealName;
    private String card_id;
    public int getIsBank() {
        return isBank;
    }

    public void setIsBank(int isBank) {
        this.isBank = isBank;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public SafetyBean(int isBank, String isRealName) {
        this.isBank = isBank;
        this.isRealName = isRealName;
    }

    public SafetyBean() {
    }
}
