/*
 * Plain holder, with no Room annotations, for a user's plan name, type and key, its created and
 * expiry dates, and referral details.
 */
package com.dallanex.model;

public class ModUserplan {

    /**
     * All eight values are Strings, including the dates and the points. Nothing here checks their
     * format. A caller reading date_expire or ReferredPoints must parse whatever form the setter
     * was given and cope with null for any field never set.
     */
    String planname,plantype,planKey,date_expire,date_created,ReferredBy,ReferralCode,ReferredPoints;

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getReferralCode() {
        return ReferralCode;
    }

    public void setReferralCode(String referralCode) {
        ReferralCode = referralCode;
    }

    public String getReferredBy() {
        return ReferredBy;
    }

    public void setReferredBy(String referredBy) {
        ReferredBy = referredBy;
    }

    /**
     * Points come back as text, not as a number.
     */
    public String getReferredPoints() {
        return ReferredPoints;
    }

    public void setReferredPoints(String referredPoints) {
        ReferredPoints = referredPoints;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getPlantype() {
        return plantype;
    }

    public void setPlantype(String plantype) {
        this.plantype = plantype;
    }

    public String getPlanKey() {
        return planKey;
    }

    public void setPlanKey(String planKey) {
        this.planKey = planKey;
    }

    public String getDate_expire() {
        return date_expire;
    }

    public void setDate_expire(String date_expire) {
        this.date_expire = date_expire;
    }
}
