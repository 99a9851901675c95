/*
 * Declares an activity subclass with no members of its own.
 */
package com.dallanex.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BarcodeScannerActivity extends AppCompatActivity {
}
