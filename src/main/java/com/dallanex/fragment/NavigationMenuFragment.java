/*
 * Builds the side navigation menu: it highlights the chosen entry, sends clicks to the hosting
 * MainActivity and shows profile data read from AppPreferences. onCreateView reads the permission
 * level, finds the views, maps each option key to that entry's logo, background and title views,
 * sets the first tints and registers listeners. onActivityCreated then applies footer visibility,
 * and onStart fills in the profile text. A click sets selectedOption and restyles every mapped
 * entry through selectMenuOption, then either asks MainActivity to show that fragment or runs the
 * chat or logout path. The home entry joins the map only through addHomeTag, under whatever key
 * the caller passes.
 */
package com.dallanex.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowView;
import com.dallanex.R;
import com.dallanex.activity.MainActivity;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.PermissionUtility;

import java.util.HashMap;
import java.util.Set;

public class NavigationMenuFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rlHome, rlSales, rlExpenses, rlInventory, rlReports, rlClient, rlAccountSettings, rlLogout,
            rlFooter, rlShareEarn, rlHelp;

    private AvenirNextTextView tvUserInitialName, tvUserName, tvCompanyName, tvHome, tvSales, tvExpenses, tvItems, tvReports, tvClients, tvAccountSeting, tvRefer, tvHelp;

    private ImageView ivHomeLogo, ivSalesLogo, ivExpensesLogo, ivItemsLogo, ivReportsLogo, ivClientsLogo, ivAccountSettingLogo, ivReferLogo, ivHelpLogo;
    private ImageView ivHomeBg, ivSalesBg, ivExpensesBg, ivItemsBg, ivReportsBg, ivClientsBg, ivAccountSettingBg,ivReferBg;

    /**
     * Key of the last clicked entry. The same strings are map keys in prepareMenuOptionMeta and
     * are passed to MainActivity.showFragment, so a key renamed in one place must be renamed in
     * all of them.
     */
    private String selectedOption = "HomeFragment";

    /**
     * Read once in onCreateView; refreshUserDetails reapplies the footer rule with this stored
     * value rather than reading preferences again.
     */
    private int permissionLevel;

    private AppPreferences appPreferences;

    /**
     * Created lazily on the first help click and reused afterwards; it stays null until then,
     * which closeChatWindow reports as false.
     */
    private ChatWindowView fullScreenChatWindow;

    /**
     * Only entries present here are restyled by selectMenuOption; any entry not in the map keeps
     * the tint it last received from setDefaultColor.
     */
    private HashMap<String, MenuOptionMeta> menuOptionMetaMap;

    private String unSelectedOption = "HomeFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Preferences must exist before permissionLevel is read, and permissionLevel must be set
        // before initView, which uses it to hide the reports row.
        appPreferences = new AppPreferences(getActivity());

        permissionLevel = appPreferences.getUserPermissionLevel();

        // Inflated with no parent and not attached; the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_navigation_menu, null, false);

        // initView must run first because setDefaultColor and setListeners dereference the fields
        // it assigns, and they would throw on null views otherwise.
        initView(view);

        setDefaultColor();

        setListeners();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on rlFooter, which was assigned in onCreateView before this callback runs.
        applyPermission();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the fragment starts, so profile or business changes made on other screens
        // appear when the menu is shown again.
        setProfileData();
    }

    private void initView(View view) {

        rlReports = (RelativeLayout) view.findViewById(R.id.rl_reports);

        // Staff permission removes the reports row from layout; its click listener is still
        // registered, but a GONE view cannot be tapped.
        if (PermissionUtility.isStaffPermission(permissionLevel)) {
            rlReports.setVisibility(View.GONE);
        }

        rlFooter = (RelativeLayout) view.findViewById(R.id.footer);
        rlClient = (RelativeLayout) view.findViewById(R.id.rl_clients);
        rlAccountSettings = (RelativeLayout) view.findViewById(R.id.rl_account_settings);
        rlHome = (RelativeLayout) view.findViewById(R.id.rl_home);
        rlSales = (RelativeLayout) view.findViewById(R.id.rl_sales);
        rlInventory = (RelativeLayout) view.findViewById(R.id.rl_inventory);
        rlLogout = (RelativeLayout) view.findViewById(R.id.rl_logout);
        rlExpenses = (RelativeLayout) view.findViewById(R.id.rl_expenses);
        rlShareEarn = (RelativeLayout) view.findViewById(R.id.rl_share_earn);
        rlHelp = (RelativeLayout) view.findViewById(R.id.rl_help);


        tvCompanyName = (AvenirNextTextView) view.findViewById(R.id.tv_company_name);
        tvUserInitialName = (AvenirNextTextView) view.findViewById(R.id.tv_user_initial_name);
        tvUserName = (AvenirNextTextView) view.findViewById(R.id.tv_user_name);
        tvAccountSeting = (AvenirNextTextView) view.findViewById(R.id.tv_account_setting);
        tvHome = (AvenirNextTextView) view.findViewById(R.id.tv_home);
        tvSales = (AvenirNextTextView) view.findViewById(R.id.tv_sales);
        tvExpenses = (AvenirNextTextView) view.findViewById(R.id.tv_expenses);
        tvItems = (AvenirNextTextView) view.findViewById(R.id.tv_inventory);
        tvReports = (AvenirNextTextView) view.findViewById(R.id.tv_reports);
        tvClients = (AvenirNextTextView) view.findViewById(R.id.tv_clients);
        tvRefer = (AvenirNextTextView) view.findViewById(R.id.tv_refer);
        tvHelp = (AvenirNextTextView) view.findViewById(R.id.tv_help);

        ivAccountSettingLogo = (ImageView) view.findViewById(R.id.iv_account_setting_logo);
        ivHomeLogo = (ImageView) view.findViewById(R.id.iv_home_logo);
        ivSalesLogo = (ImageView) view.findViewById(R.id.iv_sales_logo);
        ivExpensesLogo = (ImageView) view.findViewById(R.id.iv_expenses_logo);
        ivItemsLogo = (ImageView) view.findViewById(R.id.iv_inventory_logo);
        ivReportsLogo = (ImageView) view.findViewById(R.id.iv_reports_logo);
        ivClientsLogo = (ImageView) view.findViewById(R.id.iv_client_logo);
        ivReferLogo = (ImageView) view.findViewById(R.id.iv_refer_logo);
        ivHelpLogo = (ImageView) view.findViewById(R.id.iv_help_logo);

        ivAccountSettingBg = (ImageView) view.findViewById(R.id.iv_account_setting_bg);
        ivHomeBg = (ImageView) view.findViewById(R.id.iv_home_bg);
        ivSalesBg = (ImageView) view.findViewById(R.id.iv_sales_bg);
        ivExpensesBg = (ImageView) view.findViewById(R.id.iv_expenses_bg);
        ivItemsBg = (ImageView) view.findViewById(R.id.iv_inventory_bg);
        ivReportsBg = (ImageView) view.findViewById(R.id.iv_reports_bg);
        ivClientsBg = (ImageView) view.findViewById(R.id.iv_client_bg);
        ivReferBg = (ImageView) view.findViewById(R.id.iv_refer_bg);

        // Must come after every findViewById above, because it copies these references into the
        // map; called earlier, it would store nulls and selectMenuOption would throw.
        prepareMenuOptionMeta();
    }

    private void applyPermission() {

        // The footer opens the subscription screen, so it is only shown when the permission level
        // allows subscribing.
        if (PermissionUtility.isSubscribeVisible(permissionLevel)) {
            rlFooter.setVisibility(View.VISIBLE);
        } else {
            rlFooter.setVisibility(View.GONE);
        }

    }

    private void setProfileData() {
        // With no stored user info, the name and company views keep their previous text; only the
        // initials are refreshed.
        UserInfoResponse userInfoResponse = appPreferences.getUserInfoResponse();
        if (userInfoResponse != null) {
            // First and last name joined by one space, e.g. first "A" and last "B" give "A B".
            String fullName = userInfoResponse.getFirstname() + " " + userInfoResponse.getLastname();
            tvUserName.setText(fullName);

            // A missing business, or one with an empty name, blanks the company text so no earlier
            // business name stays on screen.
            if (appPreferences.getCurrentBusiness() != null && !TextUtils.isEmpty(appPreferences.getCurrentBusiness().getBusinessName())) {
                String businessName = appPreferences.getCurrentBusiness().getBusinessName();
                tvCompanyName.setText(businessName);
            } else {
                tvCompanyName.setText("");
            }
        }

        // Initials come from AppUtility and are set whether or not user info is stored.
        String profileInitials = AppUtility.getProfileInitials(getActivity());
        tvUserInitialName.setText(profileInitials);
    }

    private void setListeners() {

        // The footer has its own listener and does not go through onClick, so it neither changes
        // selectedOption nor restyles entries.
        rlFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openSubscriptionScreen();
            }
        });

        // Every other row routes to onClick, which dispatches on the view id.
        rlHome.setOnClickListener(this);
        rlSales.setOnClickListener(this);
        rlExpenses.setOnClickListener(this);
        rlInventory.setOnClickListener(this);
        rlReports.setOnClickListener(this);
        rlClient.setOnClickListener(this);
        rlAccountSettings.setOnClickListener(this);
        rlShareEarn.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlLogout.setOnClickListener(this);
    }

    /**
     * Starting look before any click: home is tinted with the primary colour, and the listed
     * entries are grayed. Background visibility is left as the layout defines it.
     */
    private void setDefaultColor() {
        ivHelpLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent), PorterDuff.Mode.SRC_ATOP);
        tvHelp.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent));

        ivHomeLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        tvHome.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        ivClientsLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent), PorterDuff.Mode.SRC_ATOP);
        tvClients.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent));

        ivItemsLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent), PorterDuff.Mode.SRC_ATOP);
        tvItems.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent));

        ivSalesLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent), PorterDuff.Mode.SRC_ATOP);
        tvSales.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent));

        ivExpensesLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent), PorterDuff.Mode.SRC_ATOP);
        tvExpenses.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent));

        ivReportsBg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent), PorterDuff.Mode.SRC_ATOP);
        tvReports.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent));

        ivReferLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent), PorterDuff.Mode.SRC_ATOP);
        tvRefer.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent));
    }

    @Override
    public void onClick(View view) {

        // Cleared for help and logout, which run an action instead of showing a fragment.
        boolean openFragment = true;

        // Every row registered in setListeners has a case here, so selectedOption is always
        // reassigned for a row click.
        switch (view.getId()) {
            case R.id.rl_account_settings:
                selectedOption = "AccountSettingFragment";
                break;
            case R.id.rl_clients:
                selectedOption = "ClientSummaryFragment";
                break;
            case R.id.rl_expenses:
                selectedOption = "ExpensesSummaryFragment";
                break;
            case R.id.rl_help:
                openFragment = false;
                // An empty key matches no map entry, so selectMenuOption grays every entry while
                // the chat opens.
                selectedOption = "";
                openSupportChat();
                break;
            case R.id.rl_home:
                selectedOption = "HomeFragment";
                break;
            case R.id.rl_inventory:
                selectedOption = "InventorySummaryFrag";
                break;
            case R.id.rl_logout:
                openFragment = false;
                selectedOption = "";
                performLogout();
                break;
            case R.id.rl_reports:
                selectedOption = "DashboardSummaryFragment";
                break;
            case R.id.rl_sales:
                selectedOption = "SalesSummaryFragment";
                break;
            case R.id.rl_share_earn:
                selectedOption = "ShareAndEarnFragment";
                break;
        }

        // Restyles the menu before the fragment is shown; a null key here would throw, but every
        // case assigns a non-null string.
        selectMenuOption(selectedOption);

        // Requires the host activity to be MainActivity; any other host fails with a
        // ClassCastException on this cast.
        if (openFragment)
            ((MainActivity) getActivity()).showFragment(selectedOption);
    }

    /**
     * Closes the menu first. If no user info is stored, the chat is not opened and the closed menu
     * is the only effect.
     */
    private void openSupportChat() {
        ((MainActivity) getActivity()).closeNavigationMenu();
        UserInfoResponse userInfoResponse = appPreferences.getUserInfoResponse();
        if (userInfoResponse != null) {
            String fullName = userInfoResponse.getFirstname() + " " + userInfoResponse.getLastname();
            String email = userInfoResponse.getEmail();

            // The visitor name and email come from the stored user, built the same way as in
            // setProfileData.
            ChatWindowConfiguration config = new ChatWindowConfiguration("YOUR_LIVECHAT_LICENCE_NUMBER", "", fullName, email, null);
            startFullScreenChat(config);
        }


    }

    /**
     * The first call creates the window, attaches it to the activity, configures it and
     * initializes it. Later calls reuse that window and ignore the config passed in, so a changed
     * name or email does not reach the chat until the fragment is recreated.
     */
    public void startFullScreenChat(ChatWindowConfiguration config) {

        if (fullScreenChatWindow == null) {
            fullScreenChatWindow = ChatWindowView.createAndAttachChatWindowInstance(getActivity());
            fullScreenChatWindow.setUpWindow(config);
            fullScreenChatWindow.setUpListener(null);
            fullScreenChatWindow.initialize();
        }

        // Show chat window
        fullScreenChatWindow.showChatWindow();

        fullScreenChatWindow.isActivated();
    }

    /**
     * Returns false when no chat window was ever created, so the caller can handle the back press
     * itself. Otherwise it forwards back to the chat view and returns true, whether or not the
     * chat was showing.
     */
    public boolean closeChatWindow() {
        boolean isClosed = true;
        if (fullScreenChatWindow != null) {
            fullScreenChatWindow.onBackPressed();
        } else {
            isClosed = false;
        }
        return isClosed;
    }

    private void performLogout() {
        // The chat session is cleared before the app logout runs; after that the host activity is
        // finished.
        ChatWindowView.clearSession(getActivity());
        AppUtility.performLogout(getActivity());
        ((MainActivity) getActivity()).finish();
    }

    /**
     * Groups the three views that are restyled together for one menu entry.
     */
    private class MenuOptionMeta {
        ImageView ivLogo, ivBg;
        AvenirNextTextView tvTitle;
    }

    /**
     * Registers six entries under fixed keys; home is left out and is added later by addHomeTag.
     */
    private void prepareMenuOptionMeta() {

        menuOptionMetaMap = new HashMap<>();

        MenuOptionMeta accountSettingMenuOptionMeta = new MenuOptionMeta();
        accountSettingMenuOptionMeta.ivBg = ivAccountSettingBg;
        accountSettingMenuOptionMeta.ivLogo = ivAccountSettingLogo;
        accountSettingMenuOptionMeta.tvTitle = tvAccountSeting;
        menuOptionMetaMap.put("AccountSettingFragment", accountSettingMenuOptionMeta);

        MenuOptionMeta salesMenuOptionMeta = new MenuOptionMeta();
        salesMenuOptionMeta.ivBg = ivSalesBg;
        salesMenuOptionMeta.ivLogo = ivSalesLogo;
        salesMenuOptionMeta.tvTitle = tvSales;
        menuOptionMetaMap.put("SalesSummaryFragment", salesMenuOptionMeta);

        MenuOptionMeta expensesMenuOptionMeta = new MenuOptionMeta();
        expensesMenuOptionMeta.ivBg = ivExpensesBg;
        expensesMenuOptionMeta.ivLogo = ivExpensesLogo;
        expensesMenuOptionMeta.tvTitle = tvExpenses;
        menuOptionMetaMap.put("ExpensesSummaryFragment", expensesMenuOptionMeta);

        MenuOptionMeta itemsMenuOptionMeta = new MenuOptionMeta();
        itemsMenuOptionMeta.ivBg = ivItemsBg;
        itemsMenuOptionMeta.ivLogo = ivItemsLogo;
        itemsMenuOptionMeta.tvTitle = tvItems;
        menuOptionMetaMap.put("InventorySummaryFrag", itemsMenuOptionMeta);

        MenuOptionMeta reportsMenuOptionMeta = new MenuOptionMeta();
        reportsMenuOptionMeta.ivBg = ivReportsBg;
        reportsMenuOptionMeta.ivLogo = ivReportsLogo;
        reportsMenuOptionMeta.tvTitle = tvReports;
        menuOptionMetaMap.put("DashboardSummaryFragment", reportsMenuOptionMeta);

        MenuOptionMeta clientsMenuOptionMeta = new MenuOptionMeta();
        clientsMenuOptionMeta.ivBg = ivClientsBg;
        clientsMenuOptionMeta.ivLogo = ivClientsLogo;
        clientsMenuOptionMeta.tvTitle = tvClients;
        menuOptionMetaMap.put("ClientSummaryFragment", clientsMenuOptionMeta);

        MenuOptionMeta referMenuOptionMeta = new MenuOptionMeta();
        referMenuOptionMeta.ivBg = ivReferBg;
        referMenuOptionMeta.ivLogo = ivReferLogo;
        referMenuOptionMeta.tvTitle = tvRefer;
        menuOptionMetaMap.put("ShareAndEarnFragment", referMenuOptionMeta);
    }

    /**
     * Entry point for the host to call after user or permission data changes, since onStart alone
     * only refreshes on restart.
     */
    public void refreshUserDetails() {
        setProfileData();
        applyPermission();
    }

    /**
     * Keys are compared ignoring case, so "salessummaryfragment" highlights the sales entry. The
     * match gets a visible background and primary tint; every other entry gets an invisible
     * background and gray tint. An unknown or empty key grays all entries. The map must already be
     * built, so this can only run after onCreateView.
     */
    public void selectMenuOption(String selectedOptionName) {
        Set<String> keys = menuOptionMetaMap.keySet();
        if (keys != null) {
            for (String key : keys) {
                MenuOptionMeta menuOptionMeta = menuOptionMetaMap.get(key);
                if (selectedOptionName.equalsIgnoreCase(key)) {
                    menuOptionMeta.ivBg.setVisibility(View.VISIBLE);
                    menuOptionMeta.ivLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    menuOptionMeta.tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    menuOptionMeta.ivBg.setVisibility(View.INVISIBLE);
                    menuOptionMeta.ivLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent), PorterDuff.Mode.SRC_ATOP);
                    menuOptionMeta.tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4_transparent));
                }
            }
        }
    }

    public void addHomeTag(String tag) {
        // A null or empty tag changes nothing.
        if (TextUtils.isEmpty(tag))
            return;
        MenuOptionMeta homeOptionMenuOptionMeta = new MenuOptionMeta();
        homeOptionMenuOptionMeta.ivBg = ivHomeBg;
        homeOptionMenuOptionMeta.ivLogo = ivHomeLogo;
        homeOptionMenuOptionMeta.tvTitle = tvHome;
        // Reusing a tag replaces its earlier entry; the home views are then highlighted whenever
        // selectMenuOption receives this tag.
        menuOptionMetaMap.put(tag, homeOptionMenuOptionMeta);

        // Home and next steps share the same menu entry; keep only the current one
        if (tag.equalsIgnoreCase("HomeFragment")) {
            menuOptionMetaMap.remove("NextStepsFragment");
        } else if (tag.equalsIgnoreCase("NextStepsFragment")) {
            menuOptionMetaMap.remove("HomeFragment");
        }
    }

}
