/*
 * A tappable layout that inflates its own preview title and subtitle, applies a given typeface to
 * both, and forwards every click to a single PlanPreviewButton.OnClickListener.
 */
package com.taltetor.feature.switchplan;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public class PlanPreviewButton extends RelativeLayout implements View.OnClickListener {
    public interface OnClickListener {
        void onPreviewPlanListener();
    }

    private OnClickListener listener;

    public PlanPreviewButton(Context context) {
        super(context);
    }

    public PlanPreviewButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanPreviewButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called once after construction. It inflates the children into this view and
     * registers the click handler, so until then the view has no content and ignores clicks.
     */
    public void init(OnClickListener listener, final Typeface typeface) {
        inflate(getContext(), AppResources.layout.plan_preview_button, this);
        TextView textView = findViewById(AppResources.id.planPreviewTitle);
        textView.setTypeface(typeface);
        textView = findViewById(AppResources.id.planPreviewSubtitle);
        textView.setTypeface(typeface);
        setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Reached only after init has set listener, since init is what registers this view as its
        // own click listener.
        listener.onPreviewPlanListener();
    }
}
