package com.taltetor.feature.share;

/**
 * ShareCallback will call the respective method which gives
 * the callback in share dialog class.
 */
public interface ShareCallback {

    /**
     * Implemented by ShareDialog. Each share button calls dialogDismiss first, then acts.
     */
    void dialogDismiss();

    void trackShareMeal(String type);

    void internetNotConnected();

    String getRecipeShareUrl();

    String getRecipeTitleForSharing();

    String getPlanStyle();

    void recipeShareInconvenience();

    void onShareSuccess();

    void onShareCancel();

    void onShareError();

}
