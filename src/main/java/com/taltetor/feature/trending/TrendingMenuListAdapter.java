/*
 * Backs a two-column grid of menus in which the first row can be a wide header. Position 0 binds
 * through a header holder that shows the menu's date range, unless search mode is on. Every other
 * position binds its menu's title. Each bound row loads its image with Glide and reports taps to
 * the ItemClickListener. Searching goes through MenuFilter, which returns its result to
 * onMenuFilterComplete; that swaps the shown list and redraws. Bitmaps downloaded by the
 * retrieveImage helpers are kept in a static map shared by every adapter instance.
 */
package com.taltetor.feature.trending;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltetor.R;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.model.Menu;
import com.taltetor.feature.occasions.MenuFilter;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.utility.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder casts the holder according to the view type from
 * getItemViewType.
 */
public class TrendingMenuListAdapter extends RecyclerView.Adapter implements MenuFilter.Callback, Filterable {

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;
    /**
     * Static, so cached bitmaps outlive any one adapter and are reused when the list is rebuilt.
     * Lookups depend on Menu's equals and hashCode.
     */
    private static HashMap<Menu, Bitmap> menuBitmaps = new HashMap<>();
    private MenuFilter menuFilter;
    /**
     * The list being displayed, which onMenuFilterComplete replaces by reference with each filter
     * result.
     */
    private ArrayList<Menu> menus = null;
    private Activity myActivity;
    private ImageTask imageTask;
    /**
     * When true, position 0 is laid out as a normal cell instead of the header.
     */
    private boolean isInSearch = false;

    private ItemClickListener itemClickListener;

