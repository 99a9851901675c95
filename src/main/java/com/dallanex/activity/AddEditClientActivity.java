/*
 * Lets the user create a new client or edit an existing one, then posts the form to the client add
 * or update endpoint. onCreate reads an optional "client" extra, which puts the screen in update
 * mode and pre-fills the fields. It then starts up to two background requests: the country list,
 * which fills the spinner, and, for new clients on a limited plan, a page of existing clients that
 * decides whether saving must be blocked behind the subscription dialog. The shared clientDetails
 * object collects values from the date picker, the spinner and isFormComplete, and addNewClient
 * serialises it. Collapsed rows (rl*) expand into their input groups (ll*) on tap, on contact
 * import or when saved data is shown.
 */
package com.dallanex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dallanex.R;
import com.dallanex.adapter.CountryDropDownAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.SubscriptionDialog;
import com.dallanex.model.ContactDetails;
import com.dallanex.model.pojo.AllClientResponse;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.Country;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.FeaturesUsageLimitUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <h1>AddEditClientActivity</h1>
 * <p>
 * {@code AddEditClientActivity} class that is used for the Save and Update the client details
 */
public class AddEditClientActivity extends AppCompatActivity {
    /**
     * Used both as the permission request code and as the contact picker request code, so
     * onRequestPermissionsResult and onActivityResult each branch on this one value.
     */
    public static final int PICK_CONTACT = 1;
    private static final String TAG = "AddEditClientActivity";
    private ImageButton ivBack;
    private AvenirNextButton btnBack, btnAddClient, btnAddClientInfoFromContacts;
    private AvenirNextTextView tvAddBirthDay;
    private AvenirNextTextView tvTitle;
    private ProgressBar progressBar;
    /**
     * True only when a Client extra was passed in; it selects the update URL, adds the id to the
     * request and switches the success message and analytics.
     */
    private boolean updateClient = false;
    /**
     * The model that is sent to the server: a copy of the passed-in client when editing, otherwise
     * a fresh Client created in checkClientAvailable; never null after onCreate.
     */
    private Client clientDetails;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private ContactDetails contactDetails;
    /**
     * Set to true by the getAllClients response when the free client limit is reached; while true
     * the save button opens the subscription dialog instead of saving.
     */
    private Boolean subscriptionRequired = false;
    /**
     * Country list loaded from the server and shown in the spinner
     */
    private CountryDropDownAdapter countryDropDownAdapter;
    /**
     * Index 0 always holds the hint entry from setDefaultValueCountrySpinner, and server countries
     * follow it, so server item i sits at spinner position i + 1.
     */
    private ArrayList<Country> countries;
    private Spinner spinnerCountry;
    private Country country;

    /**
     * Becomes true only when the client list lookup returns an empty list, so the create-client
     * analytics event fires only for a business's first client.
     */
    private boolean mixpanelStatus = false;
    /**
     * Each rl* row is the collapsed placeholder for one field; tapping it hides the row and shows
     * the matching ll* input group.
     */
    private RelativeLayout rlBirthDay, rlPhoneNo, rlEmailAddress, rlLastName, rlFirstNAme, rlCompanyOptional, rlStreetOptional, rlCountry, rlclients_notes;
    private LinearLayout llFirstName, llLastNAme, llEmailAddress, llPhoneNo, llBirthDay, llStreetOptional, llCountry, llCompanyOptional, llclients_notes;

    private AvenirNextEditText edtFirstName, edtLastName, edtEmailAddress, edtPhoneNumber, edtAddCpmpany, edtAddStreet,
            edtAddClientNotes;

    private FeaturesUsageLimitUtility featuresUsageLimitUtility;
    private AppPreferences appPreferences;

    /**
     * Listener used to detect change in response data,
     * called whenever response of client added successfully
     */
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            // The request has finished, so the spinner is hidden before the toast and finish().
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            String message = getString(R.string.client_added_successfully);
            if (updateClient) {
                message = getString(R.string.client_updated_successfully);
            }

            if (mixpanelStatus && !updateClient) {
                MixpanelAnalytics.recordCreateClientEvent(AddEditClientActivity.this);
            }

