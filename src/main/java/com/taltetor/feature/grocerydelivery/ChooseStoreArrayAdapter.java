/*
 * Turns retailer records into SectionListAdapter rows for the store picker, each retailer becoming
 * one Item-type entry that carries its display name. getDeliveryPartner recovers the retailer
 * behind a position. getView builds each row from that retailer, switching between the promoted
 * and the regular look and showing a powered-by logo when one is given. The adapter is also the
 * list's click listener: it forwards every click to the listener passed to setOnItemClickListener,
 * which therefore has to be set before clicks arrive.
 */
package com.taltetor.feature.grocerydelivery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltetor.R;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.gui.controls.sectionlist.SectionListAdapter;
import com.taltetor.gui.controls.sectionlist.SectionListItem;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.StringUtility;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

class ChooseStoreArrayAdapter extends SectionListAdapter implements AdapterView.OnItemClickListener {
    /**
     * Receives each forwarded click and is called without a null check, so it must be set before
     * the first click.
     */
    private AdapterView.OnItemClickListener listener;

    public ChooseStoreArrayAdapter(Context context, int resourceId, ArrayList<EMSRetailerInfo> retailers) {
        super(context, resourceId, createSectionListItems(retailers));
    }

    /**
     * Keeps the order of the input list, and an empty list yields an empty adapter. The retailer
     * is stored as the child item so that getDeliveryPartner can return it later.
     */
    public static ArrayList<SectionListItem> createSectionListItems(ArrayList<EMSRetailerInfo> retailers) {
        ArrayList<SectionListItem> sectionListItems = new ArrayList<>();

        for (EMSRetailerInfo retailer: retailers) {
            SectionListItem item = new SectionListItem(SectionListItem.SectionType.Item, retailer.displayName, retailer, 0, 0);
            sectionListItems.add(item);
        }

        return sectionListItems;
    }

    public EMSRetailerInfo getDeliveryPartner(int position) {
        SectionListItem item = getItem(position);
        if(item != null) {
            // Header rows, or child items of any other type, give null.
            if( item.isItem() && ( item.getChildItem() instanceof EMSRetailerInfo)) {
                return (EMSRetailerInfo) item.getChildItem();
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is not used, so the visibilities start
        // from the layout's own defaults each time.
        View layout = AndroidHelper.loadLayout(R.layout.grocery_vendor_list_view);
        ImageView arrow = (ImageView) layout.findViewById(R.id.detailsArrow);
        LinearLayout poweredby = (LinearLayout) layout.findViewById(R.id.llPoweredBy);
        TextView vendorName = (AppCompatTextView) layout.findViewById(R.id.tvVendorName);
        EMSRetailerInfo deliveryPartner = getDeliveryPartner(position);
        // A null partner leaves the row with those layout defaults.
        if(deliveryPartner != null) {
            vendorName.setText(deliveryPartner.displayName);
            ShapeableImageView vendorImage = (ShapeableImageView) layout.findViewById(R.id.vendor_logo);
            AndroidHelper.setImage(layout.getContext(), vendorImage, deliveryPartner.logoUrl);
            vendorImage.setContentDescription(AndroidHelper.changeHEBContentDescription(deliveryPartner.displayName));
            // A promoted row hides the arrow and the powered-by area and shows the promotion text.
            // Its button appears only when promotedButton is non-empty.
            if(deliveryPartner.isPromoted) {
                //set visibility properties if Promoted
                poweredby.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                AndroidHelper.showView((ViewGroup) layout, R.id.vendor_simplify_text, true);
                AndroidHelper.setText(layout, R.id.vendor_simplify_text, deliveryPartner.promotedText);
                if (StringUtility.isValidString(deliveryPartner.promotedButton) && !TextUtils.isEmpty(deliveryPartner.promotedButton)) {
                    AndroidHelper.showView((ViewGroup) layout, R.id.promotionButton, true);
                    AndroidHelper.setText(layout, R.id.promotionButton, deliveryPartner.promotedButton);
                }

            }
            else
            { arrow.setVisibility(View.VISIBLE); }

            // Next, set powered by image
            int fulfilledByLogo = deliveryPartner.fulfilledByLogo;
            // -1 means no fulfilment logo; any other value is used as a drawable id. Because this
            // runs after the promoted branch, a promoted row with a logo value of, say,
            // R.drawable.x gets its powered-by area shown again.
            if(fulfilledByLogo == -1) {
                poweredby.setVisibility(View.GONE);

            }
            else {
                AndroidHelper.setImage(layout, R.id.ivPoweredBy, fulfilledByLogo);
                poweredby.setVisibility(View.VISIBLE);
                }
        }

        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Passes the adapter's click on to the registered listener unchanged.
        listener.onItemClick(adapterView, view, position, id);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
