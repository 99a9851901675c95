/*
 * Shows the reset-password layout and sets a click listener on its reset button; init runs before
 * setListner because the listener is set on the button that init finds.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;

public class ResetPasswordActivity extends AppCompatActivity {
    private AvenirNextButton btnReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        init();
        setListner();
    }

    private void init() {
        btnReset = (AvenirNextButton) findViewById(R.id.btn_reset);
    }

    private void setListner() {
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
