/*
 * Binds plan preview cards for a horizontal RecyclerView section, filling in the name, intro and
 * section title of each PlanPreview. Images come from the bitmap cached on the PlanPreview or,
 * when none is cached, from DownloadableImageView.retrieveImage using getFor2PlanTilePath, with
 * this adapter as the callback. A successful download is stored on the preview whose tile path
 * matches, so the next bind of that card can show it without a request. Card clicks go to one
 * static listener shared by all instances of this adapter.
 */
package com.taltetor.feature.switchplan;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.gui.controls.DownloadableImageView;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

/*   This is Horizontal Card Adapter  */

public class FragmentCardViewHorizontalAdapter extends RecyclerView.Adapter<FragmentCardViewHorizontalAdapter.PlanCard> implements ImageDownloader.Callback {

    private String sectionTitle;
    private ArrayList<PlanPreview> planPreviews;
    /**
     * Static: the last listener set through any instance handles clicks on the cards of every
     * instance.
     */
    private static CardClickListener cardClickListener;

    @Override
    public void onBindViewHolder(PlanCard holder, int position) {
        PlanPreview planPreview = planPreviews.get(position);
        if (planPreview != null) {
            holder.planNameTextView.setText(planPreview.getShortName());
            holder.planDescriptionTextView.setText(planPreview.getIntro());
            holder.sectionTitle = this.sectionTitle;
            // Tagging the card view with the section title lets the click listener, which receives
            // this view, recover the section.
            holder.itemView.setTag(this.sectionTitle);

            if (holder.planImage != null) {
                Bitmap bitmap = planPreview.getBitmap();
                if (bitmap != null) {
                    holder.planImage.setImage(bitmap);
                } else {
                    // The request uses getFor2PlanTilePath, but the lookup on success compares
                    // against getPlanTilePath. A bitmap is saved only when the reported path
                    // equals a preview's tile path, ignoring case.
                    holder.planImage.retrieveImage(planPreview.getPlanBucket(), planPreview.getFor2PlanTilePath(), this );
                }
            }
        }
    }

    @Override
    public PlanCard onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.plan_card_view, parent, false);
        return new PlanCard(view);
    }

    /**
     * The list is held by reference, so counts and binds follow the caller's list.
     */
    public FragmentCardViewHorizontalAdapter(String sectionTitle,  ArrayList<PlanPreview> planPreviews) {
        this.sectionTitle = sectionTitle;
        this.planPreviews = planPreviews;
    }

    public static CardClickListener getCardClickListener() {
        return cardClickListener;
    }

    public class PlanCard extends RecyclerView.ViewHolder implements View.OnClickListener {
        DownloadableImageView planImage;
        TextView planNameTextView;
        TextView planDescriptionTextView;
        Bitmap bitmap;
        String sectionTitle;

        public PlanCard(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            this.planImage = itemView.findViewById(AppResources.id.planPreviewImage);
            this.planNameTextView = itemView.findViewById(AppResources.id.planName);
            this.planDescriptionTextView = itemView.findViewById(AppResources.id.planDescription);
        }

        public boolean isComplete() {
            return this.bitmap != null;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition may be RecyclerView.NO_POSITION (-1) if the click arrives while
            // the adapter's data is being updated.
            getCardClickListener().onItemClick(getAdapterPosition(), v);
        }
    }

    public interface CardClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * The first non-null match wins; a path that fails isValidString skips the search and yields
     * null.
     */
    private PlanPreview findPlanPreviewByPath(String path) {
        if (StringUtility.isValidString(path)) {
            for (PlanPreview planPreview : this.planPreviews) {
                if (planPreview != null) {
                    if (planPreview.getPlanTilePath().equalsIgnoreCase(path)) {
                        return planPreview;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the downloaded bitmap on the matching preview so that onBindViewHolder takes the
     * cached branch next time; null bitmaps and unmatched paths are dropped.
     */
    private void saveImage(String path, Bitmap bitmap) {
        if (bitmap != null) {
            PlanPreview planPreview = this.findPlanPreviewByPath(path);
            if (planPreview != null) {
                planPreview.setBitmap(bitmap);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.planPreviews.size();
    }

    /**
     * Failures are ignored, so the next bind of that card requests the image again.
     */
    @Override
    public void onImageDownloadFailure(Exception e) {

    }

    @Override
    public void onImageDownloadSuccess(String bucket, String path, Bitmap image, byte[] imageBytes) {
        this.saveImage(path, image);
    }

    public void setOnItemClickListener(CardClickListener cardClickListener) {
        FragmentCardViewHorizontalAdapter.cardClickListener = cardClickListener;
    }

}
