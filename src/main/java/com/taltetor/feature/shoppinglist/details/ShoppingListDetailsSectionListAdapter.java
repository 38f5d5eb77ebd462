/*
 * Shows a shopping list as a sectioned, swipeable list of category headers, meal-name sub-headers
 * for unchecked staples, and item rows. The static createSectionListItems builds the flat list the
 * adapter is constructed from. It moves checked items into a "Completed" category, sorts the
 * items, reorders staples by meal name and inserts a header the first time each category appears.
 * getView inflates a new swipe row for each item, fills in its meal label and price, and wires
 * touch, delete and click handlers to the Callback set through setCallback. Header and sub-header
 * rows are drawn by the base SectionListAdapter.
 */
package com.taltetor.feature.shoppinglist.details;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.taltetor.R;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.comparator.CompletedShoppingListItems;
import com.taltetor.gui.controls.sectionlist.SectionListAdapter;
import com.taltetor.gui.controls.sectionlist.SectionListItem;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ShoppingListDetailsSectionListAdapter extends SectionListAdapter {

    /**
     * Holds the fonts/poppins_medium.otf typeface loaded in the constructor; it is used for the
     * price text.
     */
    private Typeface verdanaFont;
    /**
     * Pairs of category names and drawables filled by setupCategoryImages; several names share one
     * drawable.
     */
    private ArrayList<CategoryImage> categoryImages = new ArrayList<>();
    /**
     * Receives checkbox, select and delete events; until setCallback is called it is null and
     * those events are ignored.
     */
    private Callback callback;
    private Context mContext;
    /**
     * When true, adapter position 1 may show the check-off help popup.
     */
    private boolean isGuideScreen;
    /**
     * Keeps each swipe row's open or closed state across rebinds, keyed by the row's string.
     */
    private final ViewBinderHelper binderHelper;
    /**
     * Called without a null check when the help popup's OK is tapped.
     */
    private ClickEvent mClickEvent;

    public interface ClickEvent {
        void ItemClickEvent();
    }

    // == Public Interface == //

    static ArrayList<SectionListItem> createSectionListItems(ArrayList<Item> items, ArrayList<Meal> meals) {

        // Step 0: Prepare items.

        for (Item item : items) {
            // Checked (active) items are regrouped under "Completed", and this overwrites the
            // section category on the Item objects themselves.
            if (item.isActive()) {
                item.setSectionCategory("Completed");
            }
        }
        // The comparator sort runs first; the staples are then reordered only within the slots
        // they already hold.
        Collections.sort(items, new CompletedShoppingListItems());
        sortingForStaples(items);

        // Step 1: Determine categories, map items to each category.

        ArrayList<SectionListItem> sectionListItems = new ArrayList<>();
        for (Item item : items) {

            // getCategory runs before the blank-name check, so even skipped items have their
            // section category written.
            String category = getCategory(item);
            if(item.getName().trim().length() == 0) continue; // Avoid category with no items under it.

            // A header is added only the first time a category is seen, and later items are
            // appended where they fall, so the earlier sort must keep each category together.
            if (!SectionListItem.hasHeader(sectionListItems, category)) {
                sectionListItems.add(new SectionListItem(SectionListItem.SectionType.Header, category, null, R.layout.shopping_list_section_view, R.id.shoppingTypeName));
            }

            // Sub-headers are added only for unchecked staples that have a meal name, once per
            // name across the whole list.
            if (item.isStaple() && !item.isActive()) {
                String mealName = item.getShoppingMealName();
                if (mealName != null && !SectionListItem.hasSubHeader(sectionListItems, mealName)) {
                    sectionListItems.add(new SectionListItem(SectionListItem.SectionType.SubHeader, mealName, null, R.layout.shopping_list_subsection_view, R.id.subSectionName));
                }
            }

            // Item rows pass 0 for layout and text id because getView inflates their layout
            // itself.
            sectionListItems.add(new SectionListItem(SectionListItem.SectionType.Item, item.getName(), item, 0, 0));
        }

        return sectionListItems;
    }

    /*
     * Get the section category name, falling back to the Item's category or "Staples".
     */

    private static String getCategory(Item item) {
        // Fallback order is section category, then category, then "Staples", and the chosen value
        // is written back so later calls find it at once. An empty section category with category
        // "Dairy" gives "Dairy" and stores it on the item.
        String sectioncategory = item.getSectionCategory();
        if(!StringUtility.isValidString(sectioncategory)){
            String category = item.getCategory();
            sectioncategory = category;
            if(!StringUtility.isValidString(category)){
                sectioncategory = "Staples";
            }
            item.setSectionCategory(sectioncategory);
        }

        String category = sectioncategory;
        if (!StringUtility.isValidString(category)) {
            category = "Staples";
        }
        return category;
    }

    /*
     * Get the section subcategory name based on Meals in which Item is used.
     */

    private static String getSubcategory(Item item, ArrayList<Meal> meals) {
        // Yields "Meal N" only when the item is used in exactly one meal, otherwise "": an order
        // of [3] gives "Meal 3", and [1, 4] gives "".
        String subcategory = "";
        ArrayList<Integer> mealPosition = ShoppingListAPI.getMealOrder(item, meals);
        if (mealPosition != null && !mealPosition.isEmpty()) {
            if (mealPosition.size() == 1) {
                subcategory = "Meal " + mealPosition.get(0);
            }
        }
        return subcategory;
    }

    // == Constructor == //

    public ShoppingListDetailsSectionListAdapter(Context context, int resource, ArrayList<SectionListItem> fileList, ArrayList<Meal> meals, boolean isGuideScreen, ClickEvent clickEvent) {
        super(context, resource, fileList);
        verdanaFont = Typeface.createFromAsset(context.getAssets(), "fonts/poppins_medium.otf");
        setupCategoryImages();
        mContext = context;
        this.isGuideScreen = isGuideScreen;
        mClickEvent = clickEvent;
        // One helper per adapter, so swipe state survives only as long as this adapter does.
        binderHelper = new ViewBinderHelper();
    }

    public Item getItemFromPosition(int position) {
        // Returns null for out-of-range positions and for header or sub-header rows.
        if (position > -1 && position < getCount()) {
            SectionListItem sectionListItem = getItem(position);
            if (sectionListItem != null && sectionListItem.isItem()) {
                Object child = sectionListItem.getChildItem();
                if (child != null && child instanceof Item) {
                    return (Item) child;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan comparing by reference identity, not equals; returns -1 when the item is not
     * shown.
     */
    public int getPositionFromItem(Item item) {
        int count = getCount();
        for (int i = 0; i < count; ++i) {
            Item positionItem = getItemFromPosition(i);
            if (item == positionItem) {
                return i;
            }
        }
        return -1;
    }

    // == SectionListAdapter == //

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (isHeader(position)) {
            return super.getView(position, view, parent);
        } else if (isSubHeader(position)) {
            return super.getView(position, view, parent);
        } else if (isItem(position)) {

            // A new row is inflated on every call and the passed-in view is not reused, so a row's
            // state comes only from the setup below and from binderHelper.
            view = AndroidHelper.loadLayout(R.layout.swipe_shopping_list_item);
            TextView txt_Ok = view.findViewById(R.id.txt_Ok);
            TextView itemsCheckedHelpText = view.findViewById(R.id.help_text);
            final SwipeRevealLayout swipeRevealLayout = view.findViewById(R.id.swipe_layout_item);

            LinearLayout checkoffItemsHelpPopup = view.findViewById(R.id.checkoffItemsHelpPopup);
            // The popup can appear only at adapter position 1 on the guide screen, and only when
            // the start-shopping help flag is on and a vendor name exists.
            if (isGuideScreen && position == 1) {
                String vendorName = GroceryDeliveryAPI.getVendorName();
                boolean shouldShowPopup = PreferencesAPI.shouldShowHelpPopupsStartShopping() && StringUtility.isValidString(vendorName);
                AndroidHelper.setVisibility(view, R.id.checkoffItemsHelpPopup, shouldShowPopup);
                if (shouldShowPopup) {
                    String msg = mContext.getResources().getString(R.string.msg_items_checked_off_of_your_list_will_not_be_sent_to_vendor);
                    // The vendor name fills the format placeholder in the string resource.
                    String formattedMsg = String.format(Locale.US, msg, vendorName);
                    SpannableString spannableStringBuilder = new SpannableString(formattedMsg);
                    // The characters at indices 36 through 38 of the formatted message are drawn
                    // and measured with the bold Poppins font.
                    spannableStringBuilder.setSpan(new MetricAffectingSpan() {
                        @Override
                        public void updateDrawState(TextPaint textPaint) {
                            changeTextStylePoppinsBold(textPaint);
                        }

                        @Override
                        public void updateMeasureState(TextPaint textPaint) {
                            changeTextStylePoppinsBold(textPaint);
                        }
                    }, 36, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemsCheckedHelpText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

                    // OK notifies the click event, turns the preference off so the popup will not
                    // show again, and hides it in this row.
                    txt_Ok.setOnClickListener(v -> {
                        mClickEvent.ItemClickEvent();
                        PreferencesAPI.setShowHelpPopupsStartShopping(false);
                        checkoffItemsHelpPopup.setVisibility(View.GONE);
                    });
                }
            }

            // Item
            SectionListItem sectionListItem = getItem(position);
            if (sectionListItem != null) {
                // The cast relies on item rows carrying an Item, as createSectionListItems builds
                // them.
                Item item = (Item) sectionListItem.getChildItem();
                if (item != null) {

                    // Set meal label, checkbox event listener, layout click event, display price.
                    setupMealLabel(view, item);
                    setupItemPrice(view, item);
                    setupCheckboxListener(view, item);
                    setupDeleteLayoutListener(view,item,sectionListItem);
                    setupClickListener(view, item);
                }
            }
            // binderHelper restores the open or closed swipe state under this key.
            binderHelper.bind(swipeRevealLayout, sectionListItem.toString());
        } else {
            return null;
        }
        return view;
    }

    private void changeTextStylePoppinsBold(TextPaint textPaint) {
        // The bold typeface is created from assets on every draw and measure pass.
        textPaint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/poppins_bold.otf"));
    }

    private void setupCategoryImages() {
        // Names are lower-case. Dairy and refrigerated share one image, and staples, misc,
        // completed and miscellaneous share the misc image.
        categoryImages.add(new CategoryImage("baby", R.drawable.item_category_baby));
        categoryImages.add(new CategoryImage("bakery & deli", R.drawable.item_category_bakery));
        categoryImages.add(new CategoryImage("beverages", R.drawable.item_category_beverages));
        categoryImages.add(new CategoryImage("breakfast", R.drawable.item_category_breakfast));
        categoryImages.add(new CategoryImage("canned & packaged", R.drawable.item_category_canned));
        categoryImages.add(new CategoryImage("dairy", R.drawable.item_category_dairy));
        categoryImages.add(new CategoryImage("refrigerated", R.drawable.item_category_dairy));
        categoryImages.add(new CategoryImage("frozen", R.drawable.item_category_frozen));
        categoryImages.add(new CategoryImage("health & beauty", R.drawable.item_category_health));
        categoryImages.add(new CategoryImage("household items", R.drawable.item_category_household));
        categoryImages.add(new CategoryImage("meat & seafood", R.drawable.item_category_meat));
        categoryImages.add(new CategoryImage("pets", R.drawable.item_category_pets));
        categoryImages.add(new CategoryImage("produce", R.drawable.item_category_produce));
        categoryImages.add(new CategoryImage("snacks", R.drawable.item_category_snacks));
        categoryImages.add(new CategoryImage("staples", R.drawable.item_category_misc));
        categoryImages.add(new CategoryImage("misc", R.drawable.item_category_misc));
        categoryImages.add(new CategoryImage("completed", R.drawable.item_category_misc));
        categoryImages.add(new CategoryImage("miscellaneous", R.drawable.item_category_misc));
        categoryImages.add(new CategoryImage("refrigerated & frozen", R.drawable.item_category_fridge_frozen));
    }

    private void setupMealLabel(View view, Item item) {
        // Set meal label.
        TextView textView = view.findViewById(R.id.itemMeal);
        if (textView != null && item != null) {
            String shoppingMealName = item.getShoppingMealName();
            if (shoppingMealName != null) {
                String separator = "#";
                // A name containing "#" lists several meals, and the label shows their count:
                // "Tacos#Soup#Pasta" splits into 3 and shows "Used in 3 meals: touch for details".
                if (!shoppingMealName.contains(separator)) {
                    textView.setText(shoppingMealName);
                } else {
                    String[] mealName = shoppingMealName.split(separator);
                    if (mealName.length > 0) {
                        String label = String.format(Locale.US, "Used in %d meals: touch for details", mealName.length);
                        textView.setText(label);
                    }
                }
            }

            // The label is shown only for non-staples with a non-empty meal name.
            if (!item.isStaple() && !TextUtils.isEmpty(shoppingMealName)) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void setupItemPrice(View view, Item item) {

        // Display price of this item.

        TextView textView = (TextView) view.findViewById(R.id.itemPrice);
        ImageView imgCheckBox = view.findViewById(R.id.imgCheckBox);

        textView.setTypeface(verdanaFont);
        String price = item.getPrice();

        textView.setText("");
        textView.setTextColor(Color.BLACK);
        // When a sale is set, the text turns red and an empty price is replaced by the sale value;
        // price "" with sale "$2.99" shows "$2.99" in red.
        if (StringUtility.isValidString(item.getSale())) {
            if (price.equals("")) {
                price = item.getSale();
            }
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(Color.BLACK);
        }

        // Staples leave the price view's visibility as inflated.
        if (!item.isStaple()) {
            if (!StringUtility.isValidString(price)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(price);
            }
        }

        String itemName = StringUtility.compactFractions(item.getName());
        // Checked items show a tick, hide the checkbox and grey both the name and the price, which
        // overrides a red sale colour.
        if (item.isActive()) {
            // Completed = checked off
            AndroidHelper.setVisibility(view, R.id.tickMark, true);
            imgCheckBox.setVisibility(View.GONE);

            AndroidHelper.setText(view, R.id.itemName, itemName, Color.GRAY);
            textView.setTextColor(Color.GRAY);
        } else {
            // Not completed = not checked off
            AndroidHelper.setVisibility(view, R.id.tickMark, false);
            imgCheckBox.setVisibility(View.VISIBLE);

            AndroidHelper.setText(view, R.id.itemName, itemName, Color.BLACK);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void setupCheckboxListener(View view, final Item item) {
        RelativeLayout layoutCheckBox = view.findViewById(R.id.checkBoxLayout);
        if (layoutCheckBox != null) {
            // Returns false so the touch is not consumed and other handlers still see it; the
            // callback fires on every touch event, not only on taps.
            layoutCheckBox.setOnTouchListener((View clickView, MotionEvent event) -> {
                if (callback != null) {
                    callback.onCheckBoxTouch(item);
                }
                return false;
            });
        }
    }

    private void setupDeleteLayoutListener(View view, final Item currentItem, final SectionListItem sectionListItem) {
        FrameLayout deleteView = view.findViewById(R.id.delete_layout);
        if (deleteView != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed from the adapter only when a callback is set, and only
                    // after the callback has been told.
                    if (callback != null) {
                        callback.onClickDelete(currentItem);
                        remove(sectionListItem);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void setupClickListener(View view, Item currentItem) {
        LinearLayout layoutClick = view.findViewById(R.id.llMain);
        if (layoutClick != null) {
            layoutClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection is ignored while no callback is set.
                    if (callback != null) {
                        callback.onItemSelected(currentItem);
                    }
                }
            });
        }
    }

    /**
     * Staples are those whose category is "Staples". They are sorted by meal name and written
     * back into the slots staples held before, so other items keep their places.
     */
    private static ArrayList<Item> sortingForStaples(ArrayList<Item> items) {
        ArrayList<Item> staplesList = new ArrayList<>();
        ArrayList<Integer> staplesIndex = new ArrayList<>();
        for (Item item : items) {
            if (getCategory(item).equals("Staples")) {
                staplesList.add(item);
                staplesIndex.add(items.indexOf(item));
            }
        }
        // Slot indices are sorted ascending, so the i-th smallest slot receives the i-th staple in
        // meal-name order.
        Collections.sort(staplesIndex);

        Collections.sort(staplesList, new Comparator<Item>() {
            @Override
            public int compare(Item item1, Item item2) {
                // A missing meal name compares as "", so such staples sort first.
                String meal1 = item1.getShoppingMealName() == null ? "" : item1.getShoppingMealName();
                String meal2 = item2.getShoppingMealName() == null ? "" : item2.getShoppingMealName();
                return meal1.compareTo(meal2);
            }
        });

        // Staples at slots 2 and 5 with meals "Soup" and "Chili" end up with Chili at 2 and Soup
        // at 5.
        for (int i = 0; i < staplesIndex.size(); i++) {
            items.set(staplesIndex.get(i), staplesList.get(i));
        }
        // The list is reordered in place, and the same list is returned.
        return items;
    }

    // == Public Types == //

    public interface Callback {
        /**
         * Fired on every touch event in the checkbox area.
         */
        void onCheckBoxTouch(Item item);

        void onItemSelected(Item item);

        /**
         * Fired before the row is removed from this adapter.
         */
        void onClickDelete(Item item);
    }

}
