/*
 * Maps the signed-in user's plan ID to limits and eligibility flags for clients, invoices or
 * receipts, and products or services. Each public method fetches the plan fresh through
 * UserPlanUtility with the stored context, compares its ID with plan ID constants from
 * AppConstants, and returns either a flag or a count. Nothing is cached between calls. The Integer
 * constants hold each plan's caps, and 100000 is the value used wherever a plan's cap is named
 * unlimited.
 */
package com.dallanex.utility;

import android.content.Context;

public class FeaturesUsageLimitUtility {
    /**
     * 100000 is the root of a chain: the product, client, growth and enterprise limits below all
     * resolve to this one value, so changing it changes all of them.
     */
    public static final Integer UNLIMITED_INVOICES=100000;
    public static final Integer UNLIMITED_PRODUCTS=UNLIMITED_INVOICES;
    public static final Integer UNLIMITED_CLIENTS=UNLIMITED_PRODUCTS;
    public static final Integer PLAN_FREE_INVOICE_LIMIT=15;
    public static final Integer PLAN_STARTER_INVOICE_LIMIT=200;
    public static final Integer PLAN_GROWTH_INVOICE_LIMIT=UNLIMITED_INVOICES;
    public static final Integer PLAN_ENTERPRISE_INVOICE_LIMIT=PLAN_GROWTH_INVOICE_LIMIT;

    public static final Integer PLAN_FREE_CLIENT_LIMIT=25;
    /**
     * Despite its name, the starter client limit is chained to the enterprise invoice limit and so
     * resolves to 100000, as do the growth and enterprise client limits.
     */
    public static final Integer PLAN_STARTER_CLIENT_LIMIT=PLAN_ENTERPRISE_INVOICE_LIMIT;
    public static final Integer PLAN_GROWTH_CLIENT_LIMIT=PLAN_STARTER_CLIENT_LIMIT;
    public static final Integer PLAN_ENTERPRISE_CLIENT_LIMIT=PLAN_GROWTH_CLIENT_LIMIT;

    /**
     * These two are private instance fields, not static, and both resolve to 100000; only
     * getCreateProductServiceLimit reads them.
     */
    private final Integer PLAN_GROWTH_PRODUCT_LIMIT=UNLIMITED_PRODUCTS;
    private final Integer PLAN_ENTERPRISE_PRODUCT_LIMIT=PLAN_GROWTH_PRODUCT_LIMIT;
    public static final Integer PLAN_STARTER_PRODUCT_LIMIT=50;
    public static final Integer DISPLAY_INVOICE_HEADER_LIMIT=5;
    public static final Integer DISPLAY_PRODUCT_HEADER_LIMIT=2;
    /**
     * The free product cap reuses the invoice header display limit, so it equals 5 and follows any
     * change to that display value.
     */
    public static final Integer PLAN_FREE_PRODUCT_LIMIT=DISPLAY_INVOICE_HEADER_LIMIT;

    private Context context;
    private AppPreferences appPreferences;
    /**
     * The context is kept because every method passes it to UserPlanUtility to look up the current
     * plan.
     */
    public FeaturesUsageLimitUtility(Context context) {
        this.context = context;
        appPreferences = new AppPreferences(context);
    }

    /**
     * Returns true for any growth or starter billing period and for the enterprise ID; trial,
     * free, null or unrecognised IDs give false.
     */
    public boolean isUnlimitedClientEligible() {
        boolean isEligible=false;
        // The plan lookup sits outside the try, so an exception thrown here reaches the caller
        // instead of falling back to false.
        Integer planid=UserPlanUtility.getUserPlan(context).getPlanid();
        try {
            if(planid!=null){
                if(planid==AppConstants.PLAN_GROWTH_MONTHLY_ID
                        || planid==AppConstants.PLAN_GROWTH_QUATERLY_ID
                        || planid==AppConstants.PLAN_GROWTH_YEARLY_ID
                        || planid==AppConstants.PLAN_STARTER_MONTHLY_ID
                        || planid==AppConstants.PLAN_STARTER_QUATERLY_ID
                        || planid==AppConstants.PLAN_STARTER_YEARLY_ID
                        || planid==AppConstants.PLAN_ENTERPRISE_ID
                ){
                    isEligible=true;
                }
            }
        } catch (Exception e) {
        }
        return isEligible;
    }

    /**
     * Narrower than client eligibility: starter plans are left out, so only the growth and
     * enterprise IDs return true.
     */
    public boolean isUnlimitedProductServiceEligible() {
        boolean isEligible=false;
        Integer planid=UserPlanUtility.getUserPlan(context).getPlanid();
        try {
            if(planid!=null){
                if(planid==AppConstants.PLAN_GROWTH_MONTHLY_ID
                        || planid==AppConstants.PLAN_GROWTH_QUATERLY_ID
                        || planid==AppConstants.PLAN_GROWTH_YEARLY_ID
                        || planid==AppConstants.PLAN_ENTERPRISE_ID
                ){
                    isEligible=true;
                }
            }
        } catch (Exception e) {
        }
        return isEligible;
    }

    /**
     * Accepts exactly the same IDs as isUnlimitedClientEligible.
     */
    public boolean isUnlimitedInvoiceReceiptEligible() {
        boolean isEligible=false;
        Integer planid=UserPlanUtility.getUserPlan(context).getPlanid();
        try {
            if(planid!=null){
                if(planid==AppConstants.PLAN_GROWTH_MONTHLY_ID
                        || planid==AppConstants.PLAN_GROWTH_QUATERLY_ID
                        || planid==AppConstants.PLAN_GROWTH_YEARLY_ID
                        || planid==AppConstants.PLAN_STARTER_MONTHLY_ID
                        || planid==AppConstants.PLAN_STARTER_QUATERLY_ID
                        || planid==AppConstants.PLAN_STARTER_YEARLY_ID
                        || planid==AppConstants.PLAN_ENTERPRISE_ID
                ){
                    isEligible=true;
                }
            }
        } catch (Exception e) {
        }
        return isEligible;
    }

