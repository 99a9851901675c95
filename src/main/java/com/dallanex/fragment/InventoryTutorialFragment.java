/*
 * Shows an inventory tutorial screen with two actions. A button opens the add-inventory options
 * screen, and a video preview opens an external video page. The views are bound and their
 * listeners attached in onViewCreated, after the layout has been inflated.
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
import com.dallanex.activity.AddInventoryOptionsActivity;
import com.dallanex.customview.AvenirNextButton;

public class InventoryTutorialFragment extends Fragment {

    private RelativeLayout rlHowToVideo;
    private AvenirNextButton btnAddItem;
    private ImageView ivYouTubeThumbNail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inventory_tutorial_fragment,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rlHowToVideo = view.findViewById(R.id.rl_how_to_video);
        btnAddItem = view.findViewById(R.id.btn_add_item);
        ivYouTubeThumbNail = view.findViewById(R.id.iv_thumb_youtube);

        // Uses plain startActivity, so no result comes back to this fragment.
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentAddItems = new Intent(getContext(), AddInventoryOptionsActivity.class);
                startActivity(intentAddItems);


            }
        });

        // The thumbnail opens the video, as does the surrounding layout.
        ivYouTubeThumbNail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrlLink();
            }
        });

        rlHowToVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrlLink();
            }
        });
    }

    /**
     * Hands a fixed web address to whichever app handles ACTION_VIEW. If no app can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    private void openUrlLink() {
        // Direct link
        String url = "https://www.youtube.com/watch?v=PoSIhO-hYC8";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
