/*
 * Collects Android runtime permissions that are not yet granted and requests them from the wrapped
 * activity in one batch. Call addPermission for each permission first, then requestPermission.
 * Without any additions the list stays null and nothing is requested.
 */
package com.dallanex.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class RunTimePermissionUtils implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Activity activity;
    private ArrayList<String> allPermissions;

    public RunTimePermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests only on API 23 and above, and only when the list is non-empty. The list is not
     * cleared afterwards, so a second call asks for the same permissions again.
     */
    public  void requestPermission(int requestCode){
        if (allPermissions != null && allPermissions.size() > 0) {
            if(Build.VERSION.SDK_INT >= 23) {
                String[] array = new String[allPermissions.size()];
                array = allPermissions.toArray(array);
                ActivityCompat.requestPermissions(activity, array, requestCode);
            }
        }
    }

    public void addPermission(String per){
        if(allPermissions==null){
            allPermissions = new ArrayList<>();
        }
        // Already-granted permissions are skipped, so the batch holds only the ones the user still
        // has to decide on.
        if(ContextCompat.checkSelfPermission(activity, per)!=PackageManager.PERMISSION_GRANTED){
            allPermissions.add(per);
        }
    }

    public boolean isPermissionGranted(String permission){
        if(ContextCompat.checkSelfPermission(activity, permission)==PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            return false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