    /**
     * Starts at the free cap of 25 and overwrites it on a match; for example a trial ID takes the
     * starter client limit, 100000, while a null or unrecognised ID keeps 25.
     */
    public Integer getCreateClientLimit() {
        Integer limit = PLAN_FREE_CLIENT_LIMIT;
        Integer planid=UserPlanUtility.getUserPlan(context).getPlanid();
        // Any exception raised inside this block is swallowed and the default limit set above is
        // returned.
        try {
            if(planid!=null){
                // A single | on booleans evaluates every comparison but gives the same result as
                // ||.
                if(planid==AppConstants.PLAN_GROWTH_MONTHLY_ID
                |planid==AppConstants.PLAN_GROWTH_QUATERLY_ID
                |planid==AppConstants.PLAN_GROWTH_YEARLY_ID
                ){
                    limit=PLAN_GROWTH_CLIENT_LIMIT;
                }else if(planid==AppConstants.PLAN_STARTER_MONTHLY_ID
                        |planid==AppConstants.PLAN_STARTER_QUATERLY_ID
                        |planid==AppConstants.PLAN_STARTER_YEARLY_ID
                ){
                    limit=PLAN_STARTER_CLIENT_LIMIT;
                }else if(planid==AppConstants.PLAN_ENTERPRISE_ID){
                    limit=PLAN_ENTERPRISE_CLIENT_LIMIT;
                }else if(planid==AppConstants.PLAN_TRIAL_ID){
                    limit=PLAN_STARTER_CLIENT_LIMIT;
                }else if(planid==AppConstants.PLAN_FREE_ID){
                    limit=PLAN_FREE_CLIENT_LIMIT;
                }
            }
        } catch (Exception e) {
        }
        return limit;
    }
    /**
     * Defaults to 15; the trial ID yields 200, and the free ID or a null or unmatched ID keeps 15.
     * This is the only method here that also matches the monthly, quarterly and yearly enterprise
     * IDs.
     */
    public Integer getCreateInvoiceReceiptLimit() {
        Integer limit = PLAN_FREE_INVOICE_LIMIT;
        Integer planid=UserPlanUtility.getUserPlan(context).getPlanid();
        try {
            if(planid!=null){
                if(planid==AppConstants.PLAN_GROWTH_MONTHLY_ID
                        |planid==AppConstants.PLAN_GROWTH_QUATERLY_ID
                        |planid==AppConstants.PLAN_GROWTH_YEARLY_ID
                ){
                    limit=PLAN_GROWTH_INVOICE_LIMIT;
                }else if(planid==AppConstants.PLAN_STARTER_MONTHLY_ID
                        |planid==AppConstants.PLAN_STARTER_QUATERLY_ID
                        |planid==AppConstants.PLAN_STARTER_YEARLY_ID
                ){
                    limit=PLAN_GROWTH_INVOICE_LIMIT;
                }else if(planid==AppConstants.PLAN_ENTERPRISE_ID
                        |planid==AppConstants.PLAN_ENTERPRISE_MONTHLY_ID
                        |planid==AppConstants.PLAN_ENTERPRISE_QUARTERLY_ID
                        |planid==AppConstants.PLAN_ENTERPRISE_YEARLY_ID
                ){
                    limit=PLAN_ENTERPRISE_INVOICE_LIMIT;
                }else if(planid==AppConstants.PLAN_TRIAL_ID){
                    limit=PLAN_STARTER_INVOICE_LIMIT;
                }else if(planid==AppConstants.PLAN_FREE_ID){
                    limit=PLAN_FREE_INVOICE_LIMIT;
                }
            }
        } catch (Exception e) {
        }
        return limit;
    }

    /**
     * Defaults to 5, the free product cap; starter and trial IDs give 50, and growth and
     * enterprise IDs read the private instance fields, giving 100000.
     */
    public Integer getCreateProductServiceLimit() {
        Integer limit = PLAN_FREE_PRODUCT_LIMIT;
        Integer planid=UserPlanUtility.getUserPlan(context).getPlanid();
        try {
            if(planid!=null){
                if(planid==AppConstants.PLAN_GROWTH_MONTHLY_ID
                        |planid==AppConstants.PLAN_GROWTH_QUATERLY_ID
                        |planid==AppConstants.PLAN_GROWTH_YEARLY_ID
                ){
                    limit=PLAN_GROWTH_PRODUCT_LIMIT;
                }else if(planid==AppConstants.PLAN_STARTER_MONTHLY_ID
                        |planid==AppConstants.PLAN_STARTER_QUATERLY_ID
                        |planid==AppConstants.PLAN_STARTER_YEARLY_ID
                ){
                    limit=PLAN_STARTER_PRODUCT_LIMIT;
                }else if(planid==AppConstants.PLAN_ENTERPRISE_ID){
                    limit=PLAN_ENTERPRISE_PRODUCT_LIMIT;
                }else if(planid==AppConstants.PLAN_TRIAL_ID){
                    limit=PLAN_STARTER_PRODUCT_LIMIT;
                }else if(planid==AppConstants.PLAN_FREE_ID){
                    limit=PLAN_FREE_PRODUCT_LIMIT;
                }
            }
        } catch (Exception e) {
        }
        return limit;
    }

}
