/*
 * Hosts the main screen: a header, a navigation drawer, a business picker and a four-tab footer,
 * with one content fragment at a time swapped into the main container by name. Startup chains
 * three authenticated Volley GET requests: user info, then goals, then next-step counters. The
 * counter response decides whether home shows the next-steps fragment or the regular home
 * fragment, and user info also starts a subscription fetch whose body is stored in preferences.
 * The callbacks share state through fields (goalResponse, nextStepCounterResponse,
 * currentFragment) and through AppPreferences, which must exist before initView runs. A local
 * broadcast asking for a goal update restarts the chain from the goals request.
 */
package com.dallanex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.Notification.AppNotification;
import com.dallanex.R;
import com.dallanex.adapter.MoreBusinessAdapter;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.AccountSettingFragment;
import com.dallanex.fragment.ClientSummaryFragment;
import com.dallanex.fragment.CongratulationsFragment;
import com.dallanex.fragment.DashboardSummaryFragment;
import com.dallanex.fragment.ExpensesSummaryFragment;
import com.dallanex.fragment.HomeFragment;
import com.dallanex.fragment.HomeNewFragment;
import com.dallanex.fragment.InventorySummaryFragment;
import com.dallanex.fragment.NavigationMenuFragment;
import com.dallanex.fragment.NextStepsFragment;
import com.dallanex.fragment.RatingDialogFragment;
import com.dallanex.fragment.SalesSummaryFragment;
import com.dallanex.fragment.ShareAndEarnFragment;
import com.dallanex.fragment.UserAppProgressFragment;
import com.dallanex.fragment.bottomsheets.MainMenuBottomSheet;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.GetGoalResponse;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.model.pojo.NextStepCounterResponse;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Tag for the Log output written by the request callbacks.
     */
    private static final String TAG = "MainActivity";

    /**
     * Drawer content fragment, looked up from the layout rather than created here; the tab
     * listeners and the counter response keep its highlighted option in step with the content
     * being shown.
     */
    private NavigationMenuFragment navigationMenuFragment;
    private ImageView ivHamburger;

    private DrawerLayout drawerNavigationMenu;

    private AppPreferences appPreferences;

    private ProgressBar progressBar;

    private RatingDialogFragment ratingDialogFragment;

    private Spinner spinnerMoreBusiness;
    private AvenirNextTextView tvProfileInitials;
    private MoreBusinessAdapter moreBusinessAdapter;

    private RelativeLayout rlDashBoard;
    private RelativeLayout rlHome;
    private RelativeLayout rlSales;
    private RelativeLayout rlItems;

    private LinearLayout llProfileInitials;

    private ImageView ivHome;
    private ImageView ivDashboard;
    private ImageView ivSales;
    private ImageView ivItems;
    private ImageView ivMainAdd;
    private AvenirNextTextView tvTitle;

    private AvenirNextTextView tvHome;
    private AvenirNextTextView tvDashboard;
    private AvenirNextTextView tvSales;
    private AvenirNextTextView tvItems;

    /**
     * Name last passed through showFragment, after any home-to-next-steps redirect; the plus
     * button uses it as the tag of the bottom sheet it opens. Holds "HomeFragment" until the first
     * fragment is shown.
     */
    private String currentFragment = "HomeFragment";

    /**
     * Last parsed user-info response, overwritten on each user-info call and left null when
     * parsing fails.
     */
    private UserInfoResponse userInfoResponse;

    /**
     * Goal data from the goals request, handed to HomeNewFragment when the home content is built;
     * null until that request succeeds.
     */
    private GetGoalResponse goalResponse;

    /**
     * True for the 2000 ms after a first back press; a second press inside that window lets the
     * activity close.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Cached permission level, read again from preferences each time applyPermissions runs.
     */
    private int permissionLevel;

    /**
     * Counts from the next-step counter request; while this is null, isDisplayNextStep reports
     * true, so home shows next steps.
     */
    private NextStepCounterResponse nextStepCounterResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setAppNotificationUserDetails();

        // Must be created before initView, because initView ends in applyPermissions, which reads
        // the permission level through this object.
        appPreferences = new AppPreferences(this);

        permissionLevel = appPreferences.getUserPermissionLevel();

        initView();

        // Set only after initView has found the spinner; the adapter's popup is reloaded whenever
        // user info arrives or a business is picked.
        moreBusinessAdapter = new MoreBusinessAdapter(this);
        spinnerMoreBusiness.setAdapter(moreBusinessAdapter);

        setListeners();

        // Starts the startup chain; its success path goes on to goals, counters and subscription,
        // and the counter response finally picks the home content.
        calTrueUserInfoApi();

        // Paired with the unregister in onDestroy; the receiver only acts on intents whose
        // "message" extra is "Update Goal".
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(updateGoalReceiver, new IntentFilter("custom-event-name"));

        showRatingDialog();
    }

    private void setAppNotificationUserDetails() {
        AppNotification appNotification = new AppNotification(this);
        appNotification.setUserData();
    }

    private boolean isNewUser() {
        return getIntent().getBooleanExtra("NEW_USER", false);
    }

    private void changeNewUserStatus() {
        Intent intent = getIntent();
        intent.putExtra("NEW_USER", false);
        setIntent(intent);
    }

    private String getBusinessIdForNewUser() {
        if( isNewUser() ) {
            Integer businessId = getIntent().getIntExtra("BUSINESS_ID", -1);

            if( businessId != null && businessId != -1 )
                return businessId.toString();
        }

        return "";
    }

    public void showRatingDialog() {
        // Show the rating dialog on the tenth app open.
        int appOpenCount = appPreferences.getAppOpenCount();

        // The test is equality, so the dialog appears on that single open and not on later ones;
        // setCancelable(false) stops back presses and outside taps from dismissing it.
        if( appOpenCount == 10 ) {
            ratingDialogFragment = new RatingDialogFragment();
            ratingDialogFragment.setCancelable(false);
            ratingDialogFragment.show(getSupportFragmentManager(), "RatingDialogFragment");
        }
    }

    /**
     * Dereferences the views found by initView, so it must run after it; onCreate keeps that
     * order.
     */
    private void setListeners() {
        rlHome.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The home tab does not build a fragment itself. It fetches the counters
                        // again, and the response then shows either next steps or home.
                        callNextStepcounterApi();
                    }
                });

        rlSales.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // showFragment sets the title and footer colours; the drawer is then told
                        // to highlight the same name string.
                        showFragment(SalesSummaryFragment.class.getSimpleName());

                        navigationMenuFragment.selectMenuOption(SalesSummaryFragment.class.getSimpleName());
                    }
                });

        rlDashBoard.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // displaying selected image first
                        ivDashboard.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                        ivHome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_ATOP);
                        ivSales.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);

                        // showFragment repaints all four footer icons and labels again through
                        // changeFooterColor.
                        showFragment(DashboardSummaryFragment.class.getSimpleName());

                        navigationMenuFragment.selectMenuOption(DashboardSummaryFragment.class.getSimpleName());
                    }
                });

        rlItems.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivItems.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                        ivDashboard.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                        ivHome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_ATOP);
                        ivSales.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);

                        // The inventory tab uses the literal "InventorySummaryFrag", not a class
                        // name; showFragment and changeFooterColor match the same literal, and a
                        // different string would fall to their default branches.
                        showFragment( "InventorySummaryFrag" );

                        navigationMenuFragment.selectMenuOption( "InventorySummaryFrag" );
                    }
                });

        ivMainAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the add menu as a bottom sheet tagged with the name of the current
                        // content.
                        showMenu(currentFragment);
                    }
                });

        llProfileInitials.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The profile initials are the visible trigger for this spinner, which
                        // holds the list of businesses.
                        spinnerMoreBusiness.performClick();
                    }
                });

        ivHamburger.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawerNavigationMenu.openDrawer(Gravity.START);
                    }
                });

        spinnerMoreBusiness.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // The item is read back from the spinner's adapter. A null item skips the
                        // refresh, but the popup is still reloaded below.
                        BusinessItem item = (BusinessItem) spinnerMoreBusiness.getAdapter().getItem(position);

                        if( item != null ) {
                            // Saved first because calTrueUserInfoApi and the requests it chains
                            // read the current business id from preferences.
                            appPreferences.saveCurrentBusiness(item);

                            calTrueUserInfoApi();

                            // Re-applies visibility with the level stored now; the user-info
                            // response applies it once more when it arrives.
                            applyPermissions();
                        }

                        moreBusinessAdapter.reloadPopup();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
    }

    /**
     * Resolves every view by id and finishes with applyPermissions, so appPreferences must already
     * be set.
     */
    private void initView() {
        navigationMenuFragment = (NavigationMenuFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_menu);

        ivHamburger = findViewById(R.id.iv_hamburger);

        rlDashBoard = findViewById(R.id.rl_dashboard);
        rlHome = findViewById(R.id.rl_home);
        rlSales = findViewById(R.id.rl_sales);

        ivDashboard = findViewById(R.id.iv_dashboard);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        ivSales = findViewById(R.id.iv_sales);
        ivItems = findViewById(R.id.iv_items);

        progressBar = findViewById(R.id.progress_bar);

        tvDashboard = findViewById(R.id.tv_dashboard);
        tvSales = findViewById(R.id.tv_sales);
        tvHome = findViewById(R.id.tv_home);
        tvItems = findViewById(R.id.tv_items);
        tvProfileInitials = findViewById(R.id.tv_user_initial_name);

        drawerNavigationMenu = findViewById(R.id.drawer_navigation);

        rlItems = findViewById(R.id.rl_items);

        llProfileInitials = findViewById(R.id.ll_user_profile);

        ivMainAdd = findViewById(R.id.iv_main_add);
        tvTitle = findViewById(R.id.tv_header_title);

        spinnerMoreBusiness = findViewById(R.id.spinner_more_business);

        applyPermissions();
    }

    /**
     * Without the all-report permission the reports tab is GONE, so the other tabs close the gap;
     * without the home-plus permission the plus button is INVISIBLE and keeps its space. Both come
     * back when the level allows them.
     */
    private void applyPermissions() {
        permissionLevel = appPreferences.getUserPermissionLevel();

        if( ! PermissionUtility.isAllReportVisible(permissionLevel) ) {
            rlDashBoard.setVisibility(View.GONE);
        } else {
            rlDashBoard.setVisibility(View.VISIBLE);
        }

        if( ! PermissionUtility.isHomePlusVisible(permissionLevel) ) {
            ivMainAdd.setVisibility(View.INVISIBLE);
        } else {
            ivMainAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the main container with a plain HomeFragment and leaves the title and footer
     * untouched, unlike showFragment.
     */
    private void showHomeFragment() {
        HomeFragment fragment = new HomeFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, fragment);
        transaction.commit();
    }

    /**
     * Same direct replace for the account screen, with no title or footer change.
     */
    private void showAccountFragment() {
        AccountSettingFragment fragment = new AccountSettingFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, fragment);
        transaction.commit();
    }

    /**
     * Removes any dialog already held under CongratulationsFragment.TAG in the same transaction
     * before showing the new one, so only one copy exists; the back-stack entry lets back dismiss
     * it.
     */
    private void showCongratulationsDialog() {
        CongratulationsFragment fragment = new CongratulationsFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag(CongratulationsFragment.TAG);

        if( prev != null ) {
            fragmentTransaction.remove(prev);
        }

        fragmentTransaction.addToBackStack(null);

        fragment.show(fragmentTransaction, CongratulationsFragment.TAG);
    }

    /**
     * Same remove-then-show pattern as the congratulations dialog, keyed by this class's simple
     * name.
     */
    private void showUserProgressDialog() {
        UserAppProgressFragment fragment = new UserAppProgressFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment prev = getSupportFragmentManager()
                .findFragmentByTag(UserAppProgressFragment.class.getSimpleName());

        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        fragmentTransaction.addToBackStack(null);

        fragment.show(fragmentTransaction, UserAppProgressFragment.class.getSimpleName());
    }

    /**
     * Returns false only when counts are loaded, both are above zero and a current business is
     * saved; null counts count as zero. Traced: 3 products and 0 invoices gives true, 2 products
     * and 5 invoices with a saved business gives false, and no counts yet gives true.
     */
    private boolean isDisplayNextStep() {
        if( nextStepCounterResponse != null ) {
            // Next steps stay visible until there is at least one product and one invoice.
            Integer totalNumberOfInvoices = nextStepCounterResponse.getTotalNumberOfInvoices();
            totalNumberOfInvoices = totalNumberOfInvoices == null ? 0 : totalNumberOfInvoices;

            Integer numberOfProducts = nextStepCounterResponse.getNumberOfProducts();
            numberOfProducts = numberOfProducts == null ? 0 : numberOfProducts;

            BusinessItem businessItem = appPreferences.getCurrentBusiness();

            if( ( numberOfProducts > 0 ) && ( totalNumberOfInvoices > 0 ) && ( businessItem != null ) ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Maps a name to a fragment and header title, then replaces the main container. An
     * unrecognised name keeps the HomeNewFragment and home title set before the switch.
     */
    public void showFragment(String fragmentName) {
        Fragment fragment = new HomeNewFragment();

        String title = getString(R.string.home);

        // A request for home becomes next steps while isDisplayNextStep holds, and that new name
        // is the one stored, coloured and built.
        if( fragmentName.equalsIgnoreCase(HomeFragment.class.getSimpleName()) ) {
            if( isDisplayNextStep() ) {
                fragmentName = NextStepsFragment.class.getSimpleName();
            }
        }

        currentFragment = fragmentName;

        // Closes the drawer so that a choice made from it reveals the new content.
        closeNavigationMenu();

        switch (fragmentName) {
            case "HomeFragment":
                title = getString(R.string.home);
                // goalResponse may still be null here if the goals request has not returned.
                fragment = new HomeNewFragment();
                ((HomeNewFragment) fragment).setGoalResponse(goalResponse);
                break;

            case "ClientSummaryFragment":
                title = getString(R.string.title_client);
                fragment = new ClientSummaryFragment();
                break;

            case "DashboardSummaryFragment":
                title = getString(R.string.reports);
                fragment = new DashboardSummaryFragment();
                break;

            case "InventorySummaryFrag":
                title = getString(R.string.inventory);
                fragment = new InventorySummaryFragment();
                break;

            case "SalesSummaryFragment":
                title = getString(R.string.sales_title);
                fragment = new SalesSummaryFragment();
                break;

            case "AccountSettingFragment":
                title = getString(R.string.account_title);
                fragment = new AccountSettingFragment();
                break;

            case "ExpensesSummaryFragment":
                title = getString(R.string.expenses);
                fragment = new ExpensesSummaryFragment();
                break;

            case "NextStepsFragment":
                title = getString(R.string.home);
                // The counter data may still be null if next steps is reached before the counter
                // request succeeds.
                fragment = new NextStepsFragment();
                ((NextStepsFragment) fragment).setCounterResponse(nextStepCounterResponse);
                break;

            case "ShareAndEarnFragment":
                title = getString(R.string.refer_and_earn);
                fragment = new ShareAndEarnFragment();
                break;
        }

        changeFooterColor(fragmentName);

        tvTitle.setText(title);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, fragment);
        // commitAllowingStateLoss lets this run from network callbacks that arrive after the
        // activity has saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Paints the tab that matches the name in colorPrimary and the other three in gray_3. Next
     * steps lights the home tab, while client summary and any unlisted name leave all four grey.
     */
    private void changeFooterColor(String fragmentName) {
        switch (fragmentName) {
            case "HomeFragment":
            case "NextStepsFragment":
                ivHome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                ivSales.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivDashboard.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivItems.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_ATOP);

                tvHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                tvDashboard.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvSales.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvItems.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                break;

            case "ClientSummaryFragment":
                ivHome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivSales.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivDashboard.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivItems.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_ATOP);

                tvHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvDashboard.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvSales.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvItems.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                break;

            case "DashboardSummaryFragment":
                ivHome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivDashboard.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                ivSales.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivItems.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_ATOP);

                tvHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvDashboard.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                tvSales.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvItems.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                break;

            case "SalesSummaryFragment":
                ivHome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivSales.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                ivDashboard.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivItems.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_ATOP);

                tvHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvDashboard.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvSales.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                tvItems.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                break;

            case "InventorySummaryFrag":
                ivHome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_ATOP);
                ivItems.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                ivSales.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivDashboard.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);

                tvHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvItems.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                tvSales.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvDashboard.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                break;

            default:
                ivHome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivSales.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivDashboard.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_IN);
                ivItems.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.gray_3), PorterDuff.Mode.SRC_ATOP);

                tvHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvDashboard.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvSales.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                tvItems.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gray_3));
                break;
        }
    }

    /**
     * Any fragment already registered under the tag is removed in the same transaction before the
     * sheet is shown. The back-stack entry lets back close the sheet.
     */
    private void showMenu(String fragmentName) {
        MainMenuBottomSheet menuBottomSheet = new MainMenuBottomSheet();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        //Remove previous fragment already exists.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(fragmentName);
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        fragmentTransaction.addToBackStack(null);
        menuBottomSheet.show(fragmentTransaction, fragmentName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both ids become text through string concatenation. For a new user the business id comes from
     * the launch intent instead, and it may be empty.
     */
    private void calTrueUserInfoApi() {
        String teamMemberUserId = "" + appPreferences.getTeamMemberUserId();
        String businessId = "" + appPreferences.getCurrentBusinessId();

        businessId = isNewUser() ? getBusinessIdForNewUser() : businessId;

        // Hidden again in both the success and the error listener.
        progressBar.setVisibility(View.VISIBLE);

        String url = AppUrl.SERVER_URL_ACCOUNT_TRUE_USER_INFO +
                "?teammemberuserid=" + teamMemberUserId +
                "&businessid=" + businessId;

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);

                        Log.i(TAG, response.toString());
                        // Storing the response, updating initials, permissions and the popup, and
                        // requesting goals all happen only when this parse succeeds.
                        userInfoResponse = JSONParser.parseJsonToObject(response.toString(), UserInfoResponse.class);

                        if( userInfoResponse != null ) {
                            // The raw response text is stored, not the parsed object.
                            appPreferences.saveUserInfoResponse(response.toString());

                            if( isNewUser() ) {
                                // For a new user, the businesses in this response become the
                                // stored list and the first becomes current, before goals are
                                // requested with the current business id.
                                saveBusinessForNewUser(userInfoResponse);
                            }

                            String initials = AppUtility.getProfileInitials(MainActivity.this);
                            tvProfileInitials.setText( initials );

                            applyPermissions();

                            moreBusinessAdapter.reloadPopup();

                            callGetGoalsApi();
                        }

                        // Cleared after the first response, whether or not it parsed, so later
                        // refreshes use the stored business id.
                        if( isNewUser() ) {
                            changeNewUserStatus();
                        }

                        if( navigationMenuFragment != null ) {
                            navigationMenuFragment.refreshUserDetails();
                        }

                        // The subscription request runs after every user-info response, including
                        // one that failed to parse.
                        getSubscription();

                        if( userInfoResponse != null ) {
                            Log.i(TAG, userInfoResponse.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);

                        String errorMsg = getString(R.string.something_went_wrong);

                        // A 401 logs out and finishes this activity, so no toast is shown.
                        if( error != null && error.networkResponse != null &&
                                error.networkResponse.statusCode == 401 ) {
                            // Perform logout and finish the current instance.
                            AppUtility.performLogout(MainActivity.this);
                            finish();
                            return;
                        }

                        // For a 400 with a body, the body is parsed as an ErrorMessageResponse and
                        // a non-empty message replaces the generic text; any exception while
                        // parsing keeps the generic text.
                        if( error != null && error.networkResponse != null &&
                                error.networkResponse.data != null &&
                                error.networkResponse.statusCode == 400 ) {
                            try {
                                String json = new String(error.networkResponse.data);
                                ErrorMessageResponse errorMessageResponse =
                                        JSONParser.parseJsonToObject(json, ErrorMessageResponse.class);

                                if( errorMessageResponse != null && ! TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                    errorMsg = errorMessageResponse.getErrorMessage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        AppUtility.showToast(MainActivity.this, errorMsg, false);
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request here sends the auth header built from the stored access token and
                // declares a JSON content type.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches goals for the user id and current business. On success the listener stores
     * goalResponse and moves on to the counter request, so a goal refresh also chooses the home
     * content again.
     */
    public void callGetGoalsApi() {
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_GOAL +
                "?userid=" + appPreferences.getUserId() +
                "&businessid=" + appPreferences.getCurrentBusinessId();

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                goalsResponseListener,
                goalsErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Raw-typed listener: the response object is turned back into text before parsing, and only a
     * non-null parse continues to the counter request.
     */
    private Response.Listener goalsResponseListener =
            new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    Log.i(TAG, response.toString() );
                    goalResponse = (GetGoalResponse) JSONParser.parseJsonToObject
                            (response.toString(), GetGoalResponse.class);

                    if( goalResponse != null ) {
                        Log.i(TAG, goalResponse.toString() );

                        callNextStepcounterApi();
                    }
                }
            };

    /**
     * Handles errors like the user-info listener, including finishing the activity on a 401.
     */
    private Response.ErrorListener goalsErrorListener =
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMsg = getString(R.string.something_went_wrong);
                    // Check for unauthorized request.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        // Perform logout and finish the current instance.
                        AppUtility.performLogout(MainActivity.this);
                        finish();
                        return;
                    }

                    if (error != null && error.networkResponse != null && error.networkResponse.data != null
                            && error.networkResponse.statusCode == 400) {
                        try {
                            String json = new String(error.networkResponse.data);
                            ErrorMessageResponse errorMessageResponse =
                                    JSONParser.parseJsonToObject(json, ErrorMessageResponse.class);

                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMsg = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    AppUtility.showToast(MainActivity.this, errorMsg, false);
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Close chat window.
        if (navigationMenuFragment.closeChatWindow())
            return;

        // Check if user had pressed backButton twice to exit.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // if not, then set doubleBackToExitPressedOnce -> true
        doubleBackToExitPressedOnce = true;
        // The reset below is posted with a new Handler on the thread handling back presses, and it
        // clears the flag after 2000 ms.
        Toast.makeText(this, getString(R.string.click_back_again), Toast.LENGTH_SHORT).show();

        // Set doubleBackToExitPressedOnce -> false after 2 seconds, to allow the user to press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Closes every drawer open in the layout, not only the navigation menu.
     */
    public void closeNavigationMenu() {
        drawerNavigationMenu.closeDrawers();
    }

    public void openSubscriptionScreen() {
        Intent intent = new Intent(this, SubscriptionFeatureActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the subscription for the current business and user, and stores a successful body
     * unchanged in preferences. A 401 logs out but, unlike the user-info and goals listeners, does
     * not finish this activity.
     */
    private void getSubscription() {
        String url = AppUrl.SERVER_URL_ACCOUNT_USER_GET_SUBSCRIPTION_BY_USER_ID+
                "?businessid="+ appPreferences.getCurrentBusinessId()
                + "&UserId=" + appPreferences.getUserId();

        Log.d("Url", "" + url);

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if( response != null ) {
                            appPreferences.saveUserPlanResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMsg = getString(R.string.something_went_wrong);
                        // Check for unauthorized request.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            // Perform logout.
                            AppUtility.performLogout(MainActivity.this);
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null
                                && error.networkResponse.statusCode == 400) {
                            try {
                                String json = new String(error.networkResponse.data);
                                ErrorMessageResponse errorMessageResponse =
                                        JSONParser.parseJsonToObject(json, ErrorMessageResponse.class);

                                if (errorMessageResponse != null && TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                    errorMsg = errorMessageResponse.getErrorMessage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Counters are fetched again only while isDisplayNextStep holds; once both counts are
     * positive, coming back to the activity sends no request.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // Refresh the counters while next steps are still shown.
        if( isDisplayNextStep() ) {
            callNextStepcounterApi();
        }
    }

    private void callNextStepcounterApi() {

        // The ids go into the query string and also into a JSON body built from the same values.
        String url = AppUrl.DATA_FOR_DASHBOARD
                + "?userid=" + appPreferences.getUserId()
                + "&businessid=" + appPreferences.getCurrentBusinessId();


        Map<String, Object> params = new HashMap<>();
        params.put("userid", appPreferences.getUserId());
        params.put("businessid", appPreferences.getCurrentBusinessId());
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET,
                        url,
                        jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // getInt throws JSONException when a key is missing or not
                                    // numeric. The catch then leaves nextStepCounterResponse
                                    // unchanged and shows no fragment.
                                    Integer numberOfInvoicesCreated = response.getInt("NumberofInvoicesCreated");
                                    Integer totalNumberofInvoices = response.getInt("TotalNumberofInvoices");
                                    Integer numberofProducts = response.getInt("NumberofProducts");
                                    Integer numberofClients = response.getInt("NumberofClients");
                                    Integer numberofExpenses = response.getInt("NumberofExpenses");
                                    Integer numberofProductsUpdated = response.getInt("NumberofProductsUpdated");

                                    // A new object replaces the previous counts entirely rather
                                    // than updating them.
                                    nextStepCounterResponse = new NextStepCounterResponse();

                                    nextStepCounterResponse.setNumberOfInvoiceCreated(numberOfInvoicesCreated);
                                    nextStepCounterResponse.setTotalNumberOfInvoices(totalNumberofInvoices);
                                    nextStepCounterResponse.setNumberOfProducts(numberofProducts);
                                    nextStepCounterResponse.setNumberOfClients(numberofClients);
                                    nextStepCounterResponse.setNumberOfExpenses(numberofExpenses);
                                    nextStepCounterResponse.setNumberOfProductsUpdated(numberofProductsUpdated);

                                    // Decided with the new counts: 0 products shows next steps,
                                    // while 4 products and 2 invoices with a saved business shows
                                    // home. The drawer gets the same name as its home tag and its
                                    // selection.
                                    if( isDisplayNextStep() ) {
                                        showFragment(NextStepsFragment.class.getSimpleName());
                                        navigationMenuFragment.addHomeTag(NextStepsFragment.class.getSimpleName());
                                        navigationMenuFragment.selectMenuOption(NextStepsFragment.class.getSimpleName());
                                    } else {
                                        // showFragment checks isDisplayNextStep again for the home
                                        // name, which agrees with the branch taken here.
                                        showFragment(HomeFragment.class.getSimpleName());
                                        navigationMenuFragment.addHomeTag(HomeFragment.class.getSimpleName());
                                        navigationMenuFragment.selectMenuOption(HomeFragment.class.getSimpleName());
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A 401 logs out without finishing; a 400 body with a message replaces the
                        // generic toast text.
                        String errorMsg = getString(R.string.something_went_wrong);
                        // Check for unauthorized request.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            // Perform logout.
                            AppUtility.performLogout(MainActivity.this);
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null
                                && error.networkResponse.statusCode == 400) {
                            try {
                                String json = new String(error.networkResponse.data);
                                ErrorMessageResponse errorMessageResponse =
                                        JSONParser.parseJsonToObject(json, ErrorMessageResponse.class);

                                if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                    errorMsg = errorMessageResponse.getErrorMessage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        AppUtility.showToast(MainActivity.this, errorMsg, false);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Receives the local broadcast registered in onCreate; the "message" extra is compared
     * ignoring case.
     */
    private BroadcastReceiver updateGoalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("message");

            if( msg.equalsIgnoreCase("Update Goal")) {
                callGetGoalsApi();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate, so the
        // broadcast manager stops holding this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateGoalReceiver);
        super.onDestroy();
    }

    /**
     * Copies the business list into the stored login response and saves it again as JSON, skipping
     * this when no login response is stored. If the list is not empty, its first business becomes
     * current; a null or empty list leaves the current business as it was.
     */
    private void saveBusinessForNewUser(UserInfoResponse userInfoResponse) {
        if( userInfoResponse != null ) {
            LoginResponse loginResponse = appPreferences.getLoginResponse();

            ArrayList<BusinessItem> businesses = userInfoResponse.getBusinesslist();

            if( loginResponse != null ) {
                loginResponse.setAllBusinesses(businesses);
                String loginResponseJson = JSONParser.convertObjecToJson(loginResponse);

                appPreferences.saveLoginResponse(loginResponseJson);
            }

            if( businesses != null && businesses.size() > 0 ) {
                // Use the first business as the current one.
                BusinessItem businessItem = businesses.get(0);

                // Save current selected business.
                appPreferences.saveCurrentBusiness(businessItem);
            }
        }
    }
}
