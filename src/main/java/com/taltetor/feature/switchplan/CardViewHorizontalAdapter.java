/*
 * Binds a list of plan previews to cards in a horizontal RecyclerView, showing each plan's short
 * name, intro and tile image. A preview's own bitmap is used when present. Otherwise the card's
 * image view downloads the image with this adapter as callback, and a successful download is
 * stored on the preview whose tile path matches, so later binds skip the download. Each card view
 * is tagged with the section title. Clicks go, with the adapter position and the view, to one
 * static listener shared by every instance of this adapter.
 */
package com.taltetor.feature.switchplan;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.gui.controls.DownloadableImageView;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class CardViewHorizontalAdapter extends RecyclerView.Adapter<CardViewHorizontalAdapter.PlanCard> implements ImageDownloader.Callback {


    private ArrayList<PlanPreview> planPreviews;
    private String sectionTitle;
    /**
     * Static, so calling setOnItemClickListener on any instance replaces the listener for all
     * instances; the last one set receives every card click.
     */
    private static CardClickListener cardClickListener;

    CardViewHorizontalAdapter(String sectionTitle, ArrayList<PlanPreview> planPreviews) {
        this.sectionTitle = sectionTitle;
        this.planPreviews = planPreviews;
    }

    @Override
    public PlanCard onCreateViewHolder(ViewGroup parent,
                                       int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_card_view, parent, false);
        return new PlanCard(itemView);
    }

    @Override
    public void onBindViewHolder(PlanCard holder, int position) {
        PlanPreview planPreview = planPreviews.get(position);
        // A null entry binds nothing, so the holder keeps whatever it showed before.
        if(planPreview != null) {
            holder.planNameTextView.setText(planPreview.getShortName());
            holder.planDescriptionTextView.setText(planPreview.getIntro());
            holder.sectionTitle = sectionTitle;
            // The tag lets the click listener tell which section's list a position belongs to.
            holder.itemView.setTag(sectionTitle);

            DownloadableImageView planImage = holder.planImage;
            if (planImage != null) {
                Bitmap bitmap = planPreview.getBitmap();
                if (bitmap != null) {
                    planImage.setImage(bitmap);
                } else {
                    // The result comes back to onImageDownloadSuccess keyed by tile path, not by
                    // holder.
                    planImage.retrieveImage(planPreview.getPlanBucket(), planPreview.getPlanTilePath(), this);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return planPreviews.size();
    }

    public class PlanCard extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView planNameTextView;
        TextView planDescriptionTextView;
        String sectionTitle;
        DownloadableImageView planImage;
        Bitmap bitmap;

        PlanCard(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            planImage = (DownloadableImageView) itemView.findViewById(R.id.planPreviewImage);
            planNameTextView = (TextView) itemView.findViewById(R.id.planName);
            planDescriptionTextView = (TextView) itemView.findViewById(R.id.planDescription);
        }

        @Override
        public void onClick(View view) {
            cardClickListener.onItemClick(getAdapterPosition(), view);
        }

        boolean isComplete() {
            return bitmap != null;
        }
    }

    public interface CardClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(CardClickListener cardClickListener) {
        CardViewHorizontalAdapter.cardClickListener = cardClickListener;
    }

    @Override
    public void onImageDownloadSuccess(String bucket, String imagePath, Bitmap bitmap, byte[] bytes) {

        saveImage(imagePath, bitmap);
    }

    /**
     * A failed download stores nothing, so the preview keeps a null bitmap and the next bind of
     * that card tries again.
     */
    @Override
    public void onImageDownloadFailure(Exception e) {

    }

    private void saveImage(String imagePath, Bitmap bitmap) {

        if(bitmap == null) return;
        PlanPreview planPreview = findPlanPreviewByPath(imagePath);
        if(planPreview != null)
            planPreview.setBitmap(bitmap);
    }

    /**
     * Returns the first preview whose tile path equals the given path ignoring case, or null for
     * an invalid path or no match.
     */
    private PlanPreview findPlanPreviewByPath(String path) {
        if (StringUtility.isValidString(path)) {
            for (PlanPreview planPreview : planPreviews) {
                if (planPreview != null && planPreview.getPlanTilePath().equalsIgnoreCase(path)) {
                    return planPreview;
                }
            }
        }

        return null;
    }
}
