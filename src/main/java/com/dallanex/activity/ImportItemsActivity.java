/*
 * Shows the inventory import screen. Its template button opens the template download URL through
 * AppUtility.openUrl, and its back button closes the screen.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.network.AppUrl;
import com.dallanex.utility.AppUtility;

public class ImportItemsActivity extends AppCompatActivity {

    private AvenirNextButton btnTemplate;
    private AvenirNextTextView tvDownloadTemplate, tvTitle;
    private ImageButton ibBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_items);
        initView();
        setListener();
    }

    public void initView(){
        ibBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvDownloadTemplate = findViewById(R.id.tv_downloadTemplate);
        btnTemplate = findViewById(R.id.btn_template);

        String header = getString(R.string.import_item);
        tvTitle.setText(header);
        // The title is shown in capitals whatever the case of the string resource.
        tvTitle.setAllCaps(true);
    }

    public void setListener(){
        btnTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from AppUrl, and AppUtility.openUrl decides how it is opened.
                AppUtility.openUrl(ImportItemsActivity.this,AppUrl.INVENTORY_TEMPLATE_URL);
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
