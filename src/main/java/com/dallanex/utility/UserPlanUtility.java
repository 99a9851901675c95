/*
 * Interprets the user's current subscription plan and Play Billing purchases. Plan-based methods
 * read the stored plan through getUserPlan, which builds a new AppPreferences on each call, then
 * compare its plan id against AppConstants ids to produce labels, descriptions and flags. A
 * missing plan or a null plan id gives the empty or false result. The purchase methods look only
 * at the first product id of a Purchase and translate it to a server plan id or a duration, and
 * getOldSkuDetails maps a plan id back to that product id.
 */
package com.dallanex.utility;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.dallanex.R;
import com.dallanex.model.pojo.SubscribedSubscriptionDetail;

public class UserPlanUtility {
    /**
     * Builds a localized description from the stored plan. Trial text gets its $day_count
     * placeholder replaced by the fixed value 30. Starter, growth and enterprise texts get
     * $expire_date replaced by the plan's expiry date, which DateUtils.convertDate converts from
     * DATE_FORMAT_3 to DATE_FORMAT_2.
     */
    public static String getCurrentPlanDescription(Context context) {
        String res = "";
        SubscribedSubscriptionDetail currentPlan = getUserPlan(context);

        if ( currentPlan != null && currentPlan.getPlanid()!=null ) {
            int currentPlanId = currentPlan.getPlanid();
            // The chain returns on the first match. An id equal to none of the tested constants
            // falls through to the empty result.
            if (currentPlanId == AppConstants.PLAN_FREE_ID) {
                //return free plan description
                return context.getString(R.string.free_plan_description);
            } else if (currentPlanId == AppConstants.PLAN_TRIAL_ID) {
                //return trial plan description
                return context.getString(R.string.trial_plan_description).replace("$day_count","30");

            } else if (currentPlanId == AppConstants.PLAN_STARTER_MONTHLY_ID || currentPlanId == AppConstants.PLAN_STARTER_QUATERLY_ID ||
                    currentPlanId == AppConstants.PLAN_STARTER_YEARLY_ID) {
                //return starter plan description
                return context.getString(R.string.starter_pro_plan_description).replace("$expire_date",
                        DateUtils.convertDate(currentPlan.getDateExpire(),DateUtils.DATE_FORMAT_3,DateUtils.DATE_FORMAT_2)) ;

            } else if (currentPlanId == AppConstants.PLAN_ENTERPRISE_ID) {
                //return enterprise plan description
                return context.getString(R.string.enterprise_plan_description).replace("$expire_date",
                        DateUtils.convertDate(currentPlan.getDateExpire(),DateUtils.DATE_FORMAT_3,DateUtils.DATE_FORMAT_2)) ;
            }else  if( currentPlanId == AppConstants.PLAN_GROWTH_MONTHLY_ID || currentPlanId == AppConstants.PLAN_GROWTH_QUATERLY_ID ||
            currentPlanId == AppConstants.PLAN_GROWTH_YEARLY_ID){
                //return growth plan description
                return context.getString(R.string.growth_plan_description).replace("$expire_date",
                        DateUtils.convertDate(currentPlan.getDateExpire(),DateUtils.DATE_FORMAT_3,DateUtils.DATE_FORMAT_2)) ;
            }
        }
        // Returns an empty string, not null, when there is no plan, no plan id or no matching id.
        return res;
    }

    /**
     * Reads from preferences on every call, so each plan check in this class sees the currently
     * stored plan.
     */
    public static SubscribedSubscriptionDetail getUserPlan(Context context) {
        return new AppPreferences(context).getUserCurrentPlan();
    }

    /**
     * Turns the first product id of a purchase into a plan duration constant by case-insensitive
     * exact match. For example, a purchase whose first product is "SUBSCRIPTION_STARTER_3M" yields
     * PLAN_STARTER_QUATERLY_DURATION. A null purchase, or an id not among the six, leaves
     * INVALID_PLAN_DURATION.
     */
    public static int getPlanDuration(Purchase p){
        int planDuration = AppConstants.INVALID_PLAN_DURATION ;
        if(p!=null && p.getProducts().get(0)!=null){
            String oldPlanId = null;
            if(p!=null && p.getProducts().get(0)!=null){
                oldPlanId = p.getProducts().get(0);
                if(oldPlanId.equalsIgnoreCase("subscription_growth_12m") ) {
                    planDuration = AppConstants.PLAN_GROWTH_YEARLY_DURATION;
                }else if(oldPlanId.equalsIgnoreCase("subscription_growth_3m")){
                    planDuration = AppConstants.PLAN_GROWTH_QUATERLY_DURATION;
                }else if(oldPlanId.equalsIgnoreCase("subscription_growth_1month")){
                    // The growth monthly id ends in "1month" while the starter monthly id ends in
                    // "1m"; because matching is exact, each matches only with its own spelling.
                    planDuration = AppConstants.PLAN_GROWTH_MONTHLY_DURATION;
                }else if(oldPlanId.equalsIgnoreCase("subscription_starter_12m")){
                    planDuration = AppConstants.PLAN_STARTER_YEARLY_DURATION ;
                }else if(oldPlanId.equalsIgnoreCase("subscription_starter_3m")){
                    planDuration = AppConstants.PLAN_STARTER_QUATERLY_DURATION;
                }else if(oldPlanId.equalsIgnoreCase("subscription_starter_1m")){
                    planDuration = AppConstants.PLAN_STARTER_MONTHLY_DURATION;
                }
            }
        }
        return planDuration;
    }