    /**
     * The listener parameter is typed as the fragment, which implements ItemClickListener.
     */
    public TrendingMenuListAdapter(Activity activity, ArrayList<Menu> menus, TrendingPlanFragment itemClickListener) {
        this.menus = menus;
        this.myActivity = activity;
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null menu or null title writes an empty string, so a recycled cell never keeps the
     * previous menu's title.
     */
    private void setupText(MyViewHolder holder, Menu menu) {
        if (menu != null && menu.getTitle() != null) {
            holder.name.setText(menu.getTitle());
        } else {
            holder.name.setText("");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.occasion_menu_list_item_header, parent, false);
            return new MyViewHolderHeader(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.occasion_menu_list_item, parent, false);
            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        final ArrayList<Menu> currentMenus = menus;
        // An empty list binds nothing. The header is not an extra row: it is simply menus.get(0)
        // drawn with the header layout.
        if (currentMenus != null && currentMenus.size() > 0) {
            Menu currentMenu = currentMenus.get(position);
            if (viewType == ITEM_TYPE_NORMAL) {
                MyViewHolder viewHolder = (MyViewHolder) holder;
                viewHolder.onBind(currentMenu, itemClickListener);
            } else if (viewType == ITEM_TYPE_HEADER){
                MyViewHolderHeader viewHolder = (MyViewHolderHeader) holder;
                viewHolder.onBind(currentMenu, itemClickListener);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean isHeader = false;
        // Only position 0 outside search is a header. For five menus not in search the types are
        // 1,0,0,0,0; in search they are all 0. The fragment's span lookup reads this to make the
        // header span both columns.
        if (position == 0 && !isInSearch) {
            isHeader = true;
        }

        if (isHeader) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // The header counts as one of the menus, so the row count equals the list size.
        return menus.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and bound to the list held at that moment. Later calls return the same
        // filter even after onMenuFilterComplete has swapped the list.
        if (menuFilter == null) {
            menuFilter = new MenuFilter(menus, this);
        }
        return menuFilter;
    }

    public ArrayList<Menu> getMenus() {
        return this.menus;
    }

    @Override
    public void onMenuFilterComplete(ArrayList<Menu> filterMenu) {
        // Replaces the shown list with the filter's result and redraws all rows.
        this.menus = filterMenu;
        notifyDataSetChanged();
    }

    /**
     * Read by getItemViewType, so it must be set before rows are bound.
     */
    public void setSearchCondition(boolean searchCondition) {
        this.isInSearch = searchCondition;
    }

    public interface ItemClickListener {
        void onItemClick(Menu menu);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TaltetorImageView image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.menuTitleText);
            image = (TaltetorImageView) itemView.findViewById(R.id.menuImage);
        }

        /**
         * The click listener is reinstalled on every bind, so a recycled cell always reports the
         * menu it currently shows.
         */
        public void onBind(final Menu menuItem, final ItemClickListener itemClickListener) {
            setupText(MyViewHolder.this, menuItem);

            /*
             * Load the menu image from its S3 URL into the image view with Glide,
             * using the generic plan drawable
             */
            Glide.with(myActivity)
                    .load(ImageHelper.getAmazonS3URL(menuItem.getBucket(), menuItem.getImageSource()))
                    .placeholder(R.drawable.plan_generic)
                    .into(MyViewHolder.this.image);

            /*
             * Add on click listener and listens events for item clicked
             */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(menuItem);
                }
            });
        }
    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder{
        TextView name;
        TaltetorImageView image;

        public MyViewHolderHeader(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.menuTitleText);
            image = (TaltetorImageView) itemView.findViewById(R.id.menuImage);
        }

        public void onBind(final Menu menuItem, final ItemClickListener itemClickListener) {
            // The header shows the menu's date range instead of its title.
            name.setText(menuItem.dateRangeString());

            /*
             * Load the menu image from its S3 URL into the image view with Glide,
             * using the generic plan drawable
             */
            Glide.with(myActivity)
                    .load(ImageHelper.getAmazonS3URL(menuItem.getBucket(), menuItem.getImageSource()))
                    .placeholder(R.drawable.plan_generic)
                    .into(MyViewHolderHeader.this.image);

            /*
             * Add on click listener and listens events for item clicked
             */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(menuItem);
                }
            });

        }
    }

    /**
     * Checks the shared cache first and sets the bitmap immediately on a hit. On a miss it
     * downloads through ImageAPI, stores the result under the menu, then sets it on the holder
     * captured at call time.
     */
    private void retrieveImage(final MyViewHolder view, final Menu menu) {
        Bitmap bitmap = menuBitmaps.get(menu);
        if (bitmap != null) {
            setMenuImage(view, bitmap);
        } else {
            ImageTask menuTask = new ImageTask(menu.getBucket(), menu.getImageSource());
            ImageAPI.retrieveImage(myActivity, menuTask, new ImageAPI.Callback() {
                @Override
                public void onImageDownload(String bucket, String name, Bitmap downloadedBitmap) {
                    menuBitmaps.put(menu, downloadedBitmap);
                    setMenuImage(view, downloadedBitmap);
                }
            });
        }
    }

    /**
     * Same cache-then-download path as the normal-row overload, for header holders.
     */
    private void retrieveImage(final MyViewHolderHeader view, final Menu menu) {
        Bitmap bitmap = menuBitmaps.get(menu);
        if (bitmap != null) {
            setMenuImage(view, bitmap);
        } else {
            ImageTask menuTask = new ImageTask(menu.getBucket(), menu.getImageSource());
            ImageAPI.retrieveImage(myActivity, menuTask, new ImageAPI.Callback() {
                @Override
                public void onImageDownload(String bucket, String name, Bitmap downloadedBitmap) {
                    menuBitmaps.put(menu, downloadedBitmap);
                    setMenuImage(view, downloadedBitmap);
                }
            });
        }
    }
    /**
     * Skips holders whose layout has no menuImage view, where findViewById returned null.
     * Center-crop scaling fills the cell.
     */
    private void setMenuImage(MyViewHolder imageHolder, Bitmap menuBitmap) {
        if (imageHolder.image != null) {
            imageHolder.image.setBitmap(menuBitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }
    private void setMenuImage(MyViewHolderHeader imageHolder, Bitmap menuBitmap) {
        if (imageHolder.image != null) {
            imageHolder.image.setBitmap(menuBitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }
}