            Gson gson = new Gson();
            String clientResponse = response.toString();
            // The server echoes the saved client, which is parsed back with Gson so the caller
            // receives the stored values, including any server-assigned id.
            Client client = gson.fromJson(clientResponse, Client.class);
            // A result is only set when this screen was started for a result; the original intent
            // is reused as the result carrier under the same "client" key used for input.
            if (getCallingActivity() != null && getIntent() != null) {
                Intent intent = getIntent();
                intent.putExtra("client", client);
                setResult(Activity.RESULT_OK, intent);
            }
            AppUtility.showToast(AddEditClientActivity.this, message, true);
            finish();
        }
    };
    /**
     * Listener used to detect error and pass the errorCode and ErrorMessage
     * called whenever there is a error response
     */
    private Response.ErrorListener errorListner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            progressBar.setVisibility(View.GONE);
            String message = getString(R.string.something_went_wrong);
            // A 401 means the stored token is no longer accepted, so the user is logged out and
            // this screen closed without any toast.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(AddEditClientActivity.this);
                finish();
                return;
            }
            // Only a 400 with a body is parsed for a server message; every other failure, or a
            // body that fails to parse, falls back to the generic text.
            if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    String errorResponse = new String(error.networkResponse.data);
                    ErrorMessageResponse errorModel = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                    if (errorModel != null && !TextUtils.isEmpty(errorModel.getErrorMessage())) {
                        message = errorModel.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(AddEditClientActivity.this, message, false);
        }
    };

    /**
     * Listener used to detect change in response data,
     * called whenever the country list is loaded successfully
     */
    private Response.Listener responseListenerCountry = new Response.Listener() {
        @SuppressLint("LongLogTag")
        @Override
        public void onResponse(Object response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());

            ArrayList<Country> itemList = (ArrayList<Country>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.COUNTRY);
            // A null or empty list leaves the spinner with only the hint entry from
            // setDefaultValueCountrySpinner.
            if (itemList != null && itemList.size() > 0) {
                countries.addAll(itemList);

                // The adapter is rebuilt over the same list object that already holds the hint at
                // index 0, so the hint stays first.
                countryDropDownAdapter = new CountryDropDownAdapter(AddEditClientActivity.this, countries);
                spinnerCountry.setAdapter(countryDropDownAdapter);

                if (itemList != null) {
                    // In update mode the saved country is matched by exact string equality; if
                    // nothing matches, the spinner stays on the hint.
                    if (clientDetails != null) {
                        if (!TextUtils.isEmpty(clientDetails.getCountry())) {
                            String countryQuery = clientDetails.getCountry();
                            for (int i = 0; i < itemList.size(); i++) {
                                String country = itemList.get(i).getCountry();
                                if (!TextUtils.isEmpty(country)) {
                                    if (country.equals(countryQuery)) {
                                        // position 0 holds the hint entry
                                        spinnerCountry.setSelection(i + 1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    };
    /**
     * Listener used to detect error and pass the errorCode and ErrorMessage
     * called whenever there is a error response
     */
    private Response.ErrorListener errorListnerCountry = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            progressBar.setVisibility(View.GONE);
            String message = getString(R.string.something_went_wrong);
            // Same handling as errorListner: 401 logs out and closes, 400 shows the server message
            // when present, anything else shows the generic message.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(AddEditClientActivity.this);
                finish();
                return;
            }
            if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    String errorResponse = new String(error.networkResponse.data);
                    ErrorMessageResponse errorModel = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                    if (errorModel != null && !TextUtils.isEmpty(errorModel.getErrorMessage())) {
                        message = errorModel.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(AddEditClientActivity.this, message, false);
        }
    };


    public AddEditClientActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init must bind the views before setListener attaches handlers and before
        // checkClientAvailable fills them, and checkClientAvailable must set updateClient before
        // the analytics and limit checks below read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_client);

        AppAnalytics.logEvent(this, "ADD_CLIENT_BUTTON");
        featuresUsageLimitUtility = new FeaturesUsageLimitUtility(this);
        appPreferences = new AppPreferences(this);
        contactDetails = new ContactDetails(AddEditClientActivity.this);
        init();
        setListener();
        checkClientAvailable();

        if (!updateClient) {
            MixpanelAnalytics.recordOpenCreateClientEvent(this);
        }

        // The limit lookup runs only for new clients on a plan without unlimited clients; in every
        // other case subscriptionRequired and mixpanelStatus keep their false defaults.
        if (!updateClient && !featuresUsageLimitUtility.isUnlimitedClientEligible()) {
            getAllClients("", "desc", 1);
        }

        // clientDetails is already set at this point, so the country response can select the saved
        // country whenever it arrives.
        getAllCountry();
    }

    /**
     * Seeds the spinner with a single hint entry so that position 0 means "no country chosen";
     * isFormComplete and the country listener both rely on this offset.
     */
    private void setDefaultValueCountrySpinner() {
        Country newCountry = new Country();
        newCountry.setCountry(getResources().getString(R.string.hint_search_country));
        countries = new ArrayList<>();
        countries.add(newCountry);
        countryDropDownAdapter = new CountryDropDownAdapter(this, countries);
        spinnerCountry.setAdapter(countryDropDownAdapter);
    }


    private void checkClientAvailable() {
        // A non-null extra switches the screen to edit mode; without one, an empty Client is
        // created so later setters never see null.
        clientDetails = (Client) getIntent().getSerializableExtra("client");
        if (clientDetails != null) {
            updateClient = true;
            setData();
        } else {
            clientDetails = new Client();
        }
    }

    /**
     * Opens a date picker on today's date; the chosen date is shown in the text view and,
     * converted through DateUtils, stored on clientDetails.
     */
    private void dialogDatePicker() {
        //getting current date
        calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        //creating a new DatePickerDialog and attaching event Listener to that
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        //show the selected date and store it in the backend format
                        tvAddBirthDay.setText(dayOfMonth + "/" +
                                (monthOfYear + 1) + "/" + year);
                        // The displayed text is parsed back from DATE_FORMAT_2 and rewritten as
                        // DATE_FORMAT_1, which is the format sent as clientBirthday.
                        String convertedDate = DateUtils.convertDate(tvAddBirthDay.getText().toString(),
                                DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_1);

                        clientDetails.setClientbirthday(convertedDate);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Binds every view and then installs the hint-only country adapter, so the spinner has an
     * adapter even before the country request returns.
     */
    private void init() {
        progressBar = findViewById(R.id.progress_bar);
        btnBack = findViewById(R.id.btn_back);
        btnAddClient = findViewById(R.id.btn_main);
        rlFirstNAme = findViewById(R.id.rl_first_name);
        llFirstName = findViewById(R.id.ll_first_name);
        rlLastName = findViewById(R.id.rl_last_name);
        llLastNAme = findViewById(R.id.ll_last_name);
        rlEmailAddress = findViewById(R.id.rl_email_address);
        llEmailAddress = findViewById(R.id.ll__email_address);
        rlPhoneNo = findViewById(R.id.rl_phone_number);
        llPhoneNo = findViewById(R.id.ll_phone_number);
        rlBirthDay = findViewById(R.id.rl_birthday);
        llBirthDay = findViewById(R.id.ll_birthday);
        tvAddBirthDay = findViewById(R.id.tv_add_birthday);
        rlCompanyOptional = findViewById(R.id.rl_cmpy_optional);
        llCompanyOptional = findViewById(R.id.ll_cmpy_optional);
        rlStreetOptional = findViewById(R.id.rl_street_optional);
        llStreetOptional = findViewById(R.id.ll_street_optional);
        rlCountry = findViewById(R.id.rl_country);
        llCountry = findViewById(R.id.ll_country);
        rlclients_notes = findViewById(R.id.rl_clients_notes);
        llclients_notes = findViewById(R.id.ll_clients_notes);

        // The default label is for adding; setData later replaces it with the update label in edit
        // mode.
        btnAddClient.setText(getString(R.string.add_client));
        edtFirstName = findViewById(R.id.edt_first_name);
        edtLastName = findViewById(R.id.edt_last_name);
        edtPhoneNumber = findViewById(R.id.edt_add_phone_number);
        edtAddCpmpany = findViewById(R.id.edt__add_cmpy_optional);
        edtAddStreet = findViewById(R.id.edt_add_street_optional);
        spinnerCountry = findViewById(R.id.spinner_add_country);
        edtAddClientNotes = findViewById(R.id.edt__add_clients_notes);
        edtEmailAddress = findViewById(R.id.edt_add_email_address);


        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        btnAddClientInfoFromContacts = findViewById(R.id.btn_import_client_from_contacts);

        setDefaultValueCountrySpinner();
    }


    private void setListener() {
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the hint entry, so it never changes clientDetails.
                if (i > 0) {
                    String country = (String) spinnerCountry.getItemAtPosition(i - 1);
                    clientDetails.setCountry(country);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnAddClientInfoFromContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without READ_CONTACTS the button only asks for the permission, and the picker is
                // opened from onRequestPermissionsResult once it is granted; with the permission
                // it opens the picker directly.
                if (ContextCompat.checkSelfPermission(AddEditClientActivity.this,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddEditClientActivity.this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            PICK_CONTACT);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    startActivityForResult(intent, PICK_CONTACT);
                }
            }
        });

        // Each of these handlers expands one collapsed row into its input group and moves focus
        // there; none of them reads or writes clientDetails.
        rlFirstNAme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFirstNAme.setVisibility(View.GONE);
                llFirstName.setVisibility(View.VISIBLE);
                llFirstName.requestFocus();

            }
        });
        rlLastName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlLastName.setVisibility(View.GONE);
                llLastNAme.setVisibility(View.VISIBLE);
                llLastNAme.requestFocus();

            }
        });
        rlEmailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlEmailAddress.setVisibility(View.GONE);
                llEmailAddress.setVisibility(View.VISIBLE);
                llEmailAddress.requestFocus();

            }
        });
        rlPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPhoneNo.setVisibility(View.GONE);
                llPhoneNo.setVisibility(View.VISIBLE);
                llPhoneNo.requestFocus();
            }
        });
        rlBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBirthDay.setVisibility(View.GONE);
                llBirthDay.setVisibility(View.VISIBLE);
                llBirthDay.requestFocus();
            }
        });
        // The birthday text view opens the date picker on every tap, so the date can be picked
        // again after the row is expanded.
        tvAddBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePicker();
            }
        });
        rlCompanyOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCompanyOptional.setVisibility(View.GONE);
                llCompanyOptional.setVisibility(View.VISIBLE);
                llCompanyOptional.requestFocus();
            }
        });
        rlStreetOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlStreetOptional.setVisibility(View.GONE);
                llStreetOptional.setVisibility(View.VISIBLE);
                llStreetOptional.requestFocus();
            }
        });
        rlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCountry.setVisibility(View.GONE);
                llCountry.setVisibility(View.VISIBLE);
                llCountry.requestFocus();
            }
        });
        rlclients_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlclients_notes.setVisibility(View.GONE);
                llclients_notes.setVisibility(View.VISIBLE);
                llclients_notes.requestFocus();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAddClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit flag is checked before validation, so a blocked user sees the
                // subscription dialog even if the form is incomplete.
                if (subscriptionRequired) {
                    showSubscriptionDialog();
                    return;
                }

                if (!isFormComplete()) {
                    return;
                }

                // Runs only after isFormComplete has copied every field into clientDetails, which
                // addNewClient reads.
                addNewClient();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // A denied or cancelled request does nothing, so the user must tap the import button
            // again to be asked again.
            case PICK_CONTACT:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    startActivityForResult(intent, PICK_CONTACT);
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks return a result code other than RESULT_OK and leave the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_CONTACT:
                    Uri contact = data.getData();
                    // The cursor is only used to confirm that the picked contact exists; the
                    // fields themselves come from ContactDetails lookups by contact id.
                    Cursor cursor = getContentResolver().query(contact, null, null, null, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String contactId = contactDetails.getContactId(contact);
                            String email = contactDetails.getEmail(contactId);
                            edtEmailAddress.setText(email);

                            String phoneNumber = contactDetails.getPhoneNumber(contactId);
                            edtPhoneNumber.setText(phoneNumber);

                            String name = contactDetails.getName(contactId);
                            // The name, email and phone rows are expanded so the imported values
                            // are visible.
                            showClientFields();
                            // split the display name at the last space into first and last name
                            String firstName, lastName;
                            // The split is at the last space: "Mary Ann Smith" gives first name
                            // "Mary Ann" and last name "Smith", while a one-word name such as
                            // "Cher" gives an empty last name.
                            int i = name.lastIndexOf(' ');
                            if (i == -1) {
                                firstName = name;
                                lastName = "";
                            } else {
                                firstName = name.substring(0, i);
                                lastName = name.substring(i + 1);
                            }
                            edtFirstName.setText(firstName);
                            edtLastName.setText(lastName);
                        }
                    }
            }
        }
    }

    /**
     * Expands only the four fields that contact import fills; the optional rows keep their current
     * state.
     */
    private void showClientFields() {
        rlFirstNAme.setVisibility(View.GONE);
        llFirstName.setVisibility(View.VISIBLE);

        rlLastName.setVisibility(View.GONE);
        llLastNAme.setVisibility(View.VISIBLE);

        rlEmailAddress.setVisibility(View.GONE);
        llEmailAddress.setVisibility(View.VISIBLE);

        rlPhoneNo.setVisibility(View.GONE);
        llPhoneNo.setVisibility(View.VISIBLE);
    }

    private void showSubscriptionDialog() {
        SubscriptionDialog dialog = new SubscriptionDialog();
        dialog.show(getSupportFragmentManager(), "SubscriptionDialog");
    }

    /**
     * Validates the form fields and copies them into the client details
     *
     * @return true if the form is valid else false
     */

    private boolean isFormComplete() {
        String editTextFirstName = edtFirstName.getText().toString();
        if (TextUtils.isEmpty(editTextFirstName)) {
            AppUtility.showToast(this, getString(R.string.enter_first_name), false);
            return false;
        } else {
            clientDetails.setFirstname(editTextFirstName);
        }

        String editTextLastName = edtLastName.getText().toString();
        if (TextUtils.isEmpty(editTextLastName)) {
            AppUtility.showToast(this, getString(R.string.enter_last_name), false);
            return false;
        } else {
            clientDetails.setLastname(editTextLastName);
        }

        // The email is trimmed before the check, so input made only of spaces counts as empty and
        // is stored as "".
        String editTextEmail = edtEmailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(editTextEmail)) {
            clientDetails.setCompanyemail("");
        }
        else if (AppUtility.isEmailValid(editTextEmail)) {
            clientDetails.setCompanyemail(editTextEmail);
        }
        else {
            AppUtility.showToast(this, getString(R.string.enter_email), false);
            return false;
        }

        String editTextPhoneNumber = edtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(editTextPhoneNumber)) {
            clientDetails.setPhonenumber("");
        } else {
            clientDetails.setPhonenumber(editTextPhoneNumber);
        }


        String editTextClientNote = edtAddClientNotes.getText().toString();
        clientDetails.setNote(editTextClientNote);


        String editTextClientCompany = edtAddCpmpany.getText().toString();
        clientDetails.setCompanyname(editTextClientCompany);


        // Position 0 is the hint entry, so it maps to an empty country string.
        if (spinnerCountry.getSelectedItemPosition() > 0) {
            String county = spinnerCountry.getSelectedItem().toString();
            clientDetails.setCountry(county);
        } else {
            clientDetails.setCountry("");
        }

        String editTextClientStreet = edtAddStreet.getText().toString();
        clientDetails.setStreet(editTextClientStreet);


        // When no date was picked, a fixed timestamp string is stored so the request always
        // carries a clientBirthday value.
        if (clientDetails != null) {
            if (TextUtils.isEmpty(clientDetails.getClientbirthday())) {
                clientDetails.setClientbirthday("1920-01-06T07:18:13.645Z");
            }
        }

        return true;
    }

    /**
     * Builds a JSON body from clientDetails and posts it with the user's auth header; the result
     * is handled by responseListener or errorListner, both of which hide the progress bar.
     */
    public void addNewClient() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> postParams = new HashMap<>();
        String url = "";
        // Update mode posts to the update endpoint and must include the client id; add mode omits
        // it.
        if (updateClient) {
            url = AppUrl.SERVER_URL_CLIENT_UPDATE_CLIENT;
            postParams.put("id", clientDetails.getId());
        } else {
            url = AppUrl.SERVER_URL_CLIENT_ADD_CLIENT;
        }

        // Empty values are sent as "" rather than null, so both keys are always present in the
        // body.
        if (TextUtils.isEmpty(clientDetails.getCompanyemail())) {
            postParams.put("companyemail", "");
        } else {
            postParams.put("companyemail", clientDetails.getCompanyemail());
        }

        if (TextUtils.isEmpty(edtPhoneNumber.getText().toString())) {
            postParams.put("phonenumber", "");
        } else {
            postParams.put("phonenumber", clientDetails.getPhonenumber());
        }
        postParams.put("firstname", clientDetails.getFirstname());
        postParams.put("lastname", clientDetails.getLastname());
        postParams.put("country", clientDetails.getCountry());
        postParams.put("companyname", clientDetails.getCompanyname());
        postParams.put("note", clientDetails.getNote());
        postParams.put("clientBirthday", clientDetails.getClientbirthday());
        postParams.put("street", clientDetails.getStreet());
        // User and business ids come from AppPreferences, not from the form, so every client is
        // tied to the current login and selected business.
        postParams.put("userid", appPreferences.getUserId());
        postParams.put("businessid", appPreferences.getCurrentBusinessId());
        org.json.JSONObject jsonObject = new org.json.JSONObject(postParams);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, responseListener, errorListner) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request reads the access token at send time through AppPreferences.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches the country list with auth headers; responseListenerCountry fills and, when editing,
     * selects the spinner, and errorListnerCountry handles failures.
     */
    public void getAllCountry() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_ALL_COUNTRY_LIST,
                responseListenerCountry, errorListnerCountry) {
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
     * Fills the form from the passed-in client; each row is expanded only when its value is
     * non-empty, so empty fields stay collapsed.
     */
    private void setData() {
        if (clientDetails != null) {
            // Contact import is hidden when editing, so an existing client's fields cannot be
            // overwritten from the address book.
            btnAddClientInfoFromContacts.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.update_client));
            btnAddClient.setText(getString(R.string.update_client));

            String tempFirstName = clientDetails.getFirstname();
            if (!TextUtils.isEmpty(tempFirstName)) {
                rlFirstNAme.setVisibility(View.GONE);
                llFirstName.setVisibility(View.VISIBLE);
                edtFirstName.setText(tempFirstName);
            }


            String tempLastName = clientDetails.getLastname();
            if (!TextUtils.isEmpty(tempLastName)) {
                rlLastName.setVisibility(View.GONE);
                llLastNAme.setVisibility(View.VISIBLE);
                edtLastName.setText(tempLastName);
            }

            String tempEmailAddress = clientDetails.getCompanyemail();
            if (!TextUtils.isEmpty(tempEmailAddress)) {
                rlEmailAddress.setVisibility(View.GONE);
                llEmailAddress.setVisibility(View.VISIBLE);
                edtEmailAddress.setText(tempEmailAddress);
            }

            String tempPhoneNo = clientDetails.getPhonenumber();
            if (!TextUtils.isEmpty(tempPhoneNo)) {
                rlPhoneNo.setVisibility(View.GONE);
                llPhoneNo.setVisibility(View.VISIBLE);
                edtPhoneNumber.setText(tempPhoneNo);
            }

            // String.valueOf turns a null birthday into the text "null", so that case is caught
            // below and the row is collapsed again with empty text.
            String tempClientBirthday = String.valueOf(clientDetails.getClientbirthday());

            if (!TextUtils.isEmpty(tempClientBirthday)) {
                rlBirthDay.setVisibility(View.GONE);
                llBirthDay.setVisibility(View.VISIBLE);
                if (tempClientBirthday.equals("null")) {
                    tvAddBirthDay.setText("");
                    rlBirthDay.setVisibility(View.VISIBLE);
                    llBirthDay.setVisibility(View.GONE);
                } else {
                    // The stored birthday is shown as received, without the DateUtils conversion
                    // used when a date is picked.
                    tvAddBirthDay.setText(tempClientBirthday);
                }
            }
            String tempCompanyOptional = clientDetails.getCompanyname();
            if (!TextUtils.isEmpty(tempCompanyOptional)) {
                rlCompanyOptional.setVisibility(View.GONE);
                llCompanyOptional.setVisibility(View.VISIBLE);
                edtAddCpmpany.setText(tempCompanyOptional);
            }

            String tempStreetOpt = clientDetails.getStreet();
            if (!TextUtils.isEmpty(tempStreetOpt)) {
                rlStreetOptional.setVisibility(View.GONE);
                llStreetOptional.setVisibility(View.VISIBLE);
                edtAddStreet.setText(tempStreetOpt);
            }
            String tempClientNotes = clientDetails.getNote();
            if (!TextUtils.isEmpty(tempClientNotes)) {
                rlclients_notes.setVisibility(View.GONE);
                llclients_notes.setVisibility(View.VISIBLE);
                edtAddClientNotes.setText(tempClientNotes);
            }

            String tempCountry = clientDetails.getCountry();
            // Only the row is expanded here; the spinner selection happens in
            // responseListenerCountry once the country list has loaded.
            if (!TextUtils.isEmpty(tempCountry)) {
                rlCountry.setVisibility(View.GONE);
                llCountry.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Requests one page of the business's clients, with page size equal to the create-client
     * limit, so the length of the returned page shows whether the limit is reached.
     */
    private void getAllClients(String query, String order, Integer page) {
        Integer createClientLimit = featuresUsageLimitUtility.getCreateClientLimit();
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_CLIENT_GET_ALL_CLIENT + "?businessid=" +
                appPreferences.getCurrentBusinessId() + "&userid=" + appPreferences.getUserId() +
                "&sortby=date_created";

        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("&limit=" + createClientLimit);
        // A null page falls back to "1", and an empty query or order is sent as an empty parameter
        // value.
        stringBuilder.append("&page=" + (page == null ? "1" : page));
        stringBuilder.append("&filter=" + (TextUtils.isEmpty(query) ? "" : query));
        stringBuilder.append("&sortorder=" + (TextUtils.isEmpty(order) ? "" : order));

        Log.i("URL", stringBuilder.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, stringBuilder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, response.toString());

                        AllClientResponse allClientResponse =
                                JSONParser.parseJsonToObject(response.toString(), AllClientResponse.class);

                        if (allClientResponse != null) {
                            ArrayList<Client> clients = (ArrayList<Client>) allClientResponse.getClients();

                            // An empty list means no clients exist yet, which enables the
                            // create-client analytics event in responseListener.
                            if (clients != null && clients.size() == 0) {
                                mixpanelStatus = true;
                            }

                            // the free plan allows only a limited number of clients
                            if (clients != null && clients.size() > 0) {
                                Integer clientCount = clients.size();
                                Integer createClientLimit = featuresUsageLimitUtility.getCreateClientLimit();
                                // With a limit of 5, a page of 5 clients sets
                                // subscriptionRequired, while a page of 3 leaves saving allowed.
                                if (clientCount >= createClientLimit) {
                                    subscriptionRequired = true;
                                }
                            }
                            Log.i(TAG, allClientResponse.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String message = getString(R.string.something_went_wrong);
                // Same handling as the other error listeners: 401 logs out and closes, 400 shows
                // the server message when present, anything else shows the generic message.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(AddEditClientActivity.this);
                    finish();
                    return;
                }
                if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String errorResponse = new String(error.networkResponse.data);
                        ErrorMessageResponse errorModel = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                        if (errorModel != null && !TextUtils.isEmpty(errorModel.getErrorMessage())) {
                            message = errorModel.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(AddEditClientActivity.this, message, false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // The tag marks this request in the shared queue so it can be identified later by that
        // tag.
        stringRequest.setTag("REQUEST_CLIENT_ALL_ITEMS");
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }
}
