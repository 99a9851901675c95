/*
 * An AppCompatActivity that declares two buttons and a heading text view, but whose onCreate only
 * performs the base class setup.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AddTeamMember extends AppCompatActivity {
    private Button btn_continue;
    private TextView headtxt;
    private Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
