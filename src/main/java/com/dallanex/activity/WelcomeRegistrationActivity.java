/*
 * Shows a welcome screen for registration. onCreate inflates the layout, init looks up the views
 * and fills them, and then setListeners wires the single button. The order matters because
 * setListeners uses the button field that init assigns. Tapping the button opens
 * CreateBusinessCardActivity and finishes this screen, so back navigation does not return here.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;

public class WelcomeRegistrationActivity extends AppCompatActivity {

    private ImageView ivLogo, ivYoutubeThumb;
    private AvenirNextButton btnSetupMyBusiness;
    private AvenirNextTextView tvDescription, tvHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_registration);
        init();
        setListeners();
    }

    private void init() {

        ivLogo = findViewById(R.id.iv_logo);
        ivYoutubeThumb = findViewById(R.id.iv_youtube_thumb);
        btnSetupMyBusiness = findViewById(R.id.btn_set_up_business);
        tvDescription = findViewById(R.id.tv_description);
        tvHeading = findViewById(R.id.tv_heading);

        // The logo is hidden on this screen. The heading, description and thumbnail below come
        // from fixed resources, not from intent data.
        ivLogo.setVisibility(View.GONE);

        String heading = getString(R.string.welcome_to_vencru);
        tvHeading.setText(heading);

        String description = getString(R.string.welcome_to_vencru_description);
        tvDescription.setText(description);

        ivYoutubeThumb.setImageResource(R.mipmap.setup_business);
    }

    private void setListeners() {

        btnSetupMyBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeRegistrationActivity.this, CreateBusinessCardActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
