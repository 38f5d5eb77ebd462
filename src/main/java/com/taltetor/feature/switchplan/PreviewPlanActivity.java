/*
 * Full-screen host for PreviousPlanFragment, with its own back image in place of the hidden action
 * bar. The back image pops a fragment back-stack entry when one exists and otherwise performs the
 * normal back action.
 */
package com.taltetor.feature.switchplan;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.AppResources;

public class PreviewPlanActivity extends AppCompatActivity {

    ImageView imageBack;
    FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_preview_plan);
        imageBack = findViewById(AppResources.id.img_tb_back);
        frameLayout = findViewById(AppResources.id.fl_Container);

        // getSupportActionBar returns null when the theme provides no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        imageBack = findViewById(AppResources.id.img_tb_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    getOnBackPressedDispatcher().onBackPressed();
                }

            }
        });
        // Runs only on first creation; after recreation the framework restores the fragment
        // already placed in fl_Container, so it is not created anew.
        if (savedInstanceState == null) {
            PreviousPlanFragment fragment = new PreviousPlanFragment();
            // Replaces whatever is in fl_Container without recording the transaction on the
            // back stack.
            getFragmentManager().beginTransaction().replace(AppResources.id.fl_Container, fragment).commit();
        }
    }
}
