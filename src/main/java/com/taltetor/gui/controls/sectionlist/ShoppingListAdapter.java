/*
 * Turns shopping-list items into a flat list of section headers and item rows and shows them in a
 * RecyclerView with sticky-header support. The static createSectionListItems moves active items
 * into a "Completed" section, sorts the input list and adds a Header row for a category unless
 * SectionListItem.hasHeader already finds one. Each row's SectionListItem type picks its view
 * type, holder and sticky-header layout. ItemViewHolder binds the price, meal label and checked
 * state, and sends clicks, checkbox touches and deletes to the Callback. Delete handlers remove
 * rows from the shared mList. In guide-screen mode, row position 1 can also show a retailer help
 * popup.
 */
package com.taltetor.gui.controls.sectionlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apachat.swipereveallayout.core.SwipeLayout;
import com.taltetor.R;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.comparator.CompletedShoppingListItems;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.feature.shoppinglist.details.CategoryImage;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ShoppingListAdapter extends RecyclerView.Adapter implements HeaderItemDecoration.StickyHeaderInterface {

    /**
     * The flat row list in display order. The constructor keeps the caller's list reference rather
     * than a copy, and the delete handlers remove rows from it directly, so the caller sees those
     * removals.
     */
    private ArrayList<SectionListItem> mList;
    private Context mContext;
    /**
     * Lowercase category keys paired with drawables, filled once by the constructor; several keys
     * share one drawable, such as "dairy" and "refrigerated".
     */
    private ArrayList<CategoryImage> categoryImages = new ArrayList<>();
    private ClickEvent mClickEvent;
    /**
     * When true, bind may show the check-off help popup on the row at position 1.
     */
    private boolean isGuideScreen;

    /**
     * Holds the typeface loaded from the poppins_medium resource, used for the price text.
     */
    private Typeface verdanaFont;

    /**
     * Changes its input: it rewrites sectionCategory on items and sorts shoppingLists in place. An
     * item whose trimmed name is empty gets no row, and a category header is only added for an
     * item that gets one. An exception while handling one item, for example from a null name, is
     * printed and only that item is dropped.
     */
    public static ArrayList<SectionListItem> createSectionListItems(ArrayList<Item> shoppingLists, ArrayList<Meal> meals) {
        // Active items count as checked off and go under "Completed", replacing whatever section
        // category they had.
        for (Item checkedItem : shoppingLists) {
            if (checkedItem.isActive()) {
                checkedItem.setSectionCategory("Completed");
            }
        }

        // The row order comes from this sort: a category's header is placed where its first
        // remaining item appears.
        Collections.sort(shoppingLists, new CompletedShoppingListItems());

        ArrayList<SectionListItem> items = new ArrayList<>();
        for (Item item : shoppingLists) {
            try {
                // getCategory runs before the empty-name check, so even skipped items get their
                // sectionCategory filled in.
                String category = getCategory(item);
                if (item.getName().trim().length() == 0) {
                    continue;
                }

                if (!SectionListItem.hasHeader(items, category)) {
                    SectionListItem section = new SectionListItem(SectionListItem.SectionType.Header,
                            category, null, R.layout.shopping_list_section_view, R.id.shoppingTypeName);
                    items.add(section);
                }
                // isItemBranded returns false for every item, so the row's display name always
                // comes from getName().
                if (item.isIs_branded() && isItemBranded(item)) {
                    items.add(new SectionListItem(SectionListItem.SectionType.Item, item.getBranded_name(), item, 0, 0));
                } else {
                    items.add(new SectionListItem(SectionListItem.SectionType.Item, item.getName(), item, 0, 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    private Callback callback;

    public void setCallback(Callback mCallback) {
        this.callback = mCallback;
    }

    /**
     * getResources().getFont needs API level 26 or later. categoryImages is filled here, once per
     * adapter.
     */
    public ShoppingListAdapter(Context context, ArrayList<SectionListItem> sectionListItems, ArrayList<Meal> meals, boolean isGuideScreen, ClickEvent clickEvent) {
        mList = sectionListItems;
        mContext = context;
        verdanaFont = context.getResources().getFont(R.font.poppins_medium);
        setupCategoryImages();
        this.mContext = context;
        this.isGuideScreen = isGuideScreen;
        this.mClickEvent = clickEvent;
    }

    private void setupCategoryImages() {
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

    /**
     * Fallback chain: sectionCategory, then category, then "Staples". The result is written back
     * only when sectionCategory was invalid. Example: sectionCategory null and category "Dairy"
     * returns "Dairy" and stores it. If both are invalid, it returns "Staples" and stores that.
     */
    private static String getCategory(Item item) {
        String category = item.getSectionCategory();
        if (!StringUtility.isValidString(category)) {
            category = item.getCategory();
            if (!StringUtility.isValidString(category)) {
                category = "Staples";
            }

            item.setSectionCategory(category);
        }

        if (!StringUtility.isValidString(category)) {
            category = "Staples";
        }
        return category;
    }

    /**
     * Returns false for any item, including null.
     */
    public static boolean isItemBranded(Item item) {
        return false;
    }

    /**
     * Walks backward from itemPosition until it finds a Header or SubHeader row, which may be
     * itemPosition itself. If it finds none, it returns 0. Example: for rows [H, I, I, S, I],
     * position 4 gives 3 and position 2 gives 0. A position at or past the list size throws from
     * mList.get.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition) || this.isSubHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;

    }

    /**
     * A Header row gets the section layout. Any other position, including a SubHeader, gets the
     * subsection layout.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        if (isHeaderView(headerPosition)) {
            return R.layout.shopping_list_section_view;
        } else {
            return R.layout.shopping_list_subsection_view;
        }

    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // The two header layouts use different TextView ids, so the lookup id must match the
        // layout chosen by getHeaderLayout.
        SectionListItem item = mList.get(headerPosition);
        TextView shoppingTypeName;
        if (isHeaderView(headerPosition)) {
            shoppingTypeName = header.findViewById(R.id.shoppingTypeName);
            shoppingTypeName.setText(item.getDisplayName());
        } else {
            shoppingTypeName = header.findViewById(R.id.subSectionName);
            shoppingTypeName.setText(item.getDisplayName());
        }
    }

    @Override
    public boolean isHeader(int headerPosition) {
        // SubHeaders count as headers too, so the sticky decoration pins them as well as top-level
        // sections.
        return isHeaderView(headerPosition) || isSubHeader(headerPosition);
    }

    @Override
    public int getItemViewType(int position) {

        // Any row that is neither Header nor SubHeader becomes VIEW_DETAIL and is later bound as
        // an ItemViewHolder.
        if (this.isHeaderView(position))
            return VIEW_HEADER;
        else if (this.isSubHeader(position))
            return VIEW_SUBHEADER;
        else
            return VIEW_DETAIL;
    }

    public boolean isItem(int position) {
        return equals(position, SectionListItem.SectionType.Item);
    }

    public boolean isHeaderView(int position) {
        return equals(position, SectionListItem.SectionType.Header);
    }

    public boolean isSubHeader(int position) {
        return equals(position, SectionListItem.SectionType.SubHeader);
    }

    /**
     * Despite its name, this compares a row's SectionListItem type, not objects. It delegates to
     * getItem and has no bounds check.
     */
    public boolean equals(int position, SectionListItem.SectionType type) {
        SectionListItem item = getItem(position);
        if (item != null) {
            if (item.getType() == type)
                return true;
        }
        return false;
    }

    /**
     * Clears the old list object and then adopts myList. If the caller passes the same instance
     * the adapter already holds, that list is emptied. No notify call is made here.
     */
    public void addAll(ArrayList<SectionListItem> myList){
        if(mList != null){
            mList.clear();
        }
        this.mList = myList;
    }

    public Context getmContext() {
        return mContext;
    }

    public SectionListItem getItem(int position) {
        return mList.get(position);
    }


    /**
     * Returns null for positions outside [0, getItemCount()), for header rows, and for rows whose
     * child is not an Item.
     */
    public Item getItemFromPosition(int position) {
        Item item = null;
        if ((position > -1) && (position < getItemCount())) {
            SectionListItem sectionItem = getItem(position);
            if (sectionItem != null) {
                if (sectionItem.isItem()) {
                    Object itemIfc = sectionItem.getChildItem();
                    if (itemIfc != null) {
                        if (itemIfc instanceof Item) {
                            item = (Item) itemIfc;
                        }
                    }
                }
            }
        }

        return item;
    }

    /**
     * search through all the mListItems and find position for the passed item. -1 means not found.
     */
    public int getPositionFromItem(Item searchItem) {
        int position = -1;

        int count = getItemCount();
        for (int index = 0; index < count; index++) {
            Item item = getItemFromPosition(index);
            // Compares references, so an equal but distinct Item is not found. A null searchItem
            // matches the first row with no Item, such as a header at 0.
            if (searchItem == item) {
                return index;
            }
        }

        return position;
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        // Reports zero rows when no list has been set.
        return (mList != null) ? mList.size() : 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        TextView shoppingTypeName;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Header rows use the shoppingTypeName id in shopping_list_section_view.
            shoppingTypeName = itemView.findViewById(R.id.shoppingTypeName);
        }

        public void bind(SectionListItem listItem) {
            shoppingTypeName.setText(listItem.getDisplayName());

        }
    }

    public class SubHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView subSectionName;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public SubHeaderViewHolder(View itemView) {
            super(itemView);
            // Subheader rows use the subSectionName id in shopping_list_subsection_view.
            subSectionName = itemView.findViewById(R.id.subSectionName);
        }

        public void bind(SectionListItem listItem) {
            subSectionName.setText(listItem.getDisplayName());

        }
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. VIEW_DETAIL
     * is the fallback for any row that is not a header.
     */
    private static final int VIEW_HEADER = 1;
    private static final int VIEW_SUBHEADER = 2;
    private static final int VIEW_DETAIL = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            // The view is inflated with a null root, so its root layout params are dropped.
            // Explicit RecyclerView params are set instead, to fill the width and wrap the height.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_list_section_view, null);
            itemLayoutView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(itemLayoutView);
        } else if (viewType == VIEW_SUBHEADER) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_list_subsection_view, null);
            itemLayoutView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new SubHeaderViewHolder(itemLayoutView);
        } else {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_shopping_list_item, null);
            itemLayoutView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(itemLayoutView);
        }
    }

    // Involves populating data into the item through holder

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get the data model based on position
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            SectionListItem t = getItem(position);
            headerViewHolder.bind(t);
        } else if (holder instanceof SubHeaderViewHolder) {
            SubHeaderViewHolder headerViewHolder = (SubHeaderViewHolder) holder;
            SectionListItem t = getItem(position);
            headerViewHolder.bind(t);
        } else {
            // Every holder that is not a header type is cast to ItemViewHolder, matching the
            // VIEW_DETAIL fallback in onCreateViewHolder.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            SectionListItem t = getItem(position);
            itemHolder.bind(t, position);
        }
    }

    /**
     * Does nothing unless a callback is set. The callback is told about the Item before its row is
     * removed. The section header stays in the list even when its last item is removed.
     */
    public void swipeDeleteItem(int pos) {
        if (callback != null) {
            callback.onClickDelete((Item) mList.get(pos).getChildItem());
            mList.remove(pos);
            this.notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, mList.size());
            this.notifyDataSetChanged();
        }
    }

    /**
     * Host hooks invoked from item rows: a row tap, the delete control or swipe, and the checkbox
     * area.
     */
    public interface Callback {
        void onItemSelected(Item item);

        void onClickDelete(Item checkShoppingItem);

        void onCheckBoxTouch(Item checkShoppingItem);
    }

    private void changeTextStylePoppinsBold(TextPaint tp) {
        // Loads the poppins_bold font on every call and asks Typeface.create for the BOLD style of
        // it.
        tp.setTypeface(Typeface.create(mContext.getResources().getFont(R.font.poppins_bold), Typeface.BOLD));
    }

    private static ArrayList<Item> sortingForStaples(ArrayList<Item> itemArrayList) {
        // Reorders the staple items among the positions they already occupy in the list.
        ArrayList<Item> tempItems = new ArrayList<>();
        ArrayList<Integer> stapleItemPositions = new ArrayList<Integer>();
        // Selects items that fall under "Staples" or are flagged as staples. getCategory may write
        // sectionCategory as a side effect. indexOf returns the first equal element's index, so
        // equal duplicates record the same position.
        for (Item item : itemArrayList) {
            if (getCategory(item).equals("Staples") || item.isStaple()) {
                tempItems.add(item);
                stapleItemPositions.add(itemArrayList.indexOf(item));
            }
        }
        Collections.sort(stapleItemPositions);
        // Returns 0 when the two meal names are equal and 1 otherwise.
        Collections.sort(tempItems, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                if (o1.getShoppingMealName().equals(o2.getShoppingMealName()))
                    return 0;
                else if (o1.getShoppingMealName().equals(o2.getShoppingMealName()))
                    return -1;
                else
                    return 1;
            }
        });
        // Fills the sorted staples back into the recorded positions in ascending order. Non-staple
        // slots are untouched. Example: staples at indexes 1 and 4 receive the first and second
        // sorted staples.
        for (int i = 0; i < stapleItemPositions.size(); i++) {
            itemArrayList.set(stapleItemPositions.get(i), tempItems.get(i));
        }
        return itemArrayList;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View sectionView;
        SwipeLayout itemSwipeLayout;
        LinearLayout checkoffItemsHelpPopup;
        TextView txtOK, helpText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // All of these views come from swipe_shopping_list_item. The help popup is inside
            // every item row and is only shown by bind.
            txtOK = itemView.findViewById(R.id.txt_Ok);
            helpText = itemView.findViewById(R.id.help_text);
            this.itemSwipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout_item);
            checkoffItemsHelpPopup = itemView.findViewById(R.id.checkoffItemsHelpPopup);
            sectionView = itemView;
        }

        /**
         * llMain may be absent from the layout. The callback is read when the click happens, so a
         * callback set after binding still receives the event.
         */
        private void setupClickListener(View container, Item item) {
            LinearLayout llMain = container.findViewById(R.id.llMain);
            if (llMain != null) {
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCallback() != null) {
                            getCallback().onItemSelected(item);
                        }
                    }
                });
            }
        }

        private void setupDeleteLayoutListener(View container, Item item, SectionListItem sectionListItem) {
            FrameLayout deleteLayout = container.findViewById(R.id.delete_layout);
            if (deleteLayout != null) {
                // The row position is looked up with indexOf when the click happens, not taken
                // from bind time, because rows above may have been removed since then. The
                // callback is notified before the row is removed.
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCallback() != null) {
                            getCallback().onClickDelete(item);
                            int position = getList().indexOf(sectionListItem);
                            getList().remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getList().size());
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        private void setupItemPrice(View container, Item item, SectionListItem sectionItem) {
            TextView itemPrice = container.findViewById(R.id.itemPrice);
            ImageView checkBox = container.findViewById(R.id.imgCheckBox);
            itemPrice.setTypeface(getVerdanaFont());

            String price = item.getPrice();
            // The text and color are reset because holders are recycled and may still show a
            // previous item's price.
            itemPrice.setText("");
            itemPrice.setTextColor(Color.BLACK);
            // A valid sale price turns the text red. The sale value is shown only when the regular
            // price is empty. Example: price "" with sale "$2.99" shows "$2.99" in red, and price
            // "$3.49" with sale "$2.99" shows "$3.49" in red.
            if (StringUtility.isValidString(item.getSale())) {
                if (price.equals("")) {
                    price = item.getSale();
                }
                itemPrice.setTextColor(Color.RED);
            } else {
                itemPrice.setTextColor(Color.BLACK);
            }
            if (!StringUtility.isValidString(price)) {
                itemPrice.setVisibility(View.GONE);
            } else {
                itemPrice.setVisibility(View.VISIBLE);
                itemPrice.setText(price);
            }
            // The processed display name is used both as the visible text and, with abbreviations
            // replaced, as the screen-reader content description.
            String itemName = StringUtility.compactFractions(sectionItem.getDisplayName());
            String accessibilityText = AndroidHelper.replaceAbbreviations(itemName);
            container.findViewById(R.id.itemName).setContentDescription(accessibilityText);
            // Active items are shown as checked off: tick mark shown, checkbox hidden, name struck
            // through and price grayed. This overrides the red sale color.
            if (item.isActive()) {
                Log.e("isActive", itemName);
                AndroidHelper.setVisibility(container, R.id.tickMark, true);
                checkBox.setVisibility(View.GONE);
                AndroidHelper.setStrikethroughText(container, R.id.itemName, itemName, Color.GRAY);
                itemPrice.setTextColor(Color.GRAY);
            } else {
                Log.e("isNotActive", itemName);
                AndroidHelper.setVisibility(container, R.id.tickMark, false);
                checkBox.setVisibility(View.VISIBLE);
                AndroidHelper.setText(container, R.id.itemName, itemName, Color.BLACK);
            }
        }

        private void setupCheckboxListener(View container, Item item) {
            RelativeLayout checkBoxLayout = container.findViewById(R.id.checkBoxLayout);
            if (checkBoxLayout != null) {
                // With accessibility on, a click listener is used, because accessibility services
                // activate views by performing clicks rather than by sending touch events.
                if (AndroidHelper.isAccessibilityON(mContext)) {
                    checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getCallback() != null) {
                                getCallback().onCheckBoxTouch(item);
                            }
                        }
                    });
                } else {
                    // A touch listener runs for every MotionEvent of a gesture (down, move, up),
                    // so onCheckBoxTouch is fired only on the down event. Returning false lets the
                    // event continue to the view's normal handling.
                    checkBoxLayout.setOnTouchListener((view, event) -> {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getCallback() != null) {
                            getCallback().onCheckBoxTouch(item);
                        }
                        return false;
                    });
                }
            }
        }

        /**
         * Updates the TextView for a shopping list item to show the meal or meals it is used in.
         * Sets visibility as well as the text of the TextView.
         *
         * @param container the view containing the TextView
         * @param item      the shopping list item
         */
        private void setupMealLabel(View container, Item item) {
            // A missing item or meal TextView leaves the row unchanged.
            if (item == null) {
                return;
            }

            TextView textView = container.findViewById(R.id.itemMeal);
            if (textView == null) {
                return;
            }

            String mealName = item.getShoppingMealName();
            if (mealName != null) {
                // '#' separates several meal names. Example: "Tacos#Soup#Salad" splits into 3
                // parts and shows "Used in 3 meals: touch for details". A name without '#' is
                // shown as is.
                if (!mealName.contains("#")) {
                    textView.setText(mealName);
                } else {
                    String[] array = mealName.split("#");
                    if (array.length > 0) {
                        mealName = String.format(Locale.US, "Used in %d meals: touch for details", array.length);
                        textView.setText(mealName);
                    }
                }
            }

            // A null or empty meal name hides the label.
            if (TextUtils.isEmpty(mealName)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }

        public void bind(SectionListItem listItem, int position) {
            // The popup is hidden first so a recycled holder does not keep showing it on other
            // rows.
            AndroidHelper.setVisibility(sectionView, R.id.checkoffItemsHelpPopup, false);
            if (isGuideScreen) {
                if (position == 1) {
                    // A connected retailer takes priority, with the preselected one as fallback.
                    // The popup needs the help preference on and a non-blank retailer name.
                    EMSRetailerInfo retailerInfo = EMSGroceryConnect.getConnectedRetailer();
                    if (retailerInfo == null) {
                        retailerInfo = EMSGroceryConnect.getPreselectedRetailer();
                    }

                    String retailerName = (retailerInfo != null && retailerInfo.displayName != null) ?
                            retailerInfo.displayName : "";

                    boolean tutorialPrefs = PreferencesAPI.shouldShowHelpPopupsStartShopping();
                    boolean show = tutorialPrefs && StringUtility.isValidString(retailerName) && !retailerName.isBlank();
                    AndroidHelper.setVisibility(sectionView, R.id.checkoffItemsHelpPopup, show);
                    if (show) {
                        String msg = mContext.getResources().
                                getString(R.string.msg_items_checked_off_of_your_list_will_not_be_sent_to_vendor);
                        // The retailer name is placed into the string resource's format
                        // placeholder.
                        String text = String.format(Locale.US, msg, retailerName);
                        final SpannableString spannableString = new SpannableString(text);

                        MetricAffectingSpan metricSpan = new MetricAffectingSpan() {
                            @Override
                            public void updateDrawState(TextPaint tp) {
                                changeTextStylePoppins(tp);
                            }

                            @Override
                            public void updateMeasureState(TextPaint tp) {
                                changeTextStylePoppins(tp);
                            }
                        };

                        // The bold span covers the fixed character range [36, 39) of the formatted
                        // text, whatever the retailer name's length.
                        spannableString.setSpan(metricSpan, 36, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        helpText.setText(spannableString, TextView.BufferType.SPANNABLE);
                        // OK notifies the ClickEvent, turns the help preference off so later binds
                        // hide the popup, and hides this popup now.
                        txtOK.setOnClickListener(v -> {
                            mClickEvent.ItemClickEvent();
                            PreferencesAPI.setShowHelpPopupsStartShopping(false);
                            checkoffItemsHelpPopup.setVisibility(View.GONE);
                        });
                    }
                }
            }

            // These guards come after the popup logic, so the popup can still appear when the row
            // has no Item.
            if (listItem == null) {
                return;
            }
            Item item = (Item) listItem.getChildItem();
            if (item == null) {
                return;
            }

            // Each helper looks up its own views in the row. Listeners are replaced on every bind,
            // so they always refer to the item currently bound.
            setupMealLabel(sectionView, item);

            setupItemPrice(sectionView, item, listItem);

            setupCheckboxListener(sectionView, item);

            setupDeleteLayoutListener(sectionView, item, listItem);

            setupClickListener(sectionView, item);
        }

    }

    /**
     * Click handlers call this at event time rather than holding the callback themselves.
     */
    public Callback getCallback() {
        return callback;
    }

    public ClickEvent getClickEvent() {
        return mClickEvent;
    }

    /**
     * Notified only when the guide popup's OK button is pressed.
     */
    public interface ClickEvent {
        void ItemClickEvent();
    }

    public boolean isGuideScreen() {
        return isGuideScreen;
    }

    /**
     * Public entry point used by the help-text span to make its range bold.
     */
    public void changeTextStylePoppins(TextPaint tp) {
        changeTextStylePoppinsBold(tp);
    }

    /**
     * Returns the live row list, not a copy. The delete handlers remove rows through this
     * reference.
     */
    public ArrayList getList() {
        return mList;
    }

    /**
     * Returns the poppins_medium typeface loaded in the constructor.
     */
    public Typeface getVerdanaFont() {
        return verdanaFont;
    }
}
