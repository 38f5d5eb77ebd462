/*
 * Default bottom bar for stepping through a shopping list. It inflates a fixed layout, wires its
 * next, back and checkout buttons to a navigator, and shows the current item in one of three label
 * layouts. onCreateBarView must run first, because every other method uses the views it looks up.
 * Visibility calls switch between the item detail labels and the checkout labels, and displayItem
 * shows the detail container again after checkout has hidden it.
 */
package com.taltetor.ems_grocery_shopping.feature.grocerydelivery;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetor.ems_grocery_shopping.AppResources;
import com.taltetor.ems_grocery_shopping.public_api.EMSCustomizableItemBar;
import com.taltetor.ems_grocery_shopping.public_api.EMSCustomizableItemBarNavigator;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;

public class DefaultCustomizableItemBar extends EMSCustomizableItemBar {
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView checkoutButton;
    private TextView listItemsLabel;
    private TextView checkoutLabelTop;
    private TextView checkoutLabelBottom;
    private ViewGroup checkoutLabelView;
    private ViewGroup accessibilityContainerView;
    private TextView quantityDescriptionLabel;
    private TextView quantityLabel;
    private TextView sizeUnitsPkgDescriptionLabel;
    private TextView sizeUnitsPkgLabel;
    private TextView parsedNameLabel;
    private TextView singleGroceryDescriptionLabel;
    private TextView itemDetailStringLabel;

    @Override
    public View onCreateBarView(ViewGroup container) {
        // With attachToRoot set to true, inflate adds the layout to the container and returns the
        // container itself, so the lookups below search the container and the container is what
        // this method returns.
        View v = LayoutInflater.from(container.getContext())
                .inflate(AppResources.layout.activity_grocery_shopping_bar, container, true);

        nextButton = v.findViewById(AppResources.id.nextButton);
        prevButton = v.findViewById(AppResources.id.prevButton);
        checkoutButton = v.findViewById(AppResources.id.checkoutButton);
        listItemsLabel = v.findViewById(AppResources.id.listItemsLabel);
        checkoutLabelTop = v.findViewById(AppResources.id.checkoutLabelTop);
        checkoutLabelBottom = v.findViewById(AppResources.id.checkoutLabelBottom);
        accessibilityContainerView = v.findViewById(AppResources.id.accessibilityContainerView);
        checkoutLabelView = v.findViewById(AppResources.id.checkoutLabelView);
        quantityDescriptionLabel = v.findViewById(AppResources.id.quantityDescriptionLabel);
        quantityLabel = v.findViewById(AppResources.id.quantityLabel);
        sizeUnitsPkgDescriptionLabel = v.findViewById(AppResources.id.sizeUnitsPkgDescriptionLabel);
        itemDetailStringLabel = v.findViewById(AppResources.id.itemDetailStringLabel);
        sizeUnitsPkgLabel = v.findViewById(AppResources.id.sizeUnitsPkgLabel);
        parsedNameLabel = v.findViewById(AppResources.id.parsedNameLabel);
        singleGroceryDescriptionLabel = v.findViewById(AppResources.id.singleGroceryDescriptionLabel);

        return v;

    }

    @Override
    public void setItemBarNavigator(final EMSCustomizableItemBarNavigator navigator) {
        // Each click forwards to the navigator; calling this again replaces the earlier listeners.
        nextButton.setOnClickListener(view -> {
            Log.v("shoppingListNext", "shoppingListNext Clicked");
            navigator.navigateToNextItem();
        });
        prevButton.setOnClickListener(view -> navigator.navigateBack());
        checkoutButton.setOnClickListener(view -> navigator.navigateToCheckout());
    }

