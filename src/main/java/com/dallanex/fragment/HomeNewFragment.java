/*
 * Builds the home screen, which has a monthly business goal panel, shortcut tiles to other
 * screens, and a list of this month's sales invoices fetched over the network. onCreateView reads
 * the user's permission level and binds the views, hiding goal controls for viewer and staff
 * levels. onViewCreated then wires the click handlers, attaches the list adapter, fills the goal
 * panel from goalResponse and starts the invoice request. Goal data reaches this class only
 * through setGoalResponse, so it must be set before the view is created to be drawn. Screens
 * launched with request code 100 lead to a goal refresh through MainActivity on success, and
 * screens launched with code 101 reload the invoice list.
 */
package com.dallanex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.activity.CreateInvoiceActivity;
import com.dallanex.activity.InvoiceDetailActivity;
import com.dallanex.activity.MainActivity;
import com.dallanex.activity.ReceiptsDetailActivity;
import com.dallanex.activity.SalesReceiptsActivity;
import com.dallanex.activity.SetBusinessGoalActivity;
import com.dallanex.adapter.SalesSummaryAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.GetGoalResponse;
import com.dallanex.model.pojo.SalesAllInvoicesResponse;
import com.dallanex.model.pojo.SalesInvoice;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as the invoice list's item click listener and routes each tap to a detail screen chosen by
 * invoice type.
 */
public class HomeNewFragment extends Fragment implements OnRecyclerViewItemClickedListener {

   /**
    * Used as the log tag when the raw invoice response is printed.
    */
   public static final String TAG = "HomeFragment";
   private RelativeLayout rlGoalProgress, rlGoalStatus;
   private RelativeLayout rlSendInvoices, rlCreateReceipts,
           rlTrackExpenses, rlTrackInventory,
           rlManageClients, rlReviewReports,
           rlReviewGoal;

   /**
    * Stays null until setGoalResponse is called. While it is null, setDataToUI leaves the goal
    * panel as laid out, and both goal entry points open the goal screen without preset extras.
    */
   private GetGoalResponse goalResponse;
   private AvenirNextTextView tvBusinessGoalAmount, tvBusinessGoalReachedAmount;
   private AvenirNextTextView tvBusinessGoalReachedPercent, tvUpdateGoal;
   private AvenirNextTextView tvTotalSaleGoal;
   private ProgressBar goalProgressBar;
   private AvenirNextButton btnEnterBusinessGoals;
   private LinearLayout ll1;
   /**
    * Starts empty and is handed to the adapter in displayItems. Each successful non-empty response
    * replaces this reference with the parsed list rather than adding to it.
    */
   private ArrayList<SalesInvoice> allInvoices = new ArrayList<>();
   private ArrayList<SalesInvoice> allReceipts = new ArrayList<>();
   /**
    * A new empty list is made on page 1 and whenever a response has no invoices. Only the
    * empty-response branch passes it to the adapter.
    */
   private ArrayList<SalesInvoice> allSalesItem;
   /**
    * Sent as the page number in the request URL. Nothing in this class changes it, so every fetch
    * asks for page 1.
    */
   private Integer currentPage = 1;
   private Integer totalPage = currentPage;
   private Integer limit = 10;
   private String invoiceSortOrder = "descending";
   private RecyclerView rvRecentTransaction;
   private SalesSummaryAdapter adapter;
   private ProgressBar progressBar;
   private AvenirNextButton tvShowLess;

   private final Integer INVOICE = totalPage;
   private Integer currentSelectedTab = INVOICE;
   private Boolean userSelection = false;

