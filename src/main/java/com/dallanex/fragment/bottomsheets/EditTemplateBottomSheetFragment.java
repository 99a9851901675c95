/*
 * Lets the user pick an invoice look in a bottom sheet: one of seven accent colours, a template
 * style, a font, and a language list fetched from the server. onViewCreated looks up the views,
 * attaches the listeners, fills the template and font spinners from string array resources, and
 * starts the language request. Colour taps and spinner selections only update three string fields,
 * which the caller reads back through the getters; nothing is saved here. A 401 reply to the
 * language request logs the user out and closes the hosting activity.
 */
package com.dallanex.fragment.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallanex.R;
import com.dallanex.adapter.ChooseTemplateInvoiceAdapter;
import com.dallanex.adapter.LanguageOptionDropDownAdapter;
import com.dallanex.adapter.SelectFontInvoiceAdapter;
import com.dallanex.model.pojo.Language;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class EditTemplateBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Seven colour swatches; selectColor shows the check image on one of them and clears the other
     * six.
     */
    private ImageView ivCancel;
    private ImageView ivBlue;
    private ImageView ivPerpulBlue;
    private ImageView ivOrange;
    private ImageView ivGreen;
    private ImageView ivRed;
    private ImageView ivYellow;
    private ImageView ivBlack;

    private Spinner spinnerChooseTemplate;
    private Spinner spinnerSelectFont;
    private Spinner spinnerLanguages;


    private SelectFontInvoiceAdapter selectFontInvoiceAdapter;
    private ChooseTemplateInvoiceAdapter chooseTemplateInvoiceAdapter;
    private LanguageOptionDropDownAdapter languageOptionDropDownAdapter;


    /**
     * These lists back the three spinner adapters; languages stays null until a language response
     * has been parsed.
     */
    private ArrayList<String> chooseTemplateList;
    private ArrayList<String> selectFontList;
    private ArrayList<Language> languages;


    public static final String TAG = "EditTemplateBottomSheetFragment";
    private AppPreferences appPreferences;

    /**
     * Hex colour string returned by getSelectedColor; it starts as the same value the blue swatch
     * sets, so a sheet whose swatches are never tapped reports blue.
     */
    private String selectedColor = "#2D74DA";
    /**
     * Holds one of the four names set by the font spinner listener, unless setFontName stores some
     * other value.
     */
    private String fontName = "Default";
    /**
     * Invoice style code kept as a string; the template listener translates spinner positions into
     * codes rather than storing the position itself.
     */
    private String invoiceStyle = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_template_bottom_sheet_fragment, container, false);
        // The preferences object is created here because getHeaders reads the access token from
        // it; the request starts in onViewCreated, which runs after this method, so the object
        // already exists.
        appPreferences = new AppPreferences(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first, because setListenrs and both display methods use the view
        // fields it assigns.
        initView(view);
        setListenrs();

        displayChooseTemplate();
        displaySelectFont();
        // The language list arrives asynchronously, so the language spinner stays empty until the
        // response listener sets its adapter.
        getAllLAnguage();
    }

    private void initView(View view) {
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);

        ivBlue = (ImageView) view.findViewById(R.id.iv_blue);
        ivPerpulBlue = (ImageView) view.findViewById(R.id.iv_purple_blue);
        ivOrange = (ImageView) view.findViewById(R.id.iv_orange);
        ivGreen = (ImageView) view.findViewById(R.id.iv_green);
        ivRed = (ImageView) view.findViewById(R.id.iv_red);
        ivYellow = (ImageView) view.findViewById(R.id.iv_yellow);
        ivBlack = (ImageView) view.findViewById(R.id.iv_black);
        spinnerChooseTemplate = (Spinner) view.findViewById(R.id.spinner_choose_template);
        spinnerSelectFont = (Spinner) view.findViewById(R.id.spinner_select_font);
        spinnerLanguages = (Spinner) view.findViewById(R.id.spinner_language);
    }

    /**
     * Each swatch first stores its hex colour and then passes its own view id to selectColor to
     * move the check mark; the two spinners map a selected position onto the style and font
     * fields.
     */
    private void setListenrs() {
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = "#2D74DA";
                selectColor(R.id.iv_blue);
            }
        });
        ivPerpulBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = "#8364C5";
                selectColor(R.id.iv_purple_blue);
            }
        });
        ivOrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = "#FE8500";
                selectColor(R.id.iv_orange);
            }
        });
        ivGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedColor = "#17BF5F";
                selectColor(R.id.iv_green);
            }
        });
        ivRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedColor = "#FE3745";
                selectColor(R.id.iv_red);
            }
        });
        ivYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedColor = "#F2C94C";
                selectColor(R.id.iv_yellow);
            }
        });
        ivBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedColor = "#31393C";
                selectColor(R.id.iv_black);
            }
        });

        spinnerChooseTemplate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions 1 and 2 map to invoice styles "2" and "1"
                if (i == 0) {
                    // Position 0 sets the default style "0"; any position above 2 matches no
                    // branch and leaves the previous style in place.
                    invoiceStyle = "0";
                } else if (i == 1) {
                    invoiceStyle = "2";
                } else if (i == 2) {
                    invoiceStyle = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerSelectFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow the order of the select_font array; for example, picking the
                // third entry (i == 2) stores "Avenir-Next", and any position past 3 leaves
                // fontName as it was.
                if (i == 0) {
                    fontName = "Default";
                } else if (i == 1) {
                    fontName = "Lato";
                } else if (i == 2) {
                    fontName = "Avenir-Next";
                } else if (i == 3) {
                    fontName = "Roboto";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Puts the check image on the swatch whose id is given and sets all six others to transparent,
     * so after each tap exactly one swatch is marked; an id outside the seven cases changes
     * nothing.
     */
    private void selectColor(int id) {
        switch (id) {
            case R.id.iv_blue: {
                ivBlue.setImageResource(R.mipmap.vectortwo);
                ivPerpulBlue.setImageResource(android.R.color.transparent);
                ivOrange.setImageResource(android.R.color.transparent);
                ivGreen.setImageResource(android.R.color.transparent);
                ivRed.setImageResource(android.R.color.transparent);
                ivYellow.setImageResource(android.R.color.transparent);
                ivBlack.setImageResource(android.R.color.transparent);
                break;
            }
            case R.id.iv_purple_blue: {
                ivPerpulBlue.setImageResource(R.mipmap.vectortwo);
                ivBlue.setImageResource(android.R.color.transparent);
                ivOrange.setImageResource(android.R.color.transparent);
                ivGreen.setImageResource(android.R.color.transparent);
                ivRed.setImageResource(android.R.color.transparent);
                ivYellow.setImageResource(android.R.color.transparent);
                ivBlack.setImageResource(android.R.color.transparent);
                break;
            }
            case R.id.iv_orange: {
                ivOrange.setImageResource(R.mipmap.vectortwo);
                ivBlue.setImageResource(android.R.color.transparent);
                ivPerpulBlue.setImageResource(android.R.color.transparent);
                ivGreen.setImageResource(android.R.color.transparent);
                ivRed.setImageResource(android.R.color.transparent);
                ivYellow.setImageResource(android.R.color.transparent);
                ivBlack.setImageResource(android.R.color.transparent);
                break;
            }
            case R.id.iv_green: {
                ivGreen.setImageResource(R.mipmap.vectortwo);
                ivBlue.setImageResource(android.R.color.transparent);
                ivPerpulBlue.setImageResource(android.R.color.transparent);
                ivOrange.setImageResource(android.R.color.transparent);
                ivRed.setImageResource(android.R.color.transparent);
                ivYellow.setImageResource(android.R.color.transparent);
                ivBlack.setImageResource(android.R.color.transparent);
                break;
            }
            case R.id.iv_red: {
                ivRed.setImageResource(R.mipmap.vectortwo);
                ivBlue.setImageResource(android.R.color.transparent);
                ivPerpulBlue.setImageResource(android.R.color.transparent);
                ivOrange.setImageResource(android.R.color.transparent);
                ivGreen.setImageResource(android.R.color.transparent);
                ivYellow.setImageResource(android.R.color.transparent);
                ivBlack.setImageResource(android.R.color.transparent);
                break;
            }
            case R.id.iv_yellow: {
                ivYellow.setImageResource(R.mipmap.vectortwo);
                ivBlue.setImageResource(android.R.color.transparent);
                ivPerpulBlue.setImageResource(android.R.color.transparent);
                ivOrange.setImageResource(android.R.color.transparent);
                ivGreen.setImageResource(android.R.color.transparent);
                ivRed.setImageResource(android.R.color.transparent);
                ivBlack.setImageResource(android.R.color.transparent);
                break;
            }
            case R.id.iv_black: {
                ivBlack.setImageResource(R.mipmap.vectortwo);
                ivBlue.setImageResource(android.R.color.transparent);
                ivPerpulBlue.setImageResource(android.R.color.transparent);
                ivOrange.setImageResource(android.R.color.transparent);
                ivGreen.setImageResource(android.R.color.transparent);
                ivYellow.setImageResource(android.R.color.transparent);
                ivRed.setImageResource(android.R.color.transparent);
                break;
            }
        }
    }

    private void displayChooseTemplate() {
        // The order of the choose_template array decides which position each template gets, and
        // the position-to-style mapping in setListenrs depends on that order.
        String chooseTemplate[] = getResources().getStringArray(R.array.choose_template);
        chooseTemplateList = new ArrayList<>();
        Collections.addAll(chooseTemplateList, chooseTemplate);
        chooseTemplateInvoiceAdapter = new ChooseTemplateInvoiceAdapter(getActivity(), chooseTemplateList);
        spinnerChooseTemplate.setAdapter(chooseTemplateInvoiceAdapter);
    }

    private void displaySelectFont() {
        // The order of the select_font array must match the four positions handled by the font
        // listener, or a chosen label would store a different font name.
        String selectFont[] = getResources().getStringArray(R.array.select_font);
        selectFontList = new ArrayList<>();
        Collections.addAll(selectFontList, selectFont);
        selectFontInvoiceAdapter = new SelectFontInvoiceAdapter(getActivity(), selectFontList);
        spinnerSelectFont.setAdapter(selectFontInvoiceAdapter);
    }

    /**
     * Sends a GET for the language list with an authorization header built from the stored access
     * token, applies the shared retry settings, and queues the request on the app-wide queue; the
     * two listener fields below handle the reply. Field initializers run when the fragment is
     * constructed, so both listeners exist before this method is called.
     */
    private void getAllLAnguage() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                AppUrl.SERVER_URL_ONBOARDING_GET_LANGUAGE_LIST,
                responseLIstener,
                errorListener) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.addRetryolicy(stringRequest);
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Parses the response text into Language objects; a null or empty result leaves the spinner
     * without an adapter instead of showing an empty list.
     */
    Response.Listener responseLIstener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            languages = (ArrayList<Language>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.LANGUAGE);
            if (languages != null && languages.size() > 0) {
                languageOptionDropDownAdapter = new LanguageOptionDropDownAdapter(getActivity(), languages);
                spinnerLanguages.setAdapter(languageOptionDropDownAdapter);
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A 401 is treated as an expired session: logout runs and the activity finishes only
            // while the fragment is still attached, because getActivity() returns null after it
            // detaches. In either case the method returns without showing a toast.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                if (getActivity() != null) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                }
                return;
            }
            int errCode = 0;
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                errCode = error.networkResponse.statusCode;
            }
            // Every other failure, including one with no network response at all, ends with the
            // same generic toast.
            AppUtility.showToast(getContext(), "Something went wrong", false);
        }
    };

    /**
     * The caller reads the chosen values back through these getters once the user is done; the
     * sheet itself never stores them anywhere else.
     */
    public String getSelectedColor() {
        return selectedColor;
    }

    /**
     * Stores the colour without calling selectColor, so the swatch check marks keep whatever state
     * they had.
     */
    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getInvoiceStyle() {
        return invoiceStyle;
    }

    /**
     * Replaces the style code directly; a later selection in the template spinner overwrites it
     * with the mapped code for that position.
     */
    public void setInvoiceStyle(String invoiceStyle) {
        this.invoiceStyle = invoiceStyle;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Replaces the font name directly; a later font spinner selection overwrites it with the name
     * for that position.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }


}
