package com.dallanex.utility;

/**
 * Values shared across screens: the server's subscription plan ids, plan periods in months,
 * request codes, result codes and add/update modes.
 */
public class AppConstants {

    /**
     * Server plan ids, sent as OptedSubscriptionPlanId and read back as planid. A new account
     * starts on the trial plan.
     */
    public static final int PLAN_TRIAL_ID = 1;
    /**
     * These are the server's ids, so they must keep their numbers. The QUATERLY spelling is kept
     * as it stands.
     */
    public static final int PLAN_FREE_ID = 2;
    public static final int PLAN_STARTER_MONTHLY_ID = 3;
    public static final int PLAN_STARTER_QUATERLY_ID = 4;
    public static final int PLAN_STARTER_YEARLY_ID = 5;
    public static final int PLAN_ENTERPRISE_ID = 6;
    public static final int PLAN_GROWTH_MONTHLY_ID = 7;
    public static final int PLAN_GROWTH_QUATERLY_ID = 8;
    public static final int PLAN_GROWTH_YEARLY_ID = 9;
    public static final int PLAN_ENTERPRISE_MONTHLY_ID = 10;
    public static final int PLAN_ENTERPRISE_QUARTERLY_ID = 11;
    public static final int PLAN_ENTERPRISE_YEARLY_ID = 12;
    /**
     * -1 lies outside the plan ids 1 to 12 and marks no plan.
     */
    public static final int INVALID_PLAN_ID = -1;

    /**
     * Plan periods in months, sent as "Peroid" with a new subscription.
     */
    public static final int PLAN_STARTER_MONTHLY_DURATION = 1;
    public static final int PLAN_STARTER_QUATERLY_DURATION = 3;
    public static final int PLAN_STARTER_YEARLY_DURATION = 12;
    public static final int PLAN_GROWTH_MONTHLY_DURATION = 1;
    public static final int PLAN_GROWTH_QUATERLY_DURATION = 3;
    public static final int PLAN_GROWTH_YEARLY_DURATION = 12;
    public static final int INVALID_PLAN_DURATION = -1;

    /**
     * Request codes. Adding and editing a bank share 100, the code AllBankDetailsActivity
     * reloads its list on.
     */
    public static final int REQUEST_Add_UPDATE_BANK = 100;
    /**
     * Each request code must differ from the others, because onActivityResult tells results apart
     * only by code.
     */
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_INVENTORY = 102;

    /**
     * Add and update modes of a form; DELETE is also the result code of a detail screen that
     * removed its record.
     */
    public static final int ADD = 1;
    public static final int UPDATE = 2;
    /**
     * 3 cannot clash with Activity.RESULT_OK (-1) or RESULT_CANCELED (0) when it is used as a
     * result code.
     */
    public static final int DELETE = 3;
}
