/*
 * Lists the products of one group with a name, an image and a checkbox, and reports each change of
 * the check state to an ImpulseItemSelection. Binding a row sets the name and fetches the image
 * through ImageAPI, unless the adapter's bitmap map already holds it. It then sets the checkbox
 * from whether the session cache has a custom item with the product's name and category. Tapping
 * anywhere on the row toggles the checkbox, which reports through the same change listener as a
 * direct tap on the box. All rows of one adapter share the bitmap map.
 */
package com.taltetor.feature.shoppinglist.details;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Product;

import java.util.ArrayList;
import java.util.HashMap;

public class ImpulseItemListAdapter extends RecyclerView.Adapter<ImpulseItemListAdapter.ImpulseItemViewHolder> {

    private Activity context;
    private ArrayList<Product> productArrayList;
    private ImpulseItemSelection impulseItemSelection;
    private ArrayList<Item> allCustomItemList;
    private boolean isCurrentShoppingList;
    /**
     * Downloaded images keyed by product, with lookups using Product's equals and hashCode. A null
     * result is stored as well, so that product later shows no image and is not requested again.
     */
    private final HashMap<Product, Bitmap> bitmaps = new HashMap<>();
    private ImageTask imageTask;

    public interface ImpulseItemSelection {
         void checkUnCheckProductItem(Product product, boolean isSelected);
    }

    public ImpulseItemListAdapter(Activity context, ArrayList<Product> productArrayList, ImpulseItemSelection impulseItemSelection, ArrayList<Item> allCustomItemList, boolean isCurrentShoppingList) {
        this.context = context;
        this.productArrayList = productArrayList;
        this.impulseItemSelection = impulseItemSelection;
        this.allCustomItemList = allCustomItemList;
        this.isCurrentShoppingList = isCurrentShoppingList;

    }

    @Override
    public ImpulseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate itemView
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.impulse_item_view, null);
        return new ImpulseItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    @Override
    public void onBindViewHolder(ImpulseItemListAdapter.ImpulseItemViewHolder holder, int position) {
        Product product = productArrayList.get(position);
        holder.bindView(product);
    }

    public class ImpulseItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private ImageView productImage;
        private CheckBox productCheckBox;
        private View mainView;
        /**
         * The product this holder was last bound to. The download callback compares against it, so
         * a row recycled for another product before the image arrives does not receive the old
         * image.
         */
        private Product boundProduct;

        public ImpulseItemViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.productName);
            productImage = (ImageView) itemView.findViewById(R.id.itemImageView);
            productCheckBox = (CheckBox) itemView.findViewById(R.id.itemCheck);
            mainView = itemView;
        }

        private boolean isProductAddedAsItem(Product product) {
            // Reads the cache on every bind, so custom items added or removed since the adapter
            // was built show up the next time the row is bound.
            ArrayList<Item> allCustomItems = TaltetorAPI.getSession().getCache().getCustomItems(isCurrentShoppingList);
            for (Item item : allCustomItems) {

                // Name and category must both match with equals, so the match is exact and
                // case-sensitive. For example, an item named Milk in category Dairy matches a
                // product Milk in Dairy, but does not match milk. Items with a null name are
                // skipped.
                if (item.getName() != null && item.getName().equals(product.getProductName()) &&
                        item.getCategory().equals(product.getShoppingListCategory())) {
                    return true;
                }

            }
            return false;
        }

        private void retrieveImage(final ImageView imageView, final Product product) {
            boundProduct = product;
            if (bitmaps.containsKey(product)) {
                this.setBitmap(imageView, bitmaps.get(product));
            } else {
                imageTask = new ImageTask(product.getImageBucket(), product.getImageTilePath());
                ImageAPI.retrieveImage(context, imageTask, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String imageBucket, String imagePath, Bitmap bitmap) {
                        // Compared by reference. If the holder was rebound before the download
                        // finished, boundProduct is a different object, so only the cache is
                        // updated and the current image stays.
                        if (boundProduct == product) {
                            setBitmap(imageView, bitmap);
                        }
                        // Cached whether or not this row still shows the product, so another row
                        // bound to the same product later gets the bitmap without a new request.
                        bitmaps.put(product, bitmap);
                    }
                });
            }
        }

        private void setBitmap(ImageView productImage, Bitmap bitmap) {
            // A null bitmap hides the image view rather than leaving a recycled row's previous
            // image in place. A non-null bitmap makes the view visible again.
            if (bitmap == null) {
                productImage.setVisibility(View.GONE);
            } else {
                productImage.setImageBitmap(bitmap);
                productImage.setVisibility(View.VISIBLE);

            }
        }

        public void bindView(final Product product) {
            itemName.setText(product.getProductName());
            retrieveImage(productImage,product);
            // The state comes from the cache, not from earlier taps, so after a rebind the box
            // shows whether the item was actually added. A recycled row's old listener is removed
            // first, so setting the state reports nothing for the previous product.
            productCheckBox.setOnCheckedChangeListener(null);
            if(isProductAddedAsItem(product)) {
                productCheckBox.setChecked(true);
            }else {
                productCheckBox.setChecked(false);
            }

            productCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(impulseItemSelection != null ){
                        // productCheckBox.isChecked() equals the new state here, so the callback
                        // receives the same value whether the box was tapped directly or toggled
                        // by a row click.
                        impulseItemSelection.checkUnCheckProductItem(product, productCheckBox.isChecked());
                    }
                }
            });

            // Toggles the checkbox instead of calling the selection callback directly, so a tap on
            // the row goes through the change listener above and reports the new state exactly
            // once.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(productCheckBox.isChecked()){
                        productCheckBox.setChecked(false);
                    }else {
                        productCheckBox.setChecked(true);
                    }

                }
            });
        }
    }
}
