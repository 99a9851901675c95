/*
 * Shows the team member display screen by inflating its layout; onCreate sets up nothing else.
 */
package com.dallanex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dallanex.R;

public class TeamMemberDisplay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_display);
    }
}
