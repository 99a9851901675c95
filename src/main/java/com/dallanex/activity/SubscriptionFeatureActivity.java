/*
 * Shows the subscription features screen with a continue button and a back image. Continue opens
 * UpgradePlanActivity for a result under code 101. Back only finishes, so the caller receives no
 * RESULT_OK. When the upgrade screen returns RESULT_OK, this activity sets RESULT_OK itself and
 * finishes, passing the success up to whoever started it.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;

public class SubscriptionFeatureActivity extends AppCompatActivity {
    private AvenirNextButton btnContinue;
    private  ImageView ivBack ;
    /**
     * Request code for UpgradePlanActivity, checked again in onActivityResult.
     */
    private   int REQUEST_UPGRADE_SUBSCRIPTION =101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_features);
        btnContinue = findViewById(R.id.btn_continue);
        ivBack      = findViewById(R.id.iv_back) ;


        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(SubscriptionFeatureActivity.this, UpgradePlanActivity.class);
                startActivityForResult(intent,REQUEST_UPGRADE_SUBSCRIPTION);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both conditions are required; a cancelled upgrade keeps the user on this screen.
        if(resultCode==RESULT_OK  && requestCode==REQUEST_UPGRADE_SUBSCRIPTION)
        {
            // Forwards the successful upgrade to this activity's own caller before closing.
            setResult(RESULT_OK);
            finish();
        }
    }
}
