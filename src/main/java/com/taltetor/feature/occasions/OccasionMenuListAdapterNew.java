/*
 * Shows menus in a RecyclerView as clickable rows, each with its title and an image Glide loads
 * from the menu's bucket and image source, showing a placeholder meanwhile. Outside search mode
 * position 0 uses a header layout and holder, and every other row uses the normal ones. getFilter
 * supplies a MenuFilter over the constructor's list, and its result comes back through
 * onMenuFilterComplete, which swaps the displayed list and refreshes every row. Row clicks go to
 * the listener given to the constructor.
 */
package com.taltetor.feature.occasions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltetor.R;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.model.Menu;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.utility.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles binding of menu items to RecyclerView.
 */
public class OccasionMenuListAdapterNew extends RecyclerView.Adapter implements MenuFilter.Callback, Filterable {

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;
    /**
     * Static, so the cache is shared by every adapter instance and lives as long as the class; it
     * is keyed by Menu, so lookups follow Menu's equals and hashCode.
     */
    private static HashMap<Menu, Bitmap> menuBitmaps = new HashMap<>();

    private ArrayList<Menu> menus;
    private Activity myActivity;
    private ItemClickListener itemClickListener;
    /**
     * Only decides whether position 0 uses the header layout; setSearchCondition changes it
     * without notifying the RecyclerView.
     */
    private boolean isInSearch = false;
    private ImageTask imageTask;
    private MenuFilter menuFilter;