    @Override
    public void showBackButton(boolean show) {
        // The list label and the back button are swapped: showing back hides the label, and hiding
        // back shows it.
        listItemsLabel.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        prevButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showCheckoutButton(boolean show) {
        int checkoutVisibility = show ? View.VISIBLE : View.INVISIBLE;
        int otherItemsVisibility = show ? View.INVISIBLE : View.VISIBLE;

        checkoutButton.setVisibility(checkoutVisibility);
        checkoutLabelTop.setVisibility(checkoutVisibility);
        checkoutLabelBottom.setVisibility(checkoutVisibility);
        // The detail labels are hidden only when checkout is shown; hiding checkout leaves them as
        // they were until displayItem sets them again.
        if (show) {
            quantityDescriptionLabel.setVisibility(otherItemsVisibility);
            quantityLabel.setVisibility(otherItemsVisibility);
            sizeUnitsPkgDescriptionLabel.setVisibility(otherItemsVisibility);
            sizeUnitsPkgLabel.setVisibility(otherItemsVisibility);
            parsedNameLabel.setVisibility(otherItemsVisibility);
            singleGroceryDescriptionLabel.setVisibility(otherItemsVisibility);

            accessibilityContainerView.setVisibility(otherItemsVisibility);

        }
        checkoutLabelView.setVisibility(checkoutVisibility);
        // The checkout label can take focus only while it is shown.
        checkoutLabelView.setFocusable(show);
        if (show) {
            // Focus moves to the checkout label and its content description is announced, so
            // screen reader users hear that checkout has been reached.
            checkoutLabelView.requestFocus();

            checkoutLabelView.announceForAccessibility(checkoutLabelView.getContentDescription());
        }
    }

    @Override
    public void enableBackButton(boolean enable) {
        // Enabling changes only whether the button responds; its visibility is set separately by
        // showBackButton.
        prevButton.setEnabled(enable);
    }

    @Override
    public void enableCheckoutButton(boolean enable) {
        checkoutButton.setEnabled(enable);
    }

    @Override
    public void enableNextButton(boolean enable) {
        nextButton.setEnabled(enable);
    }

    @Override
    public void showNextButton(boolean show) {
        nextButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean supportsTwoStageLastItemCheckout() {
        return true;
    }

    @Override
    public void displayItem(EMSItem currentItem) {
        // showCheckoutButton(true) may have hidden this container, so it is shown again for every
        // item.
        accessibilityContainerView.setVisibility(View.VISIBLE);
        // Example: quantity "2", an empty size and no detail string take the first branch, which
        // shows the quantity and parsed name and hides the size labels; an item with a detail
        // string takes the second branch even when full info exists.
        String quantityString = currentItem.getQuantityString();
        // use the full detailed item info, with quantity, size units pkg, and parsed item name fields populated,
        // when it is available and the item has no item detail string
        if (currentItem.hasFullDetailedItemInfo() && quantityString.length() > 0 && !currentItem.hasItemDetailString()) {
            // itemDetailStringLabel is set invisible in all three branches.
            singleGroceryDescriptionLabel.setVisibility(View.INVISIBLE);
            itemDetailStringLabel.setVisibility(View.INVISIBLE);
            quantityDescriptionLabel.setVisibility(View.VISIBLE);
            quantityLabel.setVisibility(View.VISIBLE);
            parsedNameLabel.setVisibility(View.VISIBLE);
            quantityLabel.setText(quantityString);
            String sizeString = currentItem.getSizeUnitsPkgString();
            // The size labels appear only for a non-empty size; otherwise their text is cleared so
            // the previous item's size does not remain.
            if (sizeString != null && sizeString.length() > 0) {
                sizeUnitsPkgDescriptionLabel.setVisibility(View.VISIBLE);
                sizeUnitsPkgLabel.setVisibility(View.VISIBLE);
                sizeUnitsPkgLabel.setText(sizeString);
            } else {
                sizeUnitsPkgDescriptionLabel.setVisibility(View.INVISIBLE);
                sizeUnitsPkgLabel.setVisibility(View.INVISIBLE);
                sizeUnitsPkgLabel.setText("");
            }

            parsedNameLabel.setText(currentItem.getParsedItemName());
        } else if (currentItem.hasItemDetailString()) {
            quantityDescriptionLabel.setVisibility(View.INVISIBLE);
            quantityLabel.setVisibility(View.INVISIBLE);
            sizeUnitsPkgDescriptionLabel.setVisibility(View.INVISIBLE);
            sizeUnitsPkgLabel.setVisibility(View.INVISIBLE);
            parsedNameLabel.setVisibility(View.INVISIBLE);
            itemDetailStringLabel.setVisibility(View.INVISIBLE);
            singleGroceryDescriptionLabel.setVisibility(View.VISIBLE);
            singleGroceryDescriptionLabel.setText(currentItem.getItemDetailString());
        } else {
            quantityDescriptionLabel.setVisibility(View.INVISIBLE);
            quantityLabel.setVisibility(View.INVISIBLE);
            sizeUnitsPkgDescriptionLabel.setVisibility(View.INVISIBLE);
            sizeUnitsPkgLabel.setVisibility(View.INVISIBLE);
            parsedNameLabel.setVisibility(View.INVISIBLE);
            itemDetailStringLabel.setVisibility(View.INVISIBLE);
            singleGroceryDescriptionLabel.setVisibility(View.VISIBLE);
            singleGroceryDescriptionLabel.setText(currentItem.getItemNameCleaned());
        }
    }


}
