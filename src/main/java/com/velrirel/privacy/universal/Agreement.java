package com.velrirel.privacy.universal;

/**
 * One agreement row: its name, where its text is (a URL; empty for the "all" row) and whether it
 * is checked.
 */
public class Agreement {
    private String agreement;
    private String details;
    /**
     * Starts false, so every row opens unchecked; only setCheck changes it. details is empty for
     * the "all" row.
     */
    private boolean check;

    public Agreement(String agreement, String details) {
        this.agreement = agreement;
        this.details = details;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getDetails() {
        return details;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