    public interface ItemClickListener {
        void onItemClick(Menu menuItem);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TaltetorImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.menuTitleText);
            image = itemView.findViewById(R.id.menuImage);
        }

        /**
         * The title goes through setupText, which tolerates null, and Glide shows plan_generic
         * until the image arrives. The click listener captures this menu, so a recycled holder
         * reports the menu it was last bound to.
         */
        public void onBind(final Menu menuItem, final ItemClickListener itemClickListener) {
            setupText(this, menuItem);

            Glide.with(getActivity(OccasionMenuListAdapterNew.this))
                    .load(ImageHelper.getAmazonS3URL(menuItem.getBucket(), menuItem.getImageSource()))
                    .placeholder(R.drawable.plan_generic)
                    .into(image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(menuItem);
                }
            });
        }
    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder {
        TextView name;
        TaltetorImageView image;

        public MyViewHolderHeader(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.menuTitleText);
            image = itemView.findViewById(R.id.menuImage);
        }

        /**
         * Same as MyViewHolder.onBind, except that the title is set from getTitle() without a null
         * check.
         */
        public void onBind(final Menu menuItem, final ItemClickListener itemClickListener) {
            name.setText(menuItem.getTitle());

            Glide.with(getActivity(OccasionMenuListAdapterNew.this))
                    .load(ImageHelper.getAmazonS3URL(menuItem.getBucket(), menuItem.getImageSource()))
                    .placeholder(R.drawable.plan_generic)
                    .into(image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(menuItem);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with isInSearch false, position 0 is a header and positions 1 onward are normal
        // rows; with it true, every position is a normal row.
        if (position == 0 && !isInSearch) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public Filter getFilter() {
        // The filter is built over the list held at the first call and keeps that reference, so
        // later queries still search the full list even after onMenuFilterComplete has swapped
        // this.menus for a filtered one.
        if (menuFilter == null) {
            menuFilter = new MenuFilter(menus, this);
        }
        return menuFilter;
    }

    /**
     * These static helpers give the inner holders and download callbacks access to adapter
     * members.
     */
    public static Activity getActivity(OccasionMenuListAdapterNew adapter) {
        return adapter.myActivity;
    }

    public static void bindHolderImage(final OccasionMenuListAdapterNew adapter, final MyViewHolder holder, final Bitmap bitmap) {
        adapter.setMenuImage(holder, bitmap);
    }

    public static void bindHeaderImage(final OccasionMenuListAdapterNew adapter, final MyViewHolderHeader holder, final Bitmap bitmap) {
        adapter.setMenuImage(holder, bitmap);
    }

    public static void bindHolderText(OccasionMenuListAdapterNew adapter, MyViewHolder myViewHolder, Menu menu) {
        adapter.setupText(myViewHolder, menu);
    }

    /**
     * The list is kept by reference, not copied, and the fragment is stored as the row click
     * listener.
     */
    public OccasionMenuListAdapterNew(Activity activity, ArrayList<Menu> arrayList, OccasionsPlanFragment itemClickListener) {
        this.menus = arrayList;
        this.myActivity = activity;
        this.itemClickListener = itemClickListener;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    @Override
    public int getItemCount() {
        // menus must be non-null here, unlike in onBindViewHolder, which checks for null.
        return menus.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final int itemType = getItemViewType(position);
        if (menus != null && menus.size() > 0) {
            final Menu menuItem = menus.get(position);
            if (itemType == ITEM_TYPE_NORMAL) {
                MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
                myViewHolder.onBind(menuItem, itemClickListener);
            } else if (itemType == ITEM_TYPE_HEADER) {
                MyViewHolderHeader myViewHolderHeader = (MyViewHolderHeader) viewHolder;
                myViewHolderHeader.onBind(menuItem, itemClickListener);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type from getItemViewType picks the layout and holder class, which
        // onBindViewHolder then casts back by the same type.
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.occasion_menu_list_item_header, viewGroup, false);
            return new MyViewHolderHeader(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.occasion_menu_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onMenuFilterComplete(ArrayList<Menu> arrayList) {
        // Replaces the list reference with the filter's result, which for an empty query is the
        // original list, then redraws every row.
        this.menus = arrayList;
        notifyDataSetChanged();
    }

    public void setSearchCondition(boolean inSearch) {
        this.isInSearch = inSearch;
    }

    /**
     * A cached bitmap is applied at once; otherwise the image is downloaded through ImageAPI,
     * stored in the static cache and applied to this holder when the callback runs.
     */
    private void retrieveImage(MyViewHolder holder, final Menu menu) {
        Bitmap bitmap = menuBitmaps.get(menu);
        if (bitmap != null) {
            setMenuImage(holder, bitmap);
        } else {
            ImageAPI.retrieveImage(
                    myActivity,
                    new ImageTask(menu.getBucket(), menu.getImageSource()),
                    new ImageAPI.Callback() {
                        @Override
                        public void onImageDownload(String bucket, String name, Bitmap bm) {
                            menuBitmaps.put(menu, bm);
                            bindHolderImage(OccasionMenuListAdapterNew.this, holder, bm);
                        }
                    }
            );
        }
    }

    /**
     * Header counterpart of the method above, using the same cache and download path.
     */
    private void retrieveImage(MyViewHolderHeader holder, final Menu menu) {
        Bitmap bitmap = menuBitmaps.get(menu);
        if (bitmap != null) {
            setMenuImage(holder, bitmap);
        } else {
            ImageAPI.retrieveImage(
                    myActivity,
                    new ImageTask(menu.getBucket(), menu.getImageSource()),
                    new ImageAPI.Callback() {
                        @Override
                        public void onImageDownload(String bucket, String name, Bitmap bm) {
                            menuBitmaps.put(menu, bm);
                            bindHeaderImage(OccasionMenuListAdapterNew.this, holder, bm);
                        }
                    }
            );
        }
    }

    /**
     * Blanks the title for a null menu or title so that a recycled row does not keep its old text.
     */
    private void setupText(MyViewHolder holder, Menu menu) {
        if (menu != null && menu.getTitle() != null) {
            holder.name.setText(menu.getTitle());
        } else {
            holder.name.setText("");
        }
    }

    /**
     * Skips holders whose layout has no menuImage view.
     */
    private void setMenuImage(MyViewHolder holder, Bitmap bitmap) {
        if (holder.image != null) {
            holder.image.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void setMenuImage(MyViewHolderHeader holder, Bitmap bitmap) {
        if (holder.image != null) {
            holder.image.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Returns the static cache itself as a raw HashMap, so callers share its contents.
     */
    public static HashMap getMenuBitmaps() {
        return menuBitmaps;
    }
}
