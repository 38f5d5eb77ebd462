/*
 * Binds a list of NutritionalInfo items to a RecyclerView as header, detail or highlighted detail
 * rows. Each item's own view type picks the layout in onCreateViewHolder and the holder that
 * onBindViewHolder casts to and binds. The two detail holders run the same logic on different view
 * ids. The slide flag is fixed at construction and switches every detail row between a main, side
 * and total layout and one that shows only the title and a gray total. All holders read the
 * adapter's list, font size and slide flag directly.
 */
package com.taltetor.feature.mealplan.recipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.NutritionalInfo;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class NutritionalInfoAdapter extends RecyclerView.Adapter {


    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so later changes the caller makes to it are what
     * getItemCount and every bind read. The empty list created here is replaced in the
     * constructor.
     */
    private ArrayList<NutritionalInfo> mArrayList = new ArrayList();
    /**
     * Text size in sp applied to the title, main, side and visible total cells of every detail
     * row. Nothing in this class changes it after construction.
     */
    private int itemFontSize = 12;
    /**
     * When true, detail rows show only the title and a total built from the main value alone. When
     * false, they show main, side and a total that combines the two.
     */
    private boolean mSlide;

    public NutritionalInfoAdapter(Context context, ArrayList<NutritionalInfo> list, boolean isSlide) {
        this.mArrayList = list;
        this.mContext = context;
        this.mSlide = isSlide;
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own view type, so a header can sit at any position. The value must
        // be 0, 1 or 2, because those are the only types onCreateViewHolder builds a holder for.
        return mArrayList.get(position).getmViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // view types: 0 = header, 1 = details, 2 = highlighted details
        switch (holder.getItemViewType()) {
            case 0:
                ((HeaderViewHolder) holder).bind(position);
                break;
            case 1:
                ((DetailsHolder) holder).bind(position);
                break;
            case 2:
                ((DetailsHighLightHolder) holder).bind(position);
                break;
            // Any other type binds nothing.
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(AppResources.layout.item_nutritional_info_header, parent, false);
                return new HeaderViewHolder(view);


            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(AppResources.layout.item_nutritional_info_details, parent, false);
                return new DetailsHolder(view);

            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(AppResources.layout.item_nutritional_info_details_highlighted, parent, false);
                return new DetailsHighLightHolder(view);

            default:
                // Any other view type produces no holder, so every item's view type has to be one
                // of the three above.
                return null;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_item_main, txt_item_side, txt_item_total;
        RelativeLayout txt_title_header;

        private HeaderViewHolder(View v) {
            super(v);
            txt_title_header = v.findViewById(AppResources.id.txt_title_header);
            txt_item_main = v.findViewById(AppResources.id.txt_item_main);
            txt_item_side = v.findViewById(AppResources.id.txt_item_side);
            txt_item_total = v.findViewById(AppResources.id.txt_item_total);

        }

        /**
         * Header rows keep the text they were inflated with. The views looked up in the
         * constructor are not changed here.
         */
        private void bind(int position) {

        }

    }

    public class DetailsHolder extends RecyclerView.ViewHolder {
        TextView txt_item_details_title, txt_item_details_main, txt_item_details_side, txt_item_details_total;

        private DetailsHolder(View v) {
            super(v);
            txt_item_details_title = v.findViewById(AppResources.id.txt_item_details_title);
            txt_item_details_main = v.findViewById(AppResources.id.txt_item_details_main);
            txt_item_details_side = v.findViewById(AppResources.id.txt_item_details_side);
            txt_item_details_total = v.findViewById(AppResources.id.txt_item_details_total);


        }

        /**
         * Fills one detail row from the item at position. Title, main and side always get their
         * text. The total cell's text, visibility and color depend on mSlide and on whether the
         * item's name equals "Servings".
         */
        private void bind(int position) {
            txt_item_details_title.setText(mArrayList.get(position).getmName());
            txt_item_details_main.setText(StringUtility.integerify(mArrayList.get(position).getValue()));
            txt_item_details_side.setText(StringUtility.integerify(mArrayList.get(position).getSideValue()));

            txt_item_details_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);
            txt_item_details_main.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);
            txt_item_details_side.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);

            // In slide mode a Servings row shows its main value as the total, without the "null"
            // check used for other slide rows.
            if (mArrayList.get(position).getmName().equals("Servings") && mSlide) {

                txt_item_details_total.setText(StringUtility.integerify(mArrayList.get(position).getValue()));
            } else {


                if (!mSlide) {
                    // The sum is written only when both values are non-null. Otherwise the total
                    // cell is cleared.
                    if (mArrayList != null && mArrayList.get(position) != null
                            && mArrayList.get(position).getValue() != null && mArrayList.get(position).getSideValue() != null) {
                        txt_item_details_total.setText(StringUtility.integerify(mArrayList.get(position).getValue() + mArrayList.get(position).getSideValue()));
                    } else {
                        txt_item_details_total.setText("");
                    }

                } else {
                    // An integerify result equal to the text "null" is shown as a blank total
                    // rather than as that word.
                    if (StringUtility.integerify(mArrayList.get(position).getValue()).equals("null")) {
                        txt_item_details_total.setText("");
                    } else {
                        txt_item_details_total.setText(StringUtility.integerify(mArrayList.get(position).getValue()));
                    }
                }
            }

            // Visibility is set both ways on every bind because holders are reused across
            // positions. A holder that last showed a hidden Servings total must show its total
            // again for any other row. With mSlide false, a Servings total is INVISIBLE, so it
            // keeps its space in the row.
            if (mArrayList.get(position).getmName().equals("Servings") && !mSlide) {
                txt_item_details_total.setVisibility(View.INVISIBLE);
            } else {
                txt_item_details_total.setVisibility(View.VISIBLE);
                txt_item_details_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);

            }

            // Main and side are made INVISIBLE, not GONE, so the column widths stay as laid out.
            // They are never made visible again, which holds because nothing in this class changes
            // mSlide.
            if (mSlide) {
                txt_item_details_total.setTextColor(mContext.getResources().getColor(AppResources.color.taltetorLightGray));
                txt_item_details_side.setVisibility(View.INVISIBLE);
                txt_item_details_main.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class DetailsHighLightHolder extends RecyclerView.ViewHolder {
        TextView txt_item_details_title_high_light, txt_item_details_main_high_light,
                txt_item_details_side_high_light, txt_item_details_total_high_light;

        private DetailsHighLightHolder(View v) {

            super(v);
            txt_item_details_title_high_light = v.findViewById(AppResources.id.txt_item_details_title_high_light);

            txt_item_details_main_high_light = v.findViewById(AppResources.id.txt_item_details_main_high_light);
            txt_item_details_side_high_light = v.findViewById(AppResources.id.txt_item_details_side_high_light);
            txt_item_details_total_high_light = v.findViewById(AppResources.id.txt_item_details_total_high_light);

        }

        /**
         * Applies the same rules as DetailsHolder.bind to the highlighted layout's views. A change
         * to one bind has to be repeated in the other to keep both row kinds consistent.
         */
        private void bind(int position) {


            txt_item_details_title_high_light.setText(mArrayList.get(position).getmName());
            txt_item_details_main_high_light.setText(StringUtility.integerify(mArrayList.get(position).getValue()));
            txt_item_details_side_high_light.setText(StringUtility.integerify(mArrayList.get(position).getSideValue()));

            txt_item_details_title_high_light.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);
            txt_item_details_main_high_light.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);
            txt_item_details_side_high_light.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);

            if (mArrayList.get(position).getmName().equals("Servings") && mSlide) {

                txt_item_details_total_high_light.setText(StringUtility.integerify(mArrayList.get(position).getValue()));
            } else {


                if (!mSlide) {
                    // The total is set only when both values are non-null, and cleared otherwise.
                    if (mArrayList != null && mArrayList.get(position) != null
                            && mArrayList.get(position).getValue() != null && mArrayList.get(position).getSideValue() != null) {

                        txt_item_details_total_high_light.setText(StringUtility.integerify(mArrayList.get(position).getValue() + mArrayList.get(position).getSideValue()));
                    } else {
                        txt_item_details_total_high_light.setText("");
                    }

                } else {
                    if (StringUtility.integerify(mArrayList.get(position).getValue()).equals("null")) {
                        txt_item_details_total_high_light.setText("");
                    } else {
                        txt_item_details_total_high_light.setText(StringUtility.integerify(mArrayList.get(position).getValue()));
                    }
                }
            }

            if (mArrayList.get(position).getmName().equals("Servings") && !mSlide) {
                txt_item_details_total_high_light.setVisibility(View.INVISIBLE);
            } else {
                txt_item_details_total_high_light.setVisibility(View.VISIBLE);
                txt_item_details_total_high_light.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);
            }

            if (mSlide) {
                txt_item_details_total_high_light.setTextColor(mContext.getResources().getColor(AppResources.color.taltetorLightGray));

                txt_item_details_side_high_light.setVisibility(View.INVISIBLE);
                txt_item_details_main_high_light.setVisibility(View.INVISIBLE);
            }
        }
    }
}
