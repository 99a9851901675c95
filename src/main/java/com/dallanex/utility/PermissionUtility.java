/*
 * Maps integer business-role codes to display labels and to yes/no answers about which screens,
 * options and actions a member may see. Every check is a stateless static switch on the same role
 * code, so a caller passes one stored role value to whichever checks a screen needs, in any order.
 * The checks follow two shapes. Allow-lists return true only for the roles they name and false for
 * everything else, including 99 and unknown values. Deny-lists return false only for the role they
 * name and true for any other value. isHomePlusVisible is the one check built from other checks.
 */
package com.dallanex.utility;

import android.content.Context;

import com.dallanex.R;

public class PermissionUtility {
    /**
     * Role codes that every method switches on: 0 to 4 are the roles getRoleName can label, and 99
     * is the code isDeletedUser treats as removed. Changing a value changes every check at once,
     * because each switch compares against these constants.
     */
    public static final int ROLE_BUSINESS_OWNER = 0;
    public static final int ROLE_BUSINESS_ADMIN = 1;
    public static final int ROLE_BUSINESS_STAFF = 2;
    public static final int ROLE_BUSINESS_ACCOUNTANT = 3;
    public static final int ROLE_BUSINESS_VIEWER = 4;
    public static final int ROLE_BUSINESS_DELETED = 99;

    /**
     * Resolves a role code to a localized label from string resources through the given Context.
     * The accountant code yields the contractor string and the viewer code the partner string. Any
     * other code, including 99, gives an empty string rather than null.
     */
    public static String getRoleName(Context context, int role) {
        switch (role) {
            case ROLE_BUSINESS_OWNER:
                return context.getString(R.string.business_owner);
            case ROLE_BUSINESS_ADMIN:
                return context.getString(R.string.administrator);
            case ROLE_BUSINESS_STAFF:
                return context.getString(R.string.staff);
            case ROLE_BUSINESS_ACCOUNTANT:
                return context.getString(R.string.contractor);
            case ROLE_BUSINESS_VIEWER:
                return context.getString(R.string.partner);
            default:
                return "";
        }
    }

