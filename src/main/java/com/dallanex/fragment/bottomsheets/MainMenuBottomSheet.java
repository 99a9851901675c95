/*
 * Shows a bottom sheet of quick-action entries whose labels, visibility and targets depend on the
 * tag the sheet was shown with. onCreateView binds the option views and reads the user's
 * permission level from AppPreferences. onViewCreated then reads the tag, fills the entries
 * through showMenu and wires the cancel entry. A tap on an entry reaches onClick, which matches
 * the same tag again to choose the activity to start, then dismisses the sheet. The tag drives
 * both the layout step and the click step, so the names in the two blocks must stay in step.
 */
package com.dallanex.fragment.bottomsheets;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallanex.R;
import com.dallanex.activity.AddEditClientActivity;
import com.dallanex.activity.AddExpenseActivity;
import com.dallanex.activity.AddInventoryOptionsActivity;
import com.dallanex.activity.CreateInvoiceActivity;
import com.dallanex.activity.SalesReceiptsActivity;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.PermissionUtility;

/**
 * Show menu options on each screen using this bottom sheet
 * Based upon the screen the actions in menu get added
 */
public class MainMenuBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Showing the sheet under this value would match no case in showMenu, since the tag passed to
     * show is what selects the menu.
     */
    public static final String TAG="MainMenuBottomSheet";
    /**
     * Four action slots plus a cancel entry, looked up by id in onCreateView. Slot four is hidden
     * by every case in showMenu, and onClick has no branch for it.
     */
    private AvenirNextTextView tvMenuOne,tvMenuTwo,tvMenuThree,tvMenuFour,tvCancel;
    /**
     * Copied from getTag in onViewCreated. onClick compares it against the same names showMenu
     * uses, so it must be set before any option can be tapped.
     */
    private String showMenuFor;
    /**
     * Loaded in onCreateView, which runs before onViewCreated calls showMenu, so the
     * PermissionUtility checks see the stored level on the first run.
     */
    private int permissionLevel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view= inflater.inflate(R.layout.main_menu_bottom_sheet, container, false);
        tvMenuOne = view.findViewById(R.id.menu_option_one);
        tvMenuTwo = view.findViewById(R.id.menu_option_two);
        tvMenuThree = view.findViewById(R.id.menu_option_three);
        tvMenuFour = view.findViewById(R.id.menu_option_four);
        tvCancel = view.findViewById(R.id.menu_option_cancel);
        // Read here rather than in showMenu, so the level is ready before onViewCreated builds the
        // menu.
        permissionLevel=new AppPreferences(getActivity()).getUserPermissionLevel();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag given when the sheet was shown selects the menu. A null tag would make the
        // string switch in showMenu throw a NullPointerException.
        showMenuFor = getTag();
        showMenu(showMenuFor);
        // Only cancel is wired here. Option listeners are set inside each showMenu case, so a tag
        // that matches no case leaves the options with no click handling.
        setListeners();
    }

    /**
     * Set menu listeners
     */
    private void setListeners(){
        // Cancel only closes the sheet and starts no activity.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Show/Hide menu options based on screen option
     @param  showMenuFor String tag of the screen the menu is shown for
     */
    public void showMenu(String showMenuFor){
        // Must run after onCreateView has bound the views. Each case sets labels, then listeners,
        // then hides entries the permission level does not allow; a hidden view keeps its listener
        // but cannot be tapped. A tag outside these names matches no case, so the slots keep their
        // layout text. Example: for "SalesSummaryFragment" with invoicing not allowed, slots three
        // and four are hidden first and slots one and two after, leaving only cancel.
        switch (showMenuFor){
            // These three screens share one menu: add client, create invoice and create receipt.
            case "HomeFragment":
            case "ClientSummaryFragment":
            case "NextStepsFragment":
            {
                tvMenuOne.setText(getString(R.string.add_client_menu));
                tvMenuTwo.setText(getString(R.string.create_invoice_menu));
                tvMenuThree.setText(getString(R.string.create_receipts_menu));
                tvMenuFour.setVisibility(View.GONE);
                tvMenuOne.setOnClickListener(this);
                tvMenuTwo.setOnClickListener(this);
                tvMenuThree.setOnClickListener(this);
                // The client permission gates only slot one, independently of the invoicing check
                // below.
                if(!PermissionUtility.isAddClientOptionVisible(permissionLevel)){
                    tvMenuOne.setVisibility(View.GONE);
                }
                // A single invoicing permission governs both the invoice and the receipt entries,
                // so they always hide together.
                if(!PermissionUtility.isCreateInvoiceVisible(permissionLevel)){
                    tvMenuTwo.setVisibility(View.GONE);
                    tvMenuThree.setVisibility(View.GONE);
                }

                break;
            }
            // Slot one becomes add expense, gated by the expense permission instead of the client
            // one.
            case "ExpensesSummaryFragment":
            {
                tvMenuOne.setText(getString(R.string.add_expenses_menu));
                tvMenuTwo.setText(getString(R.string.add_invoice_menu));
                tvMenuThree.setText(getString(R.string.add_receipts_menu));
                tvMenuOne.setOnClickListener(this);
                tvMenuTwo.setOnClickListener(this);
                tvMenuThree.setOnClickListener(this);
                tvMenuFour.setVisibility(View.GONE);
                if(!PermissionUtility.isCreateExpenseOptionVisible(permissionLevel)){
                    tvMenuOne.setVisibility(View.GONE);
                }
                if(!PermissionUtility.isCreateInvoiceVisible(permissionLevel)){
                    tvMenuTwo.setVisibility(View.GONE);
                    tvMenuThree.setVisibility(View.GONE);
                }
                break;
            }
            // Slot one becomes add item, gated by the product permission; slots two and three
            // follow the same invoicing rule as the other screens.
            case "InventorySummaryFrag":
            {
                tvMenuOne.setText(getString(R.string.add_item_menu));
                tvMenuTwo.setText(getString(R.string.create_invoice_menu));
                tvMenuThree.setText(getString(R.string.create_receipts_menu));
                tvMenuFour.setVisibility(View.GONE);
                tvMenuOne.setOnClickListener(this);
                tvMenuTwo.setOnClickListener(this);
                tvMenuThree.setOnClickListener(this);
                if(!PermissionUtility.isAddProductOptionVisible(permissionLevel)){
                    tvMenuOne.setVisibility(View.GONE);
                }
                if(!PermissionUtility.isCreateInvoiceVisible(permissionLevel)){
                    tvMenuTwo.setVisibility(View.GONE);
                    tvMenuThree.setVisibility(View.GONE);
                }

                break;
            }
            // Only two slots are shown here, with invoicing in slot one and new receipt in slot
            // two. The invoicing check therefore hides both visible entries at once.
            case "SalesSummaryFragment":
            {
                tvMenuOne.setText(getString(R.string.create_invoice_menu));
                tvMenuTwo.setText(getString(R.string.create_new_receipts_menu));
                tvMenuThree.setVisibility(View.GONE);
                tvMenuFour.setVisibility(View.GONE);

                tvMenuOne.setOnClickListener(this);
                tvMenuTwo.setOnClickListener(this);
                if(!PermissionUtility.isCreateInvoiceVisible(permissionLevel)){
                    tvMenuOne.setVisibility(View.GONE);
                    tvMenuTwo.setVisibility(View.GONE);
                }

                break;
            }
            // Same labels and permission checks as the home group, handled in a case of its own.
            case "DashboardSummaryFragment":
            {
                tvMenuOne.setText(getString(R.string.add_client_menu));
                tvMenuTwo.setText(getString(R.string.create_invoice_menu));
                tvMenuThree.setText(getString(R.string.create_receipts_menu));
                tvMenuFour.setVisibility(View.GONE);
                tvMenuOne.setOnClickListener(this);
                tvMenuTwo.setOnClickListener(this);
                tvMenuThree.setOnClickListener(this);
                if(!PermissionUtility.isAddClientOptionVisible(permissionLevel)){
                    tvMenuOne.setVisibility(View.GONE);
                }
                if(!PermissionUtility.isCreateInvoiceVisible(permissionLevel)){
                    tvMenuTwo.setVisibility(View.GONE);
                    tvMenuThree.setVisibility(View.GONE);
                }

                break;
            }
            // These two screens also reuse the client, invoice and receipt menu with the same
            // permission checks.
            case "AccountSettingFragment":
            case "ShareAndEarnFragment":
            {
                tvMenuOne.setText(getString(R.string.add_client_menu));
                tvMenuTwo.setText(getString(R.string.create_invoice_menu));
                tvMenuThree.setText(getString(R.string.create_receipts_menu));
                tvMenuFour.setVisibility(View.GONE);
                tvMenuOne.setOnClickListener(this);
                tvMenuTwo.setOnClickListener(this);
                tvMenuThree.setOnClickListener(this);
                if(!PermissionUtility.isAddClientOptionVisible(permissionLevel)){
                    tvMenuOne.setVisibility(View.GONE);
                }
                if(!PermissionUtility.isCreateInvoiceVisible(permissionLevel)){
                    tvMenuTwo.setVisibility(View.GONE);
                    tvMenuThree.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches first on the tapped slot id and then on showMenuFor, mirroring the labels
        // chosen in showMenu. Example: slot one on "InventorySummaryFrag" opens
        // AddInventoryOptionsActivity, while on "SalesSummaryFragment" it opens
        // CreateInvoiceActivity, because that screen puts invoicing in slot one.
        if(view.getId() == R.id.menu_option_one){
            if(showMenuFor.equals("ClientSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),AddEditClientActivity.class));
            }else if(showMenuFor.equals("HomeFragment")){
                getActivity().startActivity(new Intent(getActivity(),AddEditClientActivity.class));
            }else if(showMenuFor.equals("NextStepsFragment")){
                getActivity().startActivity(new Intent(getActivity(),AddEditClientActivity.class));
            }else if(showMenuFor.equals("ShareAndEarnFragment")){
                getActivity().startActivity(new Intent(getActivity(),AddEditClientActivity.class));
            }else if(showMenuFor.equals("InventorySummaryFrag")){
                getActivity().startActivity(new Intent(getActivity(),AddInventoryOptionsActivity.class));
            }else if(showMenuFor.equals("SalesSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("ExpensesSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),AddExpenseActivity.class));
            }else if(showMenuFor.equals("DashboardSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),AddEditClientActivity.class));
            }else if(showMenuFor.equals("AccountSettingFragment") || showMenuFor.equals("HomeFragment")){
                getActivity().startActivity(new Intent(getActivity(),AddEditClientActivity.class));
            }else if(showMenuFor.equals("ShareAndEarnFragment")){
                getActivity().startActivity(new Intent(getActivity(),AddEditClientActivity.class));
            }

        }else if(view.getId() == R.id.menu_option_two){
            // Slot two opens CreateInvoiceActivity on every screen except the sales screen, where
            // the slot holds the receipt entry and opens SalesReceiptsActivity.
            if(showMenuFor.equals("ClientSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("HomeFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("NextStepsFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("ShareAndEarnFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("InventorySummaryFrag")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("ExpensesSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("AccountSettingFragment") || showMenuFor.equals("HomeFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("DashboardSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }else if(showMenuFor.equals("SalesSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("ShareAndEarnFragment")){
                getActivity().startActivity(new Intent(getActivity(),CreateInvoiceActivity.class));
            }

        }else if(view.getId() == R.id.menu_option_three){
            // Slot three opens SalesReceiptsActivity on each screen that shows it; the sales
            // screen hides this slot.
            if(showMenuFor.equals("ClientSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("HomeFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("NextStepsFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("ShareAndEarnFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("InventorySummaryFrag")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("ExpensesSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("AccountSettingFragment") || showMenuFor.equals("HomeFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("DashboardSummaryFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }else if(showMenuFor.equals("ShareAndEarnFragment")){
                getActivity().startActivity(new Intent(getActivity(),SalesReceiptsActivity.class));
            }
        }
        // Runs after every branch, even when no activity was started, so any option tap closes the
        // sheet.
        dismiss();
    }

}
