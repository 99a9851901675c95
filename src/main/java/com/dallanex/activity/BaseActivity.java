package com.dallanex.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the home screen (MainActivity), which uses nothing of it beyond AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