    /**
     * Uses the same matching as getPlanDuration but yields the server plan id; a null purchase or
     * an unmatched id gives INVALID_PLAN_ID. The six mappings here are the inverse of
     * getOldSkuDetails.
     */
    public static int getServerPlanId(Purchase p){
        int planDuration = AppConstants.INVALID_PLAN_ID;
        if(p!=null && p.getProducts().get(0)!=null){
            String oldPlanId = null;
            if(p!=null && p.getProducts().get(0)!=null){
                oldPlanId = p.getProducts().get(0);
                if(oldPlanId.equalsIgnoreCase("subscription_growth_12m") ) {
                    planDuration = AppConstants.PLAN_GROWTH_YEARLY_ID;
                }else if(oldPlanId.equalsIgnoreCase("subscription_growth_3m")){
                    planDuration = AppConstants.PLAN_GROWTH_QUATERLY_ID;
                }else if(oldPlanId.equalsIgnoreCase("subscription_growth_1month")){
                    planDuration = AppConstants.PLAN_GROWTH_MONTHLY_ID;
                }else if(oldPlanId.equalsIgnoreCase("subscription_starter_12m")){
                    planDuration = AppConstants.PLAN_STARTER_YEARLY_ID ;
                }else if(oldPlanId.equalsIgnoreCase("subscription_starter_3m")){
                    planDuration = AppConstants.PLAN_STARTER_QUATERLY_ID;
                }else if(oldPlanId.equalsIgnoreCase("subscription_starter_1m")){
                    planDuration = AppConstants.PLAN_STARTER_MONTHLY_ID;
                }
            }
        }
        return planDuration;
    }

    /**
     * Maps a server plan id back to the product id that getServerPlanId reads. Enterprise returns
     * an empty string, and any other id, including free and trial, returns null, so callers must
     * handle both.
     */
    public static String getOldSkuDetails(int planId) {
        String oldSkuId = null;
        if(planId==AppConstants.PLAN_STARTER_MONTHLY_ID) {
             oldSkuId = "subscription_starter_1m";
        }else if(planId==AppConstants.PLAN_STARTER_QUATERLY_ID){
             oldSkuId = "subscription_starter_3m";
        }else if(planId==AppConstants.PLAN_STARTER_YEARLY_ID){
             oldSkuId = "subscription_starter_12m";
        }else if(planId==AppConstants.PLAN_GROWTH_MONTHLY_ID){
             oldSkuId = "subscription_growth_1month";
        }else if(planId==AppConstants.PLAN_GROWTH_QUATERLY_ID){
             oldSkuId = "subscription_growth_3m";
        }else if(planId==AppConstants.PLAN_GROWTH_YEARLY_ID){
             oldSkuId = "subscription_growth_12m";
        }else if(planId==AppConstants.PLAN_ENTERPRISE_ID){
             oldSkuId = "";
        }
        return oldSkuId;
    }

    /**
     * Decides free or trial from the absence of all three subscription references, not from the
     * plan id. A detail with any of them set gives false, and a null detail also gives false.
     */
    public static boolean isTrialOrFreePlan(SubscribedSubscriptionDetail subscribedSubscriptionDetail) {
        boolean res = false;
        if (subscribedSubscriptionDetail != null) {
            if (subscribedSubscriptionDetail.getSubscriptionid() == null
                    && subscribedSubscriptionDetail.getAppleSubscriptionId() == null
                    && subscribedSubscriptionDetail.getGoogleSubscriptionId() == null) {
                return true;
            }
        }
        return res;
    }

    /**
     * Counts trial as purchased. Free gives false; trial and the listed paid ids give true; a
     * missing plan, a null id or an unlisted id falls through to false.
     */
    public static boolean isPlanPurchased(Context context) {
        boolean res = false;
        SubscribedSubscriptionDetail currentPlan = getUserPlan(context);
        if ( currentPlan != null && currentPlan.getPlanid()!=null ) {
            int currentPlanId = currentPlan.getPlanid();
            if (currentPlanId == AppConstants.PLAN_FREE_ID) {
                return  false;
            } else if (currentPlanId == AppConstants.PLAN_TRIAL_ID
                    || currentPlanId == AppConstants.PLAN_STARTER_MONTHLY_ID ||
                    currentPlanId == AppConstants.PLAN_STARTER_QUATERLY_ID ||
                    currentPlanId == AppConstants.PLAN_STARTER_YEARLY_ID ||
                    currentPlanId == AppConstants.PLAN_ENTERPRISE_ID ||
                    currentPlanId == AppConstants.PLAN_GROWTH_MONTHLY_ID ||
                    currentPlanId == AppConstants.PLAN_GROWTH_QUATERLY_ID ||
                    currentPlanId == AppConstants.PLAN_GROWTH_YEARLY_ID) {
                return  true;
            }

        }
        return res;
    }

