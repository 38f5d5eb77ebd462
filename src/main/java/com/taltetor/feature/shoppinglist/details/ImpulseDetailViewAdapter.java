/*
 * Shows impulse products grouped by sub-category, where each outer row holds a sub-category title
 * and a nested RecyclerView of that group's products. Binding an outer row builds a fresh
 * ImpulseItemListAdapter for the group's product list. It passes along the custom item list and
 * the shopping-list flag, and relays each check or uncheck from the nested list to the
 * ImpulseDetailViewItemClick given at construction. The outer adapter itself only counts and looks
 * up ImpulseDetailModel entries.
 */
package com.taltetor.feature.shoppinglist.details;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.ImpulseDetailModel;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Product;

import java.util.ArrayList;

public class ImpulseDetailViewAdapter extends RecyclerView.Adapter<ImpulseDetailViewAdapter.DetailViewHolder> {

    private Activity context;
    private ArrayList<ImpulseDetailModel> impulseDetailModelArrayList;
    private ImpulseDetailViewItemClick impulseDetailViewItemClick;
    /**
     * Passed unchanged to every nested adapter, which uses it when it reads custom items from the
     * session cache.
     */
    private boolean isCurrentShoppingList;
    /**
     * Filled from the session cache's custom items, called with true, when the adapter is
     * constructed. setItemArrayList can replace it later.
     */
    private ArrayList<Item> itemArrayList;

    public interface ImpulseDetailViewItemClick {
        void onClickImpulseProduct(Product product, boolean isSelected);
    }

    public ImpulseDetailViewAdapter(Activity context, ArrayList<ImpulseDetailModel> impulseDetailModelArrayList, ImpulseDetailViewItemClick impulseDetailViewItemClick, boolean isCurrentShoppingList) {
        this.context = context;
        this.impulseDetailModelArrayList = impulseDetailModelArrayList;
        this.impulseDetailViewItemClick = impulseDetailViewItemClick;
        this.isCurrentShoppingList = isCurrentShoppingList;
        itemArrayList = TaltetorAPI.getSession().getCache().getCustomItems(true);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate itemView
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.impulse_detail_item_view, null);
        return new DetailViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return impulseDetailModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        ImpulseDetailModel impulseDetailModel = impulseDetailModelArrayList.get(position);
        holder.bind(impulseDetailModel);
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView subCategoryItem;
        RecyclerView subItemList;
        View mainView;
        public DetailViewHolder(View itemView) {
            super(itemView);
            subCategoryItem = itemView.findViewById(R.id.impulseSubCategoryName);
            subItemList = itemView.findViewById(R.id.impulseItemListView);
            mainView = itemView;

        }
        public void bind(final ImpulseDetailModel impulseDetailModel) {
            subCategoryItem.setText(impulseDetailModel.getSubCategory());
            // A new inner adapter is created on every bind, so anything it holds, such as
            // downloaded images, starts empty each time an outer row is bound again.
            ImpulseItemListAdapter impulseItemListAdapter = new ImpulseItemListAdapter(context, impulseDetailModel.getImpulseItemList(), new ImpulseItemListAdapter.ImpulseItemSelection() {
                @Override
                public void checkUnCheckProductItem(Product product, boolean isSelected) {
                    // Relayed without a null check, so the click listener passed to the
                    // constructor must be non-null before any product checkbox changes.
                    impulseDetailViewItemClick.onClickImpulseProduct(product, isSelected);
                }
            },itemArrayList, isCurrentShoppingList);
            // The nested RecyclerView must already have a layout manager, set by its layout, or
            // getLayoutManager returns null here. Turning prefetch off means nested rows are
            // created only when they are laid out, not ahead of scrolling.
            subItemList.getLayoutManager().setItemPrefetchEnabled(false);
            subItemList.setAdapter(impulseItemListAdapter);
        }


    }

    /**
     * Does not notify the adapter, so only outer rows bound after this call pass the new list to
     * their inner adapters.
     */
    public void setItemArrayList(ArrayList<Item> itemArrayList) {
        this.itemArrayList = itemArrayList;
    }
}
