/*
 * Shows a recipe's advertisements as RecyclerView rows. Each row has a product name, promotion
 * text, a thumbnail, an add/remove button and an optional enlarge icon that opens a full-height
 * dialog with the same controls. The add/remove state is not stored per ad: each bind works it out
 * by looking for a cached custom shopping-list item with the ad item's ad id, and the button's own
 * label then decides what a click does. Adding copies the ad's first item into the shopping list
 * as a custom item, and removing deletes every custom item with a matching ad id; both changes go
 * to cloud sync and analytics. Thumbnails and large images are downloaded through the image
 * service and kept in two per-ad bitmap maps, so later binds reuse them.
 */
package com.taltetor.feature.mealplan.recipe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.factory.ItemFactory;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AdvertisementAdapter extends RecyclerView.Adapter {

    private ArrayList<Advertisement> advertisementArrayList;
    private Activity recipeDetailsActivity;
    private Context context;
    /**
     * Thumbnail cache keyed by ad and filled by download callbacks. A null bitmap from the
     * callback is stored too, so later binds find the key and hide the image instead of
     * downloading again.
     */
    final private HashMap<Advertisement, Bitmap> bitmaps = new HashMap<>();
    /**
     * Large-image cache for the enlarge dialog, filled the same way; this class only ever adds
     * entries to it.
     */
    private final HashMap<Advertisement, Bitmap> bitmapsLargeImage = new HashMap<>();
    /**
     * The recipe meal these ads belong to. Its in-current-shopping-list flag decides whether an
     * auto-added ad offers the add button, and it is passed to analytics.
     */
    private Meal meal;

    public AdvertisementAdapter(Context context, ArrayList<Advertisement> ads, Meal meal) {
        this.advertisementArrayList = ads;
        this.context = context;
        this.meal = meal;
        // The context must be an Activity, because it is cast here and later used for the theme,
        // the window manager and image requests; any other Context throws ClassCastException.
        this.recipeDetailsActivity = (Activity) context;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels for the current display, and returns
     * 0 when the theme does not define it.
     */
    private int getHeightOfActionBar(){
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (recipeDetailsActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    recipeDetailsActivity.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public class AdvertismentHolder extends RecyclerView.ViewHolder {

        View mainView;
        TextView adProductName;
        TextView adProductDescription;
        ImageView adImageView;
        ImageView enlargeAd;
        Button addItemBtn;

        private AdvertismentHolder(View mainView) {
            super(mainView);
            this.mainView = mainView;
            adImageView = mainView.findViewById(AppResources.id.adImageView);
            adProductName = mainView.findViewById(AppResources.id.adProductName);
            adProductDescription = mainView.findViewById(AppResources.id.adProductDescription);
            enlargeAd = mainView.findViewById(AppResources.id.enlargeAd);
            addItemBtn = mainView.findViewById(AppResources.id.addItemBtn);
        }

        /**
         * Fills the row for the ad at this position and wires its buttons. Holders are reused, so
         * every view state (label, visibility, tag) is set again here rather than assumed.
         */
        private void bind(int position){
            final Advertisement advertisement = advertisementArrayList.get(position);
            adProductName.setText(advertisement.getProductName());
            adProductDescription.setText(advertisement.getPromotion());
            // Ads that are not auto-added always show the button. It is set back to VISIBLE
            // because an earlier bind of this holder may have hidden it.
            if(!advertisement.isAutoAdded()){
                addItemBtn.setVisibility(View.VISIBLE);
                // Each item overwrites the label, so with several items the last one's list state
                // decides; with no items the label keeps its previous text.
                for (Object o : advertisement.getItems()) {
                    if (isItemInsideShoppingList(o)) {
                        addItemBtn.setText("REMOVE ITEM FROM LIST");
                    } else {
                        addItemBtn.setText("ADD ITEM TO LIST");
                    }
                }
            } else {
                // For auto-added ads, the button shows remove when the item is already in the
                // list, shows add only while the meal itself is in the current shopping list, and
                // is hidden otherwise.
                for (Object o : advertisement.getItems()) {
                    if (isItemInsideShoppingList(o)) {
                        addItemBtn.setVisibility(View.VISIBLE);
                        addItemBtn.setText("REMOVE ITEM FROM LIST");
                    } else if(meal.isInCurrentShoppingList()){
                        addItemBtn.setVisibility(View.VISIBLE);
                        addItemBtn.setText("ADD ITEM TO LIST");
                    } else {
                        addItemBtn.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The listener is replaced on every bind, so it captures the ad now shown in this
            // holder.
            addItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen from the label set above, so these strings must exactly
                    // match the ones written in bind.
                    if(addItemBtn.getText().equals("REMOVE ITEM FROM LIST")){
                        for (Item o : advertisement.getItems()) {
                            // This requests a rebind of all rows. The rebind happens on a later
                            // layout pass, after the list change below, so the labels are
                            // recomputed from the updated cache.
                            notifyDataSetChanged();
                            removeCustomItemRelatedToAd(advertisement, o);
                            addItemBtn.setText("ADD ITEM TO LIST");
                        }
                    } else {
                        // only the first item of the ad is added
                        Iterator<Item> iterator = advertisement.getItems().iterator();
                        // With no items nothing is added, and the label stays as it was.
                        if (iterator.hasNext()) {
                            Item o = iterator.next();
                            notifyDataSetChanged();
                            addCustomItemInShoppingList(advertisement, o);
                            addItemBtn.setText("REMOVE ITEM FROM LIST");
                        }
                    }
                }
            });
            // load the ad thumbnail
            retrieveImageThumb(mainView, advertisementArrayList.get(position));
            // INVISIBLE rather than GONE keeps the icon's space in the row whether or not the ad
            // has a large view.
            if(advertisement.isLargeView()){
                enlargeAd.setVisibility(View.VISIBLE);
            } else {
                enlargeAd.setVisibility(View.INVISIBLE);
            }
            enlargeAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEnlargeAd(advertisement);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.ad_item_layout,
                parent, false);
        return new AdvertismentHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((AdvertismentHolder) holder).bind(position);
    }

    /**
     * Opens a dialog for one ad that repeats the row's name, promotion and add/remove logic. It
     * loads the large image into the dialog and sizes it to the screen height minus the action bar
     * and status bar, anchored to the bottom.
     */
    private void showEnlargeAd(final Advertisement advertisement) {
        final Dialog dialog = new Dialog(context, AppResources.style.CustomDialogTheme);
        dialog.setContentView(AppResources.layout.ad_enlarge_layout);
        final ImageView imageView = dialog.findViewById(AppResources.id.productImage);
        final TextView productName = dialog.findViewById(AppResources.id.adProductName);
        final TextView productDescription = dialog.findViewById(AppResources.id.adProductDescription);
        final Button addItemBtn = dialog.findViewById(AppResources.id.addItemBtn);
        productName.setText(advertisement.getProductName());
        productDescription.setText(advertisement.getPromotion());
        // Unlike bind, this non-auto-added path does not set visibility, since each call inflates
        // fresh dialog views.
        if(!advertisement.isAutoAdded()){
            for (Object o : advertisement.getItems()) {
                if (isItemInsideShoppingList(o)) {
                    addItemBtn.setText("REMOVE ITEM FROM LIST");
                } else {
                    addItemBtn.setText("ADD ITEM TO LIST");
                }
            }
        } else {
            for (Object o : advertisement.getItems()) {
                if (isItemInsideShoppingList(o)) {
                    addItemBtn.setVisibility(View.VISIBLE);
                    addItemBtn.setText("REMOVE ITEM FROM LIST");
                } else if(meal.isInCurrentShoppingList()){
                    addItemBtn.setVisibility(View.VISIBLE);
                    addItemBtn.setText("ADD ITEM TO LIST");
                } else {
                    addItemBtn.setVisibility(View.INVISIBLE);
                }
            }
        }
        addItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in the dialog do not refresh the list themselves; the rows are refreshed
                // when the dialog is closed or cancelled.
                if(addItemBtn.getText().equals("REMOVE ITEM FROM LIST")){
                    for (Item o : advertisement.getItems()) {
                        removeCustomItemRelatedToAd(advertisement, o);
                        addItemBtn.setText("ADD ITEM TO LIST");
                    }
                }
                else {
                    // only the first item of the ad is added
                    Iterator<Item> iterator = advertisement.getItems().iterator();
                    if (iterator.hasNext()) {
                        Item o = iterator.next();
                        addCustomItemInShoppingList(advertisement, o);
                        addItemBtn.setText("REMOVE ITEM FROM LIST");
                    }
                }
            }
        });
        ImageView cancelButton = dialog.findViewById(AppResources.id.closeBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also fires the cancel listener below, so closing with this button
                // notifies the adapter from both places.
                dialog.cancel();
                notifyDataSetChanged();
            }
        });
        // Covers dismissal by the back key, so rows are relabelled after any add or remove done in
        // the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                notifyDataSetChanged();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The image loads after show(). The cache is checked first, so reopening the same ad
        // reuses the downloaded bitmap.
        retrieveImageLarge(imageView, advertisement);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        recipeDetailsActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Example: a 1920 px screen with a 112 px action bar at density 2.0 gives 1920 - 112 - 48
        // = 1760 px of dialog height.
        lp.height = height - getHeightOfActionBar() - statusBarHeight(recipeDetailsActivity.getResources());

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Recorded each time the dialog opens, with the meal passed along.
        AnalyticsAPI.trackViewedAdLarger(advertisement, meal);
    }

    private int statusBarHeight(Resources res) {
        // A fixed 24 dp converted to pixels and truncated, so density 2.0 gives 48 and density 1.5
        // gives 36; the device's real status bar height is not read.
        return (int) (24 * res.getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return advertisementArrayList.size();
    }

    /**
     * Adds a copy of the ad's item to the shopping list as a custom item.
     * @return always true
     */
    private boolean addCustomItemInShoppingList(Advertisement advertisement, Item item) {
        // The copy gets a new database id from the shopping list service, plus the ad item's name,
        // category, units, size and quantities.
        Item customItem = ItemFactory.createCustomItem(ShoppingListDatabaseService.
                getCustomMenuDbId(true), item.getName(),
                item.getCategory(), item.getParsedName(), item.getUnitsPlural(),item.getSizeUnits(),
                item.getSize(), item.getUnits(), item.getQuantityFraction(), item.getQuantityTotal(),
                item.getQuantityNumber());
        customItem.setCustom(true);
        customItem.setStaple(item.isStaple());
        // Price and sale are cleared. The ad id is kept so isItemInsideShoppingList and
        // removeCustomItemRelatedToAd can later match this item back to the ad.
        customItem.setPrice("");
        customItem.setSale("");
        customItem.setAdId(item.getAdId());
        // The item is flagged as in the current list and not the previous one, then saved, synced
        // and marked as an update to the shopping list.
        customItem.setInCurrentShoppingList(true);
        customItem.setInPreviousShoppingList(false);
        ShoppingListAPI.addCustomItem(customItem);
        ShoppingListAPI.setShoppingListUpdated(true);
        CloudSyncAPI.addShoppingListItem(customItem, true);
        AnalyticsAPI.trackAddedAdItemsToShoppingList(advertisement, item);
        return true;
    }

    /**
     * Callers pass items from untyped loops. The argument is cast to Item, and the method returns
     * true as soon as any cached custom item has the same ad id.
     */
    private boolean isItemInsideShoppingList(Object o){
        Item item = (Item)o;
        ArrayList<Item> customItemsCache = TaltetorAPI.getSession().getCache().getCustomItems(true);
        for (Item customItem : customItemsCache) {
            if (customItem.getAdId() == item.getAdId()) {
                return true;
            }
        }
        return false;
    }

    private void removeCustomItemRelatedToAd(Advertisement advertisement, Item adItem){
        // Every custom item with a matching ad id is deleted and removed from sync, and each match
        // is tracked separately, so duplicates added earlier are all removed.
        ArrayList<Item> customItemsCache = TaltetorAPI.getSession().getCache().getCustomItems(true);
        for (Item customItem : customItemsCache) {
            if (customItem.getAdId() == adItem.getAdId()) {
                ShoppingListAPI.deleteItem(customItem);
                CloudSyncAPI.removeShoppingListItem(customItem, true);
                AnalyticsAPI.trackRemovedAdItemsFromShoppingList(advertisement, adItem);
                ShoppingListAPI.setShoppingListUpdated(true);
            }
        }
    }

    private void retrieveImageLarge(final ImageView view, final Advertisement ad){
        // A cached null bitmap counts as present, in which case setLargeBitmap leaves the image
        // view unchanged.
        if (bitmapsLargeImage.containsKey(ad)) {
            setLargeBitmap(view, bitmapsLargeImage.get(ad));
        } else {
            final ImageTask imageTask = new ImageTask(ad.getImageBucket(), ad.getImagePathLarge());
            ImageAPI.retrieveImage(recipeDetailsActivity, imageTask, new ImageAPI.Callback() {
                @Override
                public void onImageDownload(String bucket, String imageKey, Bitmap thumb) {
                    // There is no tag check here, because each dialog has its own image view.
                    AdvertisementAdapter.this.setLargeBitmap(view, thumb);
                    bitmapsLargeImage.put(ad, thumb);
                }
            });
        }
    }

    private void setLargeBitmap(final ImageView view, final Bitmap thumb) {
        if (view != null && thumb != null) {
            view.setImageBitmap(thumb);
            view.setVisibility(View.VISIBLE);

        }
    }

    private void retrieveImageThumb(final View view, final Advertisement ad) {
        // Tagging the row with its ad lets the download callback tell whether the row has since
        // been rebound to a different ad.
        view.setTag(ad);
        if (bitmaps.containsKey(ad)) {
            setBitmap(view, bitmaps.get(ad));
        } else {
            final ImageTask imageTask = new ImageTask(ad.getImageBucket(), ad.getImagePathThumb());
            ImageAPI.retrieveImage(recipeDetailsActivity, imageTask, new ImageAPI.Callback() {
                @Override
                public void onImageDownload(String bucket, String imageKey, Bitmap thumb) {
                    // This is a reference comparison. If the holder was recycled for another ad,
                    // the image is not applied, but it is still cached for when this ad is bound
                    // again.
                    if (view.getTag() == ad) {
                        AdvertisementAdapter.this.setBitmap(view, thumb);
                    }
                    bitmaps.put(ad, thumb);
                }
            });
        }
    }

    private void setBitmap(final View view, final Bitmap thumb) {
        final ImageView imageView = view.findViewById(AppResources.id.adImageView);
        if (imageView == null) {
            return;
        }
        // A null bitmap hides the image view with GONE, so it takes no space in the row.
        if (thumb == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageBitmap(thumb);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
