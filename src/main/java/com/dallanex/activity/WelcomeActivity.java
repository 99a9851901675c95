/*
 * Shows the entry screen, with a page slider, sign-up and login buttons and a session check.
 * onCreate lays out the view, measures the screen height, builds views and listeners, then reads a
 * session flag. When that flag reads "No", it clears shared preferences and deletes the app data
 * directory except "lib", then sets the flag to "Yes" and stays on this screen. Otherwise a
 * logged-in user goes straight to the main screen. The sign-up and login buttons open their
 * screens and close this one, and a permission helper asks for phone-state access again after each
 * denial.
 */
package com.dallanex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.livechatinc.inappchat.ChatWindowView;
import com.dallanex.R;
import com.dallanex.adapter.HomeScreenSliderAdapter;
import com.dallanex.controller.SessionManager;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.LoginFooterFragment;

import java.io.File;

public class WelcomeActivity extends AppCompatActivity {

    private AvenirNextButton btnSignUp;
    private AvenirNextButton btnLogIn;
    private AvenirNextTextView tvSliderMessage;
    private ViewPager homeScreenSlider;
    private RelativeLayout rl_pager;

    private HomeScreenSliderAdapter sliderAdapter;
    private String[] homeSliderMessages;
    private ChatWindowView fullScreenChatWindow;

    /**
     * Request code that onRequestPermissionsResult matches to recognise its own request.
     */
    final int MY_PERMISSIONS_REQUEST = 1025;
    /**
     * Screen height in pixels, filled by getScreenHeight before init uses it to size the pager
     * area.
     */
    private int pagerHeight = 0;

    private SessionManager sessionManager;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_welcome );
        // Must run before init, or the pager sizing in init would see a height of 0 and take the
        // smaller-screen branch.
        getScreenHeight();

        init();
        setListeners();
        // sessionManager is created inside init, so this check can only run after init.
        System.out.println("sessionManager.getIsClearChache().equals(\"No\") "+sessionManager.getIsClearChache().toString());
      if (sessionManager.getIsClearChache().toString().equals("No")) {


            sessionManager.clearSharedPreferences();
            clearApplicationData();
            System.out.println("Homescreen inside if");
            // With the flag now "Yes", later launches skip the clean-up and take the logged-in
            // check instead.
            sessionManager.setIsClearChache("Yes");
        }else {

            // On the launch that runs the clean-up this check is skipped, so the user stays on the
            // welcome screen.
            if (sessionManager.isLoggedIn()) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    private void getScreenHeight () {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
        pagerHeight = displayMetrics.heightPixels;
    }

    private void setListeners () {
        btnSignUp.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                Intent intent = new Intent(WelcomeActivity.this, SignUpActivity.class);
                startActivity( intent );
                finish();
            }
        } );
        btnLogIn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity( intent );
                finish();
            }
        } );
        homeScreenSlider.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels ) {
                // onPageScrolled fires repeatedly during a drag with the leftmost visible page, so
                // the text and indicator follow the drag instead of waiting for a page to settle;
                // the message array needs an entry for every page.
                tvSliderMessage.setText( homeSliderMessages[ position ] );
                updateSliderIndicator( position );
            }

            @Override
            public void onPageSelected ( int position ) {

            }

            @Override
            public void onPageScrollStateChanged ( int state ) {

            }
        } );
    }

    /**
     * The parent of the cache directory is the app's data directory; every entry in it except
     * "lib" is removed recursively.
     */
    public void clearApplicationData () {
        File cache = getCacheDir();
        File appDir = new File( cache.getParent() );
        if ( appDir.exists() ) {
            String[] children = appDir.list();
            for ( String s : children ) {
                System.out.println( "s string " + s );

                if ( !s.equals( "lib" ) ) {
                    deleteDir( new File( appDir, s ) );
                    Log.i( "TAG", "File /data/data/APP_PACKAGE/" + s + " DELETED " );
                }
            }
        }
    }

    /**
     * Depth-first: children are removed before their directory, and the first failed removal stops
     * the walk and returns false; a plain file is just deleted.
     */
    public static boolean deleteDir ( File dir ) {
        if ( dir != null && dir.isDirectory() ) {
            String[] children = dir.list();
            for ( int i = 0; i < children.length; i++ ) {
                boolean success = deleteDir( new File( dir, children[ i ] ) );
                if ( !success ) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    private void takeRequest () {
        // True when phone-state access has not been granted yet.
        boolean acceptedPermission = ( ContextCompat.checkSelfPermission( this,
                Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED );
        if ( acceptedPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            requestPermissions( new String[]{
                    Manifest.permission.READ_PHONE_STATE
            }, MY_PERMISSIONS_REQUEST );
        }
    }

    @Override
    public void onRequestPermissionsResult ( int requestCode,
                                             String permissions[], int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        switch ( requestCode ) {
            case MY_PERMISSIONS_REQUEST:
                // An empty result, as when the dialog is dismissed, counts as a denial, so the
                // user sees a toast and is asked again.
                if ( grantResults.length <= 0 || grantResults[ 0 ] != PackageManager.PERMISSION_GRANTED ) {
                    Toast.makeText( this, "Please grant permissions", Toast.LENGTH_SHORT ).show();
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                        takeRequest();
                    }
                }
        }
    }


    /*
     * Init the object of components
     */
    private void init () {
        /*Initialize Login footer fragment*/
        LoginFooterFragment loinFooterFragment = ( LoginFooterFragment ) getSupportFragmentManager().findFragmentById( R.id.footer );
        // The footer is looked up from the layout by id and set into its welcome mode.
        loinFooterFragment.configureWelcome();

        homeSliderMessages = getResources().getStringArray( R.array.home_slider_message );

        sessionManager = new SessionManager( WelcomeActivity.this );

        btnSignUp = ( AvenirNextButton ) findViewById( R.id.btnSignUp );
        btnLogIn = ( AvenirNextButton ) findViewById( R.id.btnLogIn );
        tvSliderMessage = ( AvenirNextTextView ) findViewById( R.id.tv_slider_message );
        homeScreenSlider = ( ViewPager ) findViewById( R.id.pager );
        rl_pager = ( RelativeLayout ) findViewById( R.id.rl_pager );
        sliderAdapter = new HomeScreenSliderAdapter( WelcomeActivity.this );
        homeScreenSlider.setAdapter( sliderAdapter );
        // A height of 1280 gives a pager area of 426 pixels (a third), while 1920 gives 480 (a
        // quarter).
        if ( pagerHeight <= 1280 ) {
            rl_pager.getLayoutParams().height = pagerHeight / 3;
        } else if ( pagerHeight > 1280 ) {
            rl_pager.getLayoutParams().height = pagerHeight / 4;
        }
    }

    /*
   Highlight the indicator of the current slide
    */
    private void updateSliderIndicator ( final int position ) {
        // Exactly one of the three indicators is selected; positions outside 0 to 2 leave them
        // unchanged.
        if ( position == 0 ) {
            findViewById( R.id.btn_first ).setSelected( true );
            findViewById( R.id.btn_second ).setSelected( false );
            findViewById( R.id.btn_third ).setSelected( false );
        } else if ( position == 1 ) {
            findViewById( R.id.btn_first ).setSelected( false );
            findViewById( R.id.btn_second ).setSelected( true );
            findViewById( R.id.btn_third ).setSelected( false );
        } else if ( position == 2 ) {
            findViewById( R.id.btn_first ).setSelected( false );
            findViewById( R.id.btn_second ).setSelected( false );
            findViewById( R.id.btn_third ).setSelected( true );
        }
    }
}
