/*
 * Shows a confirmation popup over a blurred background after a delivery partner login, with that
 * partner's logo, then moves on to the shopping list. getIntent passes only the partner
 * identifier, and setDeliveryLogo looks the full record up again through GroceryDeliveryService.
 * setupCloseHandler can schedule a move after three seconds, and a touch on the popup moves at
 * once. Both paths call gotoShoppingList only while the activity is not finishing, so it runs
 * once. gotoShoppingList chooses between the list details screen and the main layout using a flag
 * held in TaltetorAPI.
 */
package com.taltetor.feature.grocerydelivery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.services.GroceryDeliveryService;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;
import com.taltetor.gui.controls.blur.BlurBehind;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.DelayHandler;

public class DeliveryLoginSuccessActivity extends AppCompatActivity {
    public static final String DELIVERY_PARTNER = "deliveryPartner";
    public static final String CLOSE_ON_DELAY = "closeOnDelay"; // true if we should close after a delay

    /**
     * Assigned in onCreate, and the helpers that look up views in it must run after that.
     */
    private ViewGroup rootView;

    private void blurBackground() {
        BlurBehind.getInstance().withAlpha(80).withFilterColor(Color.parseColor("#808080")).setBackground(this);
    }

    /**
     * Only the identifier travels in the intent. FLAG_ACTIVITY_NO_ANIMATION makes the popup appear
     * without a transition.
     */
    public static Intent getIntent(EMSRetailerInfo deliveryPartner, boolean closeOnDelay) {
        Intent successIntent = new Intent(TaltetorAPI.getApplicationContext(), DeliveryLoginSuccessActivity.class);

        successIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        successIntent.putExtra(DELIVERY_PARTNER, deliveryPartner.identifier);
        successIntent.putExtra(CLOSE_ON_DELAY, closeOnDelay);

        return successIntent;
    }

    private void setDeliveryLogo() {
        Intent intent = getIntent();

        String delivery_partner_str = intent.getStringExtra(DELIVERY_PARTNER);
        EMSRetailerInfo info = GroceryDeliveryService.getDeliveryPartnerInfoFromId(delivery_partner_str);

        // if logo Url exists, retrieve from url, else use default in library
        if(info.logoUrl != null && !info.logoUrl.isEmpty()) {
            AndroidHelper.setImage(this, rootView, R.id.grocery_logo, info.logoUrl);
            return;
        }
        int logo = GroceryDeliveryAPI.getRetailerLogoFromDrawable(info.partner);

        AndroidHelper.setImage(rootView, R.id.grocery_logo, logo);
    }

    private void setupCloseHandler() {
        // Defaults to true, so an intent without the extra still closes after the delay.
        boolean closeOnDelay = getIntent().getBooleanExtra(CLOSE_ON_DELAY, true);
        if(closeOnDelay) {
            // 3000 ms gives the popup three seconds on screen.
            DelayHandler.delay("", 3000, new DelayHandler.Callback() {
                @Override
                public void onDelayTimeout(String msg) {
                    // A touch may have gone to the list already.
                    if (!isFinishing())
                        gotoShoppingList();
                }
            });
        }

        // touching the popup switches to the shopping list right away
        AndroidHelper.setUpTouchListener(this.rootView, R.id.shoppingListPopup, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An earlier event of the same touch may have gone to the list already.
                if (!isFinishing())
                    gotoShoppingList();
                // Returning true consumes the whole touch, so down, move and up events all reach
                // the check above. After the first of them the activity is finishing and the rest
                // do nothing.
                return true;
            }
        });
    }

    public void gotoShoppingList()
    {
        try {
            // When the flag is set, CLEAR_TOP returns to the existing details screen. The flag is
            // then reset so the next success goes to the main layout.
            if(TaltetorAPI.isBacktoShoppingDetail())
            {
                Intent intent = new Intent(getApplicationContext(), ShoppingListDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                TaltetorAPI.setBacktoShoppingDetail(false);
            }
            else {
                // The tab index is stored before MainLayoutActivity starts, so that screen can
                // open on it.
                TaltetorAPI.setInitialTab(1);
                Intent intent = new Intent(getApplicationContext(), MainLayoutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }}
        catch(Exception e){}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_delivery_login_success, null);

        // The content view comes first because the blur, the logo and the touch setup all work on
        // views inside rootView.
        setContentView(this.rootView);
        blurBackground();
        setDeliveryLogo();
        setupCloseHandler();

    }

}
