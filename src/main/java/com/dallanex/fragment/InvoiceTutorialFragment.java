/*
 * Tutorial screen with two buttons, one starting invoice creation and one starting sales receipts,
 * plus a video area that opens an external video page. The layout is inflated in onCreateView, and
 * all views and click handlers are bound in onViewCreated.
 */
package com.dallanex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dallanex.R;
import com.dallanex.activity.CreateInvoiceActivity;
import com.dallanex.activity.SalesReceiptsActivity;
import com.dallanex.customview.AvenirNextButton;

public class InvoiceTutorialFragment extends Fragment {
    private RelativeLayout rlHowToVideo;
    private ImageView ivYoutubeThumbNail;
    private AvenirNextButton btnCreateInvoice;
    private AvenirNextButton btnCreateReceipt;

    /**
     * The Android framework needs a public no-argument constructor to re-create the fragment after
     * a configuration change or process death.
     */
    public InvoiceTutorialFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.invoice_tutorial_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rlHowToVideo = view.findViewById(R.id.rl_how_to_video);
        ivYoutubeThumbNail = view.findViewById(R.id.iv_thumb_youtube);
        btnCreateInvoice = view.findViewById(R.id.btn_create_invoice);
        btnCreateReceipt = view.findViewById(R.id.btn_create_receipt);

        btnCreateInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CreateInvoiceActivity.class);
                startActivity(intent);
            }
        });

        btnCreateReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SalesReceiptsActivity.class);
                startActivity(intent);
            }
        });

        ivYoutubeThumbNail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Only the surrounding layout opens the video. Taps that land on the thumbnail go to its
        // own listener instead.
        rlHowToVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlOpenLink();
            }
        });
    }

    /**
     * Sends an ACTION_VIEW intent with the parsed URI so the system picks an app that can show it.
     * If no app can handle the intent, startActivity throws ActivityNotFoundException.
     */
    private void urlOpenLink() {
        Uri uri = Uri.parse("https://www.youtube.com/watch?v=iCNuH0PzUtM"); // missing 'http://' will cause crashed
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
