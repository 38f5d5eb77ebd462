/*
 * Shows plan previews as horizontal cards, each with an image and its short name. A card uses the
 * bitmap already stored on its preview, or else asks its DownloadableImageView to download the
 * image with this adapter as the callback. A downloaded bitmap is stored on the preview whose
 * For2PlanTilePath matches the returned path, which is what onBindViewHolder checks first on later
 * binds. Tapping a card's image passes the plan's short name to the CardClickListener.
 */
package com.taltetor.feature.mealplan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.gui.controls.DownloadableImageView;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.utility.StringUtility;

import java.util.List;

public class MoreMealPlansHorizontalAdapter extends RecyclerView.Adapter implements ImageDownloader.Callback {
    private TaltetorProgressDialog progressDialog;
    private Activity activity;
    /**
     * Holds the caller's list by reference, so changes the caller makes to it show up in
     * getItemCount and later binds.
     */
    private List<PlanPreview> planPreviews;
    private CardClickListener cardClickListener;

    public interface CardClickListener {
        void onItemClick(String item);
    }

    public MoreMealPlansHorizontalAdapter(Activity activity, List<PlanPreview> planPreviews, CardClickListener cardClickListener) {

        this.activity = activity;
        this.planPreviews = planPreviews;
        this.cardClickListener = cardClickListener;
    }

    // Finds the PlanPreview whose For2PlanTilePath matches the given path
    private PlanPreview findPlanPreviewByPath(String guidPath) {
        // A path that StringUtility rejects returns null without scanning the list.
        if (StringUtility.isValidString(guidPath)) {
            for (int i = 0; i < planPreviews.size(); i++) {
                PlanPreview planPreview = planPreviews.get(i);
                // Only the For2 tile path is compared, because it is the path onBindViewHolder
                // passes to retrieveImage. The match ignores case, null entries are skipped, and
                // the first match wins.
                if (planPreview != null && planPreview.getFor2PlanTilePath().equalsIgnoreCase(guidPath)) {
                    return planPreview;
                }
            }
        }
        return null;
    }

    private void saveImage(String guidPath, Bitmap bitmap) {
        // A null bitmap, or a path that matches no preview, leaves every preview unchanged.
        if (bitmap != null) {
            PlanPreview planPreview = findPlanPreviewByPath(guidPath);
            if (planPreview != null) {
                planPreview.setBitmap(bitmap);
            }

        }
    }

    @Override
    public int getItemCount() {
        return this.planPreviews.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RecentPlanViewHolder.
        RecentPlanViewHolder itemHolder = (RecentPlanViewHolder) holder;
        PlanPreview planPreview = planPreviews.get(position);

        if (itemHolder.menuImage != null) {
            Bitmap bitmap = planPreview.getBitmap();
            if (bitmap != null) {
                itemHolder.menuImage.setImage(bitmap);
            } else {
                // With no stored bitmap, the download is started with this adapter as the
                // callback, so the result comes back through onImageDownloadSuccess.
                itemHolder.menuImage.retrieveImage(planPreview.getPlanBucket(), planPreview.getFor2PlanTilePath(), this);
            }
        }

        itemHolder.titleLabel.setText(planPreview.getShortName());

        // The lambda captures this bind's preview, and a rebind of the holder replaces it.
        itemHolder.menuImage.setOnClickListener(v -> {
            if (this.cardClickListener != null) {
                cardClickListener.onItemClick(planPreview.getShortName());
            }

        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate a single view
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.more_meal_plans_item, parent, false);
        return new RecentPlanViewHolder(view);

    }

    /**
     * A View Holder that represents a single row for horizontal view
     */
    public static class RecentPlanViewHolder extends RecyclerView.ViewHolder {
        public DownloadableImageView menuImage;
        public TextView titleLabel;

        public RecentPlanViewHolder(View itemView) {
            super(itemView);
            menuImage = itemView.findViewById(AppResources.id.menuImage);
            titleLabel = itemView.findViewById(AppResources.id.titleLabel);
        }
    }

    @Override
    public void onImageDownloadFailure(Exception error) {
        // On failure the error is only printed, and the card keeps whatever image it had.
        error.printStackTrace();

    }

    @Override
    public void onImageDownloadSuccess(String requestTag, String guidPath, Bitmap bitmap, byte[] imageBytes) {
        // The bitmap is matched to its preview by guidPath alone.
        saveImage(guidPath, bitmap);

    }
}
