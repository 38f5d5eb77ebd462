/*
 * Shows one numbered step from an array of strings as a single slide page, then scales its text
 * once the view has been laid out. create puts the step array and the page index into the argument
 * bundle, and onCreate reads both back from it. onCreateView formats the "N. text" line and
 * registers a one-shot global layout listener. onGlobalLayout removes that listener, resets the
 * size and hands the view to TextViewHelper.scaleTextView.
 */
package com.taltetor.feature.cookingview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taltetor.R;
import com.taltetor.utility.TextViewHelper;

import java.util.Locale;

public class CookingViewSlideFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final String ARG_PAGE = "page";
    public static final String ARG_PAGES = "pages";

    /**
     * Overwritten by the bundle copy in onCreate, so the value assigned in create only matters
     * before that point.
     */
    public String[] pages = new String[]{};
    private int pageNumber;
    private String pageText = "";
    private TextView sliderText;

    /**
     * Example: create(steps, 0) gives a fragment whose page reads "1. " followed by steps[0].
     */
    public static CookingViewSlideFragment create(String[] pages, int position) {
        CookingViewSlideFragment fragment = new CookingViewSlideFragment();
        fragment.pages = pages;

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, position);
        args.putStringArray(ARG_PAGES, pages);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        pageNumber = args.getInt(ARG_PAGE);
        // Taking the pages from the arguments, not from the field, keeps them when the fragment is
        // recreated from its bundle alone.
        pages = args.getStringArray(ARG_PAGES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.cooking_view_slide_page, container, false);

        sliderText = rootView.findViewById(R.id.cookingViewSliderText);

        // A position past the end leaves pageText empty, so the slide shows blank text instead of
        // throwing.
        if (pageNumber < pages.length) {
            // Locale.US keeps the step number in ASCII digits on any device. Index 2 becomes "3. "
            // plus the text.
            this.pageText = String.format(Locale.US,"%d. %s", pageNumber + 1, pages[pageNumber]);
        }

        sliderText.setText(this.pageText);

        // Scaling waits for layout because the view has no measured size before then.
        sliderText.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return rootView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        if(sliderText == null) return;

        // The listener is removed first, so the layout that the resize below causes does not call
        // back in here again.
        sliderText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        sliderText.setTextSize(100);
        TextViewHelper.scaleTextView(sliderText, 100);
    }
}