   private AppPreferences appPreferences;
   /**
    * Read once in onCreateView before initView runs, because initView and setDataToUI use it to
    * hide goal controls.
    */
   private int permissionLevel;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching to the container, because the fragment framework adds the
      // returned view itself.
      View view = inflater.inflate(R.layout.fragment_new_home, container, false);
      // The preferences and permission level must be loaded before initView, which reads
      // permissionLevel to choose which goal views to hide.
      appPreferences = new AppPreferences(getActivity());
      permissionLevel = appPreferences.getUserPermissionLevel();
      initView(view);
      return view;
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Order matters here. Listeners need the views bound in initView, and the adapter must be
      // attached before getAllInvoices, whose response callback calls adapter methods.
      setListeners();
      displayItems();
      setDataToUI();
      getAllInvoices(invoiceSortOrder);
   }

   private void initView(View view) {
      rlGoalStatus = view.findViewById(R.id.rl_goal_status);
      tvUpdateGoal = view.findViewById(R.id.tv_update_goal);
      ll1 = view.findViewById(R.id.ll1);
      // Viewer level hides ll1 and the update-goal link, and staff level hides the whole goal
      // status block. Any other level keeps both visible.
      if (PermissionUtility.isViewerPermission(permissionLevel)) {
         ll1.setVisibility(View.GONE);
         tvUpdateGoal.setVisibility(View.GONE);
      } else if (PermissionUtility.isStaffPermission(permissionLevel)) {
         rlGoalStatus.setVisibility(View.GONE);
      }

      rlGoalProgress = view.findViewById(R.id.rl_goal_progress);
      rlSendInvoices = view.findViewById(R.id.rl_send_invoices);
      rlCreateReceipts = view.findViewById(R.id.rl_create_receipts);
      rlTrackExpenses = view.findViewById(R.id.rl_track_expenses);
      rlTrackInventory = view.findViewById(R.id.rl_track_inventory);
      rlManageClients = view.findViewById(R.id.rl_manage_clients);
      rlReviewReports = view.findViewById(R.id.rl_review_report);
      rlReviewGoal = view.findViewById(R.id.rl_review_goal);
      btnEnterBusinessGoals = view.findViewById(R.id.btn_review_goal);
      tvBusinessGoalAmount = view.findViewById(R.id.tv_total_goal);
      tvBusinessGoalReachedAmount = view.findViewById(R.id.tv_amount);
      tvBusinessGoalReachedPercent = view.findViewById(R.id.tv_goal_percent);
      goalProgressBar = view.findViewById(R.id.progressBar);
      progressBar = view.findViewById(R.id.progress_bar);
      tvTotalSaleGoal = view.findViewById(R.id.tv_total_sales_goal);
      rvRecentTransaction = view.findViewById(R.id.rv_recent_transaction);
      tvShowLess = view.findViewById(R.id.tv_show_less);
   }

   private void setListeners() {
      btnEnterBusinessGoals.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intentSetGoal = new Intent(getActivity(),
                    SetBusinessGoalActivity.class);
            // Preset extras are sent only when a positive monthly target exists, so the goal
            // screen opens empty when no goal is set yet. Request code 100 makes onActivityResult
            // ask MainActivity to refresh the goals.
            if (goalResponse != null && goalResponse.getMonthlytarget() > 0) {
               intentSetGoal.putExtra("monthly_goal", goalResponse.getMonthlytarget());
               intentSetGoal.putExtra("estimated_monthly_goal", goalResponse.getEstimatedmonthlytarget());
            }
            startActivityForResult(intentSetGoal, 100);
         }
      });

      // Launches the same screen with the same extras and request code as the button above, so
      // both entry points lead to the same refresh.
      tvUpdateGoal.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intentSetGoal = new Intent(getActivity(),
                    SetBusinessGoalActivity.class);
            if (goalResponse != null && goalResponse.getMonthlytarget() > 0) {
               intentSetGoal.putExtra("monthly_goal", goalResponse.getMonthlytarget());
               intentSetGoal.putExtra("estimated_monthly_goal", goalResponse.getEstimatedmonthlytarget());
            }
            startActivityForResult(intentSetGoal, 100);

         }
      });

      // Request code 101 makes onActivityResult reload the invoice list when the screen returns
      // RESULT_OK.
      rlSendInvoices.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(getActivity(), CreateInvoiceActivity.class);
            startActivityForResult(intent, 101);
         }
      });

      // Shares request code 101, so a saved receipt also reloads the list.
      rlCreateReceipts.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(getActivity(), SalesReceiptsActivity.class);
            startActivityForResult(intent, 101);
         }
      });

      // These four tiles cast the host to MainActivity and switch screens by passing a fragment
      // key string to showFragment.
      rlTrackInventory.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((MainActivity) getActivity()).showFragment("InventorySummaryFrag");
         }
      });

      rlTrackExpenses.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((MainActivity) getActivity()).showFragment("ExpensesSummaryFragment");
         }
      });

      rlManageClients.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((MainActivity) getActivity()).showFragment("ClientSummaryFragment");
         }
      });

      rlReviewReports.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((MainActivity) getActivity()).showFragment("DashboardSummaryFragment");
         }
      });

      // The anonymous listener keeps its own visible flag, which only picks the label text. The
      // four tiles are toggled separately, based on their current visibility.
      tvShowLess.setOnClickListener(new View.OnClickListener() {
         boolean visible = true;

         @Override
         public void onClick(View view) {
            if (visible) {
               visible = false;
               tvShowLess.setText("Show More");
            } else {
               visible = true;
               tvShowLess.setText("Show Less");
            }
            // The tiles flip only when all four share the same state. If their states ever differ,
            // the label still changes but no tile is shown or hidden.
            if (rlReviewReports.getVisibility() == View.VISIBLE &&
                    rlTrackExpenses.getVisibility() == View.VISIBLE &&
                    rlTrackInventory.getVisibility() == View.VISIBLE &&
                    rlManageClients.getVisibility() == View.VISIBLE) {

               rlReviewReports.setVisibility(View.GONE);
               rlTrackExpenses.setVisibility(View.GONE);
               rlTrackInventory.setVisibility(View.GONE);
               rlManageClients.setVisibility(View.GONE);
            } else if (rlReviewReports.getVisibility() == View.GONE &&
                    rlTrackExpenses.getVisibility() == View.GONE &&
                    rlTrackInventory.getVisibility() == View.GONE &&
                    rlManageClients.getVisibility() == View.GONE) {

               rlReviewReports.setVisibility(View.VISIBLE);
               rlTrackExpenses.setVisibility(View.VISIBLE);
               rlTrackInventory.setVisibility(View.VISIBLE);
               rlManageClients.setVisibility(View.VISIBLE);
            }
         }
      });
   }

   private void displayItems() {
      // The adapter starts on the empty allInvoices list, and getAllInvoices later swaps in data
      // through setAllInvoices.
      adapter = new SalesSummaryAdapter(getActivity(), allInvoices);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
      rvRecentTransaction.setLayoutManager(mLayoutManager);
      rvRecentTransaction.setItemAnimator(new DefaultItemAnimator());
      rvRecentTransaction.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
      rvRecentTransaction.setAdapter(adapter);
      // The fragment registers itself as the listener, so row taps arrive in
      // onRecycleViewItemClicked.
      adapter.setItemClickedListener(this);
   }

   public GetGoalResponse getGoalResponse() {
      return goalResponse;
   }

   /**
    * Only stores the value. The panel is drawn from it in setDataToUI, which runs from
    * onViewCreated, so a value set after that point is not shown by this method alone.
    */
   public void setGoalResponse(GetGoalResponse goalResponse) {
      this.goalResponse = goalResponse;
   }

   /**
    * Fills the goal panel from goalResponse and does nothing while it is null.
    */
   private void setDataToUI() {
      if (goalResponse != null) {
         double earnAmount = goalResponse.getTotalIncomeRecived();
         double goalAmount = goalResponse.getMonthlytarget();
         // A positive target relabels the entry button with the review text.
         if (goalAmount > 0) {
            btnEnterBusinessGoals.setText(getString(R.string.review_goal));
         }
         // For example, 2500 earned against a 10000 target gives 25.0, which passes through
         // roundOff with 1 decimal place. The label then reads " (25.0% Of GOAL)" and the bar gets
         // 25, because the int cast drops any fraction.
         double percent = ((earnAmount / goalAmount) * 100);
         percent = AppUtility.roundOff(percent, 1);
         // Any percent that is not above zero shows "0%" text but sets the bar to a fixed 8.
         if (percent > 0) {
            tvBusinessGoalReachedPercent.setText(" (" + percent + "% Of GOAL)");
            goalProgressBar.setProgress((int) percent);
         } else {
            tvBusinessGoalReachedPercent.setText(" (0% Of GOAL)");
            goalProgressBar.setProgress(8);
         }
         String currencySymbol = AppUtility.getUserCurrency(getActivity());

         // The target is concatenated from the raw double, so 10000 shows as the currency symbol
         // followed by "10000.0", unlike the formatted income amount below.
         tvTotalSaleGoal.setText(currencySymbol + String.valueOf(goalAmount));

         // Show goal progress when a goal is set.
         if (goalResponse.getMonthlytarget() > 0) {
            String income = AppUtility.formatNumber(goalResponse.getTotalIncomeRecived());
            tvBusinessGoalReachedAmount.setText(currencySymbol + income);
            rlGoalProgress.setVisibility(View.VISIBLE);
            rlReviewGoal.setVisibility(View.GONE);
            tvUpdateGoal.setVisibility(View.VISIBLE);
            // Viewers never keep the update link, even though it was just made visible.
            if (PermissionUtility.isViewerPermission(permissionLevel)) {
               tvUpdateGoal.setVisibility(View.GONE);
            }
         } else {
            tvBusinessGoalReachedAmount.setText("");
            rlGoalProgress.setVisibility(View.GONE);
            rlReviewGoal.setVisibility(View.VISIBLE);
            tvUpdateGoal.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Code 100 comes from either goal entry point. The new goal is fetched by MainActivity, not
      // by this fragment.
      if (resultCode == Activity.RESULT_OK && requestCode == 100) {
         ((MainActivity) getActivity()).callGetGoalsApi();
      }
      // Code 101 covers creating invoices and receipts as well as returning from either detail
      // screen.
      if (resultCode == Activity.RESULT_OK && requestCode == 101) {
         // Reload the invoice list
         getAllInvoices(invoiceSortOrder);
      }
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   /**
    * Sends an authenticated GET through the shared Volley queue. The spinner stays visible until
    * one of the two callbacks hides it.
    */
   private void getAllInvoices(String sortOrder) {
      progressBar.setVisibility(View.VISIBLE);
      // Only the business id and currentPage vary in the query. Page size 10, the this-month
      // filter and descending order are fixed in the string, and the remaining filters are sent
      // empty.
      String url = AppUrl.SERVER_URL_INVOICE_GET_ALL_INVOICES + "?businessid=" + appPreferences.getCurrentBusinessId()
              + "&limit=10&page=" + currentPage
              + "&sortby=thismonth&sortorder=descending&searchquery=&fromdate=&todate=&status=&invoicetype=";
      StringRequest request = new StringRequest(Request.Method.GET,
              url,
              new Response.Listener<String>() {
                 @Override
                 public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.i(TAG, response.toString());
                    SalesAllInvoicesResponse resp = JSONParser.parseJsonToObject(response.toString(), SalesAllInvoicesResponse.class);
                    // If parsing returns null or the response has no invoice list, the current
                    // list and adapter stay unchanged.
                    if (resp != null && resp.getInvoices() != null) {
                       ArrayList<SalesInvoice> allInvoice = resp.getInvoices();
                       if (allInvoice != null && allInvoice.size() > 0) {
                          // On page 1 the adapter is set on the RecyclerView again before the new
                          // data is applied.
                          if (currentPage == 1) {
                             allSalesItem = new ArrayList<>();
                             rvRecentTransaction.setAdapter(adapter);
                          }
                          if (allInvoice != null) {
                             // The parsed list replaces the adapter's data outright, and
                             // notifyDataSetChanged then redraws every row.
                             allInvoices = allInvoice;
                             adapter.setAllInvoices(allInvoices);
                          }
                          adapter.notifyDataSetChanged();
                       } else {
                          // An empty result clears the visible list by giving the adapter a fresh
                          // empty list.
                          allSalesItem = new ArrayList<>();
                          adapter.setAllInvoices(allSalesItem);
                          rvRecentTransaction.setAdapter(adapter);
                       }
                    }
                 }
              },
              new Response.ErrorListener() {
                 @Override
                 public void onErrorResponse(VolleyError e) {
                    progressBar.setVisibility(View.GONE);
                    // Define error message to view
                    String errorMessage = getString(R.string.something_went_wrong);

                    // A 401 logs the user out and finishes the host activity without showing a
                    // toast. A 400 with a body may replace the generic text with the server's
                    // errorMessage, and every other failure shows the generic text.
                    if (e != null && e.networkResponse != null) {
                       if (e.networkResponse.statusCode == 401) {
                          // Access token expire
                          AppUtility.performLogout(getActivity());
                          getActivity().finish();
                          return;
                       } else if (e != null && e.networkResponse != null && e.networkResponse.data != null && e.networkResponse.statusCode == 400) {
                          try {
                             // Any exception while decoding or parsing the error body is printed,
                             // and the generic message is kept.
                             String jsonError = new String(e.networkResponse.data);
                             ErrorMessageResponse error = JSONParser.parseJsonToObject(jsonError, ErrorMessageResponse.class);
                             if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
                                errorMessage = error.getErrorMessage();
                             }
                          } catch (Exception ex) {
                             ex.printStackTrace();
                          }
                       }
                    }

                    AppUtility.showToast(getActivity().getApplicationContext(), errorMessage, false);
                 }
              }) {


         @Override
         public Map<String, String> getHeaders() throws AuthFailureError {

            // Each request carries the stored access token. If that token has expired, the request
            // ends in the 401 branch above.
            return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
         }

         @Override
         public String getBodyContentType() {
            // Declares a JSON content type even though this GET sends no body.
            return "application/json";
         }
      };
      // The tag lets onDestroy cancel this request by name, so its callbacks are not delivered
      // after the fragment is gone.
      request.setTag("REQUEST_INVOICE_ITEMS_HOME");
      NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(request);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_INVOICE_ITEMS_HOME");
   }

   @Override
   public void onRecycleViewItemClicked(int position) {
      // Routes on invoicetype, ignoring case. Types other than "invoice" or "receipt" do nothing.
      // Both detail screens use code 101, so a RESULT_OK return reloads the list.
      SalesInvoice invoice = adapter.getItem(position);
      if (invoice.getInvoicetype().equalsIgnoreCase("invoice")) {
         Intent intentInvoice = new Intent(getActivity(), InvoiceDetailActivity.class);
         intentInvoice.putExtra("invoice", invoice);
         startActivityForResult(intentInvoice, 101);
      } else if (invoice.getInvoicetype().equalsIgnoreCase("receipt")) {
         Intent intentReceipt = new Intent(getActivity(), ReceiptsDetailActivity.class);
         intentReceipt.putExtra("invoice", invoice);
         startActivityForResult(intentReceipt, 101);
      }
   }
}
