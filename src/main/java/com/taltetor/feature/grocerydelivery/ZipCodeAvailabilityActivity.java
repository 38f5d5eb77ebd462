/*
 * Collects a five-character ZIP code through five single-character boxes and asks
 * EMSGroceryConnect which delivery retailers serve it. Text, key and touch listeners on the boxes
 * move focus forward on input and back on delete, and the fifth box triggers the lookup once all
 * five hold text. The boxes and the assembled code live in static fields shared with the static
 * helpers, so onCreate must run before any of those helpers are used. The availability callbacks
 * route to StartShoppingActivity for one retailer, ChooseStoreActivity for several, or
 * NoDeliveryOptionsActivity for none or an error. onActivityResult then either resets the boxes or
 * closes this screen.
 */
package com.taltetor.feature.grocerydelivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerAvailabilityListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.utility.EdgeToEdgeHelper;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class ZipCodeAvailabilityActivity extends AppCompatActivity implements EMSRetailerAvailabilityListener {

    /**
     * Request code for ChooseStoreActivity; onActivityResult handles its result the same way as
     * any other request's.
     */
    public static final int REQ_CODE_GET_RETAILER = 1;
    /**
     * These are static so static helpers such as resetZipCode can reach them. They point at the
     * views of the most recently created instance until that instance is destroyed.
     */
    private static EditText zipEditText1;
    private static EditText zipEditText2;
    private static EditText zipEditText3;
    private static EditText zipEditText4;
    private static EditText zipEditText5;

    public static final String KEY_CUSTOMER_ID = "customerId";
    TaltetorProgressDialog progressDialog;
    private static AppCompatImageView imageBack;
    /**
     * Last assembled code, empty until the fifth box completes a valid entry. resetZipCode clears
     * it, but clearAllText does not.
     */
    private static String zipCode = "";

    /**
     * Static entry point that delegates to the instance check over the five boxes.
     */
    public static boolean isZipCodeValid(ZipCodeAvailabilityActivity zipCodeAvailabilityActivity) {
        return zipCodeAvailabilityActivity.isValidZipCode();
    }

    public static void showSoftKeyboard(ZipCodeAvailabilityActivity zipCodeAvailabilityActivity) {
        zipCodeAvailabilityActivity.showSofKeyBoard();
    }

    public static String getZipCode() {
        return zipCode;
    }

    public static EditText getZipEditText1() {
        return zipEditText1;
    }

    public static EditText getZipEditText2() {
        return zipEditText2;
    }

    public static EditText getZipEditText3() {
        return zipEditText3;
    }

    public static EditText getZipEditText4() {
        return zipEditText4;
    }

    public static EditText getZipEditText5() {
        return zipEditText5;
    }

    /**
     * Only updates the in-memory value; setZipCode is the method that persists to preferences.
     */
    public static void setZipCodeValue(String zipCodeValue) {
        ZipCodeAvailabilityActivity.zipCode = zipCodeValue;
    }

    /**
     * Handles the delete key for the box at the given rank (1 to 5). Delete always empties the
     * current box and consumes the event. When the box was already empty, focus also steps back
     * and the previous box is emptied. For example, with boxes holding 1, 2 and an empty third box
     * in focus, delete focuses box 2 and clears it, so the next digit replaces the 2.
     */
    private void addKeyListener(EditText v, final int rank) {
        v.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    switch (rank) {
                        case 1:
                            zipEditText1.setText("");
                            setZipCodeValue("");
                            // falls through to clear the second field as well
                        case 2:
                            if (zipEditText2.getText().toString().length() == 0) {
                                zipEditText1.requestFocus();
                                zipEditText1.setText("");
                            }
                            zipEditText2.setText("");
                            return true;
                        case 3:
                            if (zipEditText3.getText().toString().length() == 0) {
                                zipEditText2.requestFocus();
                                zipEditText2.setText("");
                            }
                            zipEditText3.setText("");
                            return true;
                        case 4:
                            if (zipEditText4.getText().toString().length() == 0) {
                                zipEditText3.requestFocus();
                                zipEditText3.setText("");
                            }
                            zipEditText4.setText("");
                            return true;
                        case 5:
                            if (zipEditText5.getText().toString().length() == 0) {
                                zipEditText4.requestFocus();
                                zipEditText4.setText("");
                            }
                            zipEditText5.setText("");
                            return true;
                        default:
                            return false;
                    }

                } else {
                    return false;
                }
            }


        });

    }


    /**
     * Moves input forward: any non-empty text in box n empties box n+1 and focuses it, so each
     * digit lands in a fresh box. Emptying a box calls its watcher with zero length, which does
     * nothing, so the clears made here and by the delete handler never cascade.
     */
    private void addTextChangeListener(EditText v, final int rank) {

        v.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start, int before,
                    int count) {
                if (s.length() != 0) {
                    if (rank == 1) {
                        zipEditText2.setText("");
                        zipEditText2.requestFocus();
                    } else if (rank == 2) {
                        zipEditText3.setText("");
                        zipEditText3.requestFocus();
                    } else if (rank == 3) {
                        zipEditText4.setText("");
                        zipEditText4.requestFocus();
                    } else if (rank == 4) {
                        zipEditText5.setText("");
                        zipEditText5.requestFocus();
                    } else if (rank == 5) {
                        // The lookup starts only when every box is filled. A box emptied earlier
                        // blocks the request until it is refilled.
                        if (isZipCodeValid(ZipCodeAvailabilityActivity.this)) {
                            // Concatenates the five boxes in order, so 1, 2, 3, 4, 5 gives
                            // "12345". The value is stored before the request reads it back
                            // through getZipCode.
                            setZipCodeValue(zipEditText1.getText().toString()
                                    + zipEditText2.getText().toString()
                                    + zipEditText3.getText().toString()
                                    + zipEditText4.getText().toString()
                                    + zipEditText5.getText().toString());
                            progressDialog.show(ZipCodeAvailabilityActivity.this, "", "Searching ZIP code…", true);
                            // This activity is both context and listener, so the result arrives in
                            // retailerAvailabilityCompleted or retailerAvailabilityError, and each
                            // of them closes the progress dialog shown above.
                            EMSGroceryConnect.getRetailerAvailability(getZipCode(), ZipCodeAvailabilityActivity.this, ZipCodeAvailabilityActivity.this);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * This function listens for the touch events on all the
     * EditTexts, and sets the edittext text to empty to add the
     * value on that field.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addTouchListener(EditText v, final int rank) {
        // Returning true on ACTION_DOWN consumes the press, so the box's own touch handling does
        // not run and focus and keyboard are driven here instead; other actions are returned as
        // unhandled.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (rank) {
                        case 1:
                            // Emptying the tapped box first means the next character counts as new
                            // input and advances focus.
                            zipEditText1.setText("");
                            zipEditText1.requestFocus();
                            showSoftKeyboard(ZipCodeAvailabilityActivity.this);

                            break;
                        case 2:
                            zipEditText2.setText("");
                            zipEditText2.requestFocus();
                            showSoftKeyboard(ZipCodeAvailabilityActivity.this);

                            break;
                        case 3:
                            zipEditText3.setText("");
                            zipEditText3.requestFocus();
                            showSoftKeyboard(ZipCodeAvailabilityActivity.this);

                            break;
                        case 4:
                            zipEditText4.setText("");
                            zipEditText4.requestFocus();
                            showSoftKeyboard(ZipCodeAvailabilityActivity.this);

                            break;
                        case 5:
                            zipEditText5.setText("");
                            zipEditText5.requestFocus();
                            showSoftKeyboard(ZipCodeAvailabilityActivity.this);

                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void gotoNoDeliveryOptions()
    {
        Intent noDeliveryIntent = new Intent(getApplicationContext(), NoDeliveryOptionsActivity.class);
        // The extra is read before resetZipCode below clears the static code, so the order of
        // these steps matters.
        noDeliveryIntent.putExtra("zipcode", zipCode);
        // Request code 0 shares onActivityResult with the retailer chooser: a cancel resets the
        // boxes, and any other result finishes this screen.
        startActivityForResult(noDeliveryIntent, 0);
        resetZipCode();
    }

    /**
     * True only when all five boxes are non-empty and pass StringUtility.isValidString.
     */
    private boolean isValidZipCode() {

        String zipCod1 = zipEditText1.getText().toString();
        String zipCod2 = zipEditText2.getText().toString();
        String zipCod3 = zipEditText3.getText().toString();
        String zipCod4 = zipEditText4.getText().toString();
        String zipCod5 = zipEditText5.getText().toString();
        if (StringUtility.isValidString(zipCod1)
                && StringUtility.isValidString(zipCod2)
                && StringUtility.isValidString(zipCod3)
                && StringUtility.isValidString(zipCod4)
                && StringUtility.isValidString(zipCod5)
                && !zipCod1.isEmpty() && !zipCod2.isEmpty() && !zipCod3.isEmpty() && !zipCod4.isEmpty() && !zipCod5.isEmpty()) {

            return true;
        }

        return false;
    }

    public static void resetZipCode()
    {
        // If the static boxes are null, as after onDestroy, the first setText throws and the
        // exception is swallowed, leaving zipCode unchanged.
        try {
            zipEditText1.setText("");
            zipEditText2.setText("");
            zipEditText3.setText("");
            zipEditText4.setText("");
            zipEditText5.setText("");
            zipCode = "";
            zipEditText1.requestFocus();

        }
        catch (Exception e) {}
    }

    /**
     * Persists to preferences; it does not touch the static zipCode that setZipCodeValue sets.
     */
    public static void setZipCode(String zipCode) {
        PreferencesAPI.setDeliveryZipCode(zipCode);
    }

    private void showSofKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown for whichever view has focus, so callers focus a box before
        // calling this; with no focused view, nothing happens.
        View focused = getCurrentFocus();
        if (null != imm && null != focused) {
            // showSoftInput keeps the keyboard open if it is already showing.
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Clears only the boxes and keeps zipCode, which retailerAvailabilityCompleted still needs to
     * persist and forward after calling this.
     */
    public void clearAllText() {
        zipEditText1.setText("");
        zipEditText2.setText("");
        zipEditText3.setText("");
        zipEditText4.setText("");
        zipEditText5.setText("");

        zipEditText1.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns the user to empty boxes; any other result closes this screen.
        if (RESULT_CANCELED == resultCode) {
            resetZipCode();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this,
                getColor(R.color.colorPrimary), getColor(R.color.black), false);

        ViewGroup rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_zip_code_availability, null);
        setContentView(rootView);
        // Each new instance overwrites the static fields, so the listeners below and the static
        // helpers act on this instance's views.
        zipEditText1 = (EditText) this.findViewById(R.id.zipEditText1);
        zipEditText2 = (EditText) this.findViewById(R.id.zipEditText2);
        zipEditText3 = (EditText) this.findViewById(R.id.zipEditText3);
        zipEditText4 = (EditText) this.findViewById(R.id.zipEditText4);
        zipEditText5 = (EditText) this.findViewById(R.id.zipEditText5);
        imageBack = findViewById(R.id.imgBack);

        /**
         * listener to take zipCodes from 5 ncrement series
         */
        addTextChangeListener(zipEditText1, 1);
        addTextChangeListener(zipEditText2, 2);
        addTextChangeListener(zipEditText3, 3);
        addTextChangeListener(zipEditText4, 4);
        addTextChangeListener(zipEditText5, 5);

        // Box 1 gets no key listener, so delete there uses the default EditText handling.
        addKeyListener(zipEditText2, 2);
        addKeyListener(zipEditText3, 3);
        addKeyListener(zipEditText4, 4);
        addKeyListener(zipEditText5, 5);

        addTouchListener(zipEditText1, 1);
        addTouchListener(zipEditText2, 2);
        addTouchListener(zipEditText3, 3);
        addTouchListener(zipEditText4, 4);
        addTouchListener(zipEditText5, 5);
        AnalyticsAPI.trackFindDelivery();

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        // The watcher on box 5 shows this dialog, so it must exist before user input can complete
        // a code.
        progressDialog = new TaltetorProgressDialog(this);

        // Apply window insets for edge-to-edge with padding approach
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(this, R.id.activityZipCodeAvailabilityLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finishing instance whose views are still the ones in the static fields clears
        // them, so destroying an older instance does not null a newer instance's views.
        if (isFinishing() && zipEditText1 == findViewById(R.id.zipEditText1)) {
            zipEditText1 = null;
            zipEditText2 = null;
            zipEditText3 = null;
            zipEditText4 = null;
            zipEditText5 = null;
            imageBack = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meal_plan_activity_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void retailerAvailabilityCompleted(ArrayList<EMSRetailerInfo> arrayList) {
        // The boxes are cleared, but zipCode stays set so that it can be persisted before the
        // result is routed.
        progressDialog.cancel();
        clearAllText();
        setZipCode(zipCode);
        // Exactly one retailer opens its start screen directly, without a result; more than one
        // opens the chooser for a result; a null or empty list goes to the no-delivery screen.
        if (null != arrayList && !arrayList.isEmpty()) {
            if (1 == arrayList.size()) {
                startActivity(StartShoppingActivity.getIntent(arrayList.get(0)));
            } else if (arrayList.size() > 1) {
                Intent intent = ChooseStoreActivity.getIntent(arrayList);
                startActivityForResult(intent, REQ_CODE_GET_RETAILER);
            }
        }
        else {
            gotoNoDeliveryOptions();
        }
    }

    @Override
    public void retailerAvailabilityError(EMSException exception) {
        // Errors take the same no-delivery path as an empty result, which also resets the code.
        progressDialog.cancel();
        gotoNoDeliveryOptions();
    }
}
