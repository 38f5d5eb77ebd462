/*
 * Steps a ViewPager forward one page every two seconds by reposting itself on a Handler until it
 * wraps to page 0. The caller sets the handler and a starting index before the first post. After
 * stopSliderAnimation, any run that is still pending does nothing.
 */
package com.taltetor.feature.mealplan.recipe;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

public class RecipeInfoSlider implements Runnable{
    private int sliderIndex;
    private int numPages;
    private ViewPager pager;
    private boolean stopSliderAnimation = false;
    private Handler handler;

    public RecipeInfoSlider(ViewPager pager, int numPages){
        this.pager = pager;
        this.numPages = numPages;
    }

    public void setSliderIndex(int index){
        this.sliderIndex = index;
    }

    public void stopSliderAnimation(){
        this.stopSliderAnimation = true;
    }

    public void setHandler(Handler mHandler){
        this.handler = mHandler;
    }

    @Override
    public void run() {
        // Example with numPages 3 and index 1: pages 1, 2 and 0 are shown in turn; a run at index
        // 0 neither advances nor reposts, so the loop ends there.
        if (!stopSliderAnimation) {
            this.pager.setCurrentItem(this.sliderIndex, true);
            if (this.sliderIndex != 0) {
                setSliderIndex(this.sliderIndex + 1);
            }
            if (this.sliderIndex > 0 && this.sliderIndex < this.numPages) {
                handler.postDelayed(this, 2000);
            } else if (this.sliderIndex == this.numPages) {
                setSliderIndex(0);
                handler.postDelayed(this, 2000);
            }
        }
    }
}
