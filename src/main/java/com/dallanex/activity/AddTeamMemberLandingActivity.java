/*
 * Entry screen for team members: it shows the team members title, its back button closes it, and
 * its add button opens AllTeamMembersActivity.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;

public class AddTeamMemberLandingActivity extends AppCompatActivity {
    private ImageButton ibBack;
    private AvenirNextButton btnAddTeamMember;
    private AvenirNextTextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_team_member_landing);
        initView();
        setListener();
        // The title is set from a string resource after initView has bound the views.
        String teamMembers = getString(R.string.team_members);
        tvTitle.setText(teamMembers);
    }

    private void initView(){
        tvTitle = findViewById(R.id.tv_title);
        ibBack = findViewById(R.id.iv_back);
        btnAddTeamMember = findViewById(R.id.btn_add_team_member);
    }

    private void setListener(){
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAddTeamMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain intent with no extras opens the list, and this screen stays on the back
                // stack beneath it.
                Intent intent = new Intent(AddTeamMemberLandingActivity.this, AllTeamMembersActivity.class);
                startActivity(intent);
            }
        });
    }
}