    /**
     * True only for the trial id; every other branch, and the fall-through, yields false.
     */
    public static boolean isTrialPlan(Context context) {
        boolean res = false;
        SubscribedSubscriptionDetail currentPlan = getUserPlan(context);
        if ( currentPlan != null && currentPlan.getPlanid()!=null ) {
            int currentPlanId = currentPlan.getPlanid();
            if (currentPlanId == AppConstants.PLAN_FREE_ID) {
                return  false;
            } else if (currentPlanId == AppConstants.PLAN_TRIAL_ID) {
                return  true;
            } else if( currentPlanId == AppConstants.PLAN_STARTER_MONTHLY_ID ||
                    currentPlanId == AppConstants.PLAN_STARTER_QUATERLY_ID ||
                    currentPlanId == AppConstants.PLAN_STARTER_YEARLY_ID ||
                    currentPlanId == AppConstants.PLAN_ENTERPRISE_ID ||
                    currentPlanId == AppConstants.PLAN_GROWTH_MONTHLY_ID ||
                    currentPlanId == AppConstants.PLAN_GROWTH_QUATERLY_ID ||
                    currentPlanId == AppConstants.PLAN_GROWTH_YEARLY_ID){
               return  false;
            }
        }
        return res;
    }

    /**
     * Unlike getCurrentPlanDescription, this also names the enterprise monthly, quarterly and
     * yearly ids. No plan, a null id or an unmatched id gives an empty string.
     */
    public static String getCurrentPlanName(Context context) {
        SubscribedSubscriptionDetail currentPlan = getUserPlan(context);
        if ( currentPlan != null && currentPlan.getPlanid()!=null ) {
            int currentPlanId = currentPlan.getPlanid();
            if (currentPlanId == AppConstants.PLAN_FREE_ID) {
                return context.getString(R.string.plan_free);
            } else if (currentPlanId == AppConstants.PLAN_TRIAL_ID) {
                return context.getString(R.string.plan_trial);
            } else if (currentPlanId == AppConstants.PLAN_STARTER_MONTHLY_ID) {
                return context.getString(R.string.plan_starter_monthly);
            } else if (currentPlanId == AppConstants.PLAN_STARTER_QUATERLY_ID) {
                return context.getString(R.string.plan_starter_quarterly);
            } else  if (currentPlanId == AppConstants.PLAN_STARTER_YEARLY_ID) {
                return context.getString(R.string.plan_starter_yearly);
            } else if (currentPlanId == AppConstants.PLAN_ENTERPRISE_ID) {
                return context.getString(R.string.plan_enterprise);
            }else if (currentPlanId == AppConstants.PLAN_GROWTH_MONTHLY_ID) {
                    return context.getString(R.string.growth_monthly);
            }else if (currentPlanId == AppConstants.PLAN_GROWTH_QUATERLY_ID) {
                return context.getString(R.string.growth_quaterly);
            }else if (currentPlanId == AppConstants.PLAN_GROWTH_YEARLY_ID) {
                return context.getString(R.string.growth_yearly);
            }else if(currentPlanId == AppConstants.PLAN_ENTERPRISE_MONTHLY_ID) {
                return context.getString(R.string.enterprise_monthly);
            }else if(currentPlanId == AppConstants.PLAN_ENTERPRISE_QUARTERLY_ID) {
                return context.getString(R.string.enterprise_quaterly);
            }else if(currentPlanId == AppConstants.PLAN_ENTERPRISE_YEARLY_ID) {
                return context.getString(R.string.enterprise_yearly);
            }
        }
        return "";
    }

    /**
     * TextUtils.isEmpty guards against null and empty input, which return false. Otherwise the
     * result is true for the three starter product ids in any letter case.
     */
    public static boolean isStarterTypePlan(String oldPlanId) {
        if (!TextUtils.isEmpty(oldPlanId) && (oldPlanId.equalsIgnoreCase("subscription_starter_12m")
                    || oldPlanId.equalsIgnoreCase("subscription_starter_3m") ||
                oldPlanId.equalsIgnoreCase("subscription_starter_1m"))) {
            return true;
        }
        return false;
    }

    /**
     * Growth counterpart of isStarterTypePlan. The monthly growth id is matched only as
     * "subscription_growth_1month", so a "_1m" spelling returns false.
     */
    public static boolean isGrowthTypePlan(String planId) {
        if (!TextUtils.isEmpty(planId)) {
            if (planId.equalsIgnoreCase("subscription_growth_12m") || (planId.equalsIgnoreCase("subscription_growth_3m") || planId.equalsIgnoreCase(
                    "subscription_growth_1month"))) {
                return true;
            }
            }
        return false;
    }
}