    /**
     * Treats every code outside the five live roles as deleted, not just 99. For example, 5 or -1
     * falls to the default branch and returns true, while 3 returns false. A new role constant
     * therefore needs a case here, or its members read as deleted.
     */
    public static Boolean isDeletedUser(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
            case ROLE_BUSINESS_ACCOUNTANT:
            case ROLE_BUSINESS_VIEWER:
                res = false;
                break;
            case ROLE_BUSINESS_DELETED:
                res = true;
                break;

            default:
                res = true;
        }
        return res;
    }

    /**
     * True only for the owner code. With no default branch, every other value leaves the initial
     * false in place.
     */
    public static Boolean isBusinessOwner(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;

        }
        return res;
    }


    /* INVOICE PERMISSION */
    public static Boolean isCreateInvoiceVisible(int ROLE_BUSINESS_ROLE) {
        // Allow-list: owner, admin and staff get true. Accountant (3), viewer (4), deleted (99)
        // and unknown codes get false.
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * Narrower than creation: only owner and admin may delete, so staff can create an invoice but
     * not delete one.
     */
    public static Boolean isDeleteInvoiceOptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * Deny-list: only staff is refused. Accountant, viewer, 99 and any unlisted code return true,
     * because both the initial value and the default are true.
     */
    public static Boolean isSalesSummaryVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = true;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_STAFF:
                res = false;
                break;
            default:
                res = true;
        }
        return res;
    }

    /* InvoiceDetails User role to show payment and other options */
    public static Boolean isAddPaymentOptionVisible(int ROLE_BUSINESS_ROLE) {
        // Owner, admin and staff see the add-payment option on invoice details. The reshare and
        // PDF checks below admit the same three roles, but each has its own switch, so a change to
        // one does not carry over to the others.
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    public static Boolean isReshareInvoiceOptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    public static Boolean isPdfInvoiceOptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    /* InvoiceDetails end */


    /* INVOICE PERMISSION  END */

    /* EXPENSE PERMISSION */
    public static Boolean isCreateExpenseOptionVisible(int ROLE_BUSINESS_ROLE) {
        // Expense creation and the update check that follows both admit owner, admin and staff
        // only.
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    public static Boolean isUpdateExpenseVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    /**
     * Unlike creation and update, deleting an expense also admits the accountant code, so role 3
     * can delete expenses it cannot create or edit.
     */
    public static Boolean isDeleteExpenseOptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
            case ROLE_BUSINESS_ACCOUNTANT:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * Same deny-list shape as the sales summary: staff gets false, and every other value, unknown
     * ones included, gets true.
     */
    public static Boolean isExpenseSummaryVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = true;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_STAFF:
                res = false;
                break;
            default:
                res = true;
        }
        return res;
    }

    /* EXPENSE PERMISSION END */

    /* Product permission */

    public static Boolean isAddProductOptionVisible(int ROLE_BUSINESS_ROLE) {
        // The add, update and delete product checks each admit owner, admin and staff and refuse
        // everything else, through three separate switches.
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    public static Boolean isUpdateProductVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    public static Boolean isDeleteProductOptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    /**
     * Staff alone is denied the product summary; accountant and viewer still see it.
     */
    public static Boolean isProductSummaryVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = true;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_STAFF:
                res = false;
                break;
            default:
                res = true;
        }
        return res;
    }

    /**
     * Only the viewer code is refused. Staff, accountant, 99 and unknown codes all get true.
     */
    public static Boolean isRunStockOptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = true;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_VIEWER:
                res = false;
                break;
            default:
                res = true;
        }
        return res;
    }

    /* Product Permission END*/

    /* Client portal options visbility */
    public static Boolean isAddClientOptionVisible(int ROLE_BUSINESS_ROLE) {
        // The four client-portal checks admit owner, admin and staff. Creating an invoice from a
        // client uses its own switch rather than calling isCreateInvoiceVisible, although both
        // admit the same roles.
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    public static Boolean isEditClientOptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    public static Boolean isDeleteClientOptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    public static Boolean isCreateInvoiceFromClientVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /* Client portal END */

    /* Team Portal START*/
    public static Boolean isAddTeamMemberVisible(int ROLE_BUSINESS_ROLE) {
        // Only the owner may add team members; admins get false here.
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    /* Team Portal END*/

    public static Boolean isBusinessSettingVisible(int ROLE_BUSINESS_ROLE) {
        // Deny-list on staff alone, so an accountant or viewer sees business settings. Only the
        // owner may change them, through isUpdateBusinessSettingVisible.
        Boolean res = true;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_STAFF:
                res = false;
                break;
            default:
                res = true;
        }
        return res;
    }

    /**
     * Payment settings are shown to owner and admin only.
     */
    public static Boolean isPaymentSettingVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
            case ROLE_BUSINESS_ADMIN:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * This check and the owner-only checks that follow it (payment subscription, profile, update
     * business settings) each return true solely for code 0.
     */
    public static Boolean isBusinessSettingSubscriptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    public static Boolean isPaymentSettingSubscriptionVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    public static Boolean isProfileSettingVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
    public static Boolean isUpdateBusinessSettingVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * Exact-match test for the viewer code; every other role, including 99, gives false.
     */
    public static Boolean isViewerPermission(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_VIEWER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * Exact-match test for the staff code, the role refused by the summary, report and
     * business-setting checks.
     */
    public static Boolean isStaffPermission(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_STAFF:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * Reports follow the summary pattern: false for staff and true for any other code.
     */
    public static Boolean isAllReportVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = true;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_STAFF:
                res = false;
                break;
            default:
                res = true;
        }
        return res;
    }

    /**
     * Upgrade plan is owner-only, as are the subscription-message and subscribe checks at the end
     * of the class.
     */
    public static Boolean isUpgradePlanVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * Shows the home add button when any of four add or create checks passes. All four admit
     * exactly owner, admin and staff, so the result is true for 0, 1 and 2 and false otherwise.
     * For example, role 3 fails all four checks and gets false. The initial true is always
     * overwritten.
     */
    public static Boolean isHomePlusVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = true;
        if(isAddProductOptionVisible(ROLE_BUSINESS_ROLE) || isAddClientOptionVisible(ROLE_BUSINESS_ROLE) ||
                isCreateExpenseOptionVisible(ROLE_BUSINESS_ROLE) || isCreateInvoiceVisible(ROLE_BUSINESS_ROLE) ){
            res = true;
        }else{
            res = false;
        }
        return res;
    }

    /**
     * Owner-only, like isSubscribeVisible below.
     */
    public static Boolean isSubscriptionMsgVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    public static Boolean isSubscribeVisible(int ROLE_BUSINESS_ROLE) {
        Boolean res = false;
        switch (ROLE_BUSINESS_ROLE) {
            case ROLE_BUSINESS_OWNER:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
}
