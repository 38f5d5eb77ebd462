/*
 * Builds each row of a subscriptions account list from a list of AccountListItem entries, choosing
 * a layout and a setup method by the item's type in getView. Plan rows show a plan title. Dinner
 * plans also show a square tile image, which comes from an in-memory bitmap map or is requested
 * through RoundedImageView with this adapter as the download callback. onImageDownloadSuccess
 * fills that map, so a row bound after a download finishes can show the image without another
 * request. The preferences row hosts Compose content, which is set on a later pass of the UI
 * thread.
 */
package com.taltetor.feature.subscriptions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.compose.ui.platform.ComposeView;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.feature.subscriptions.preferences.menu.PreferencesMenuComposeContent;
import com.taltetor.gui.controls.RoundedImageView;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class YourSubscriptionsListAdapter extends BaseAdapter implements ImageDownloader.Callback {

    /**
     * Activity used only to obtain the layout inflater in getView.
     */
    private final Activity myActivity;
    private ArrayList<AccountListItem> items;
    private HashMap<String, Integer> planImages; //TODO: add to appResources
    /**
     * Decoded images keyed by the path reported to onImageDownloadSuccess, while fetchPlanImage
     * reads it with the plan's square tile URL; nothing in this class removes entries, so it keeps
     * every stored image for the adapter's lifetime.
     */
    private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    /**
     * The list is held by reference, so later changes made by the caller are seen on the next
     * getCount or getView.
     */
    public YourSubscriptionsListAdapter(Activity context, ArrayList<AccountListItem> items) {
        super();
        this.myActivity = context;
        this.items = items;

        this.planImages = com.taltetor.gui.layout.PlanImages.getPlanImages();
    }

    /**
     * Uses a cached bitmap when one exists for the plan's square tile URL; otherwise asks the
     * image view to fetch it from the plan's bucket, passing this adapter as the callback so a
     * successful download lands in bitmaps. A null view, as when the inflated layout has no
     * planPreviewImage, ends the call with nothing done.
     */
    private void fetchPlanImage(Plan plan, RoundedImageView planImage) {
        if (planImage == null) {
            return;
        }
        Bitmap bitmap = this.bitmaps.get(plan.getSquareTileImageUrl());
        if (bitmap != null) {
            planImage.setImage(bitmap);
        } else {
            planImage.retrieveImage(plan.getBucket(), plan.getSquareTileImageUrl(), this);
        }
    }

    /**
     * Any exception from the lookup, such as a position past the end, becomes null; with three
     * items, position 5 returns null and getView hands back the view it was given.
     */
    private AccountListItem getAccountListItem(int position) {
        try {
            return items.get(position);
        } catch(Exception exception) {
            return null;
        }
    }

    /**
     * Focus goes to the title rather than the row container, so key navigation lands on the text.
     */
    private void setupAddOnPlan(View view, AccountListItem item) {
        AndroidHelper.setText(view, AppResources.id.title, item.getPlan().getTitleWithoutSize());
        view.findViewById(AppResources.id.root_text_only_layout).setFocusable(false);
        view.findViewById(AppResources.id.title).setFocusable(true);
    }

    private void setupCheckForNewMenus(View view) {
        AndroidHelper.setText(view, AppResources.id.title, AppResources.string.check_for_new_menus, null);
    }

    private void setupContactSupport(View view) {
        AndroidHelper.setText(view, AppResources.id.title, AppResources.string.contact_support, null);
    }

    private void setupDevCode(View view) {
        AndroidHelper.setText(view, AppResources.id.title, AppResources.string.execute_dev_code, null);
    }

    private void setupExportDatabase(View view) {
        AndroidHelper.setText(view, AppResources.id.title, AppResources.string.export_database, null);
    }

    /**
     * The try block covers only the focus changes: if either id is absent from the inflated
     * layout, the exception is printed and the title text already set stays in place.
     */
    private void setupHeader(View view, AccountListItem item) {
        AndroidHelper.setText(view, AppResources.id.title, item.getTitle());

        try {
            view.findViewById(AppResources.id.root_text_only_layout).setFocusable(false);
            view.findViewById(AppResources.id.title).setFocusable(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setupManageSubscription(View view) {
        AndroidHelper.setText(view, AppResources.id.title, AppResources.string.manage_subscription, null);
    }

    /**
     * A row with no plan is left as inflated. A dinner plan reveals changeDinnerPlanLayout with a
     * dinner-plan label, the full title and the tile image; any other plan reveals planName with
     * the title that omits size.
     */
    private void setupPlanLayout(View view, AccountListItem item) {
        Plan plan = item.getPlan();
        if (plan != null) {
            if (plan.isDinnerPlan()) {
                AndroidHelper.setVisibility(view, AppResources.id.changeDinnerPlanLayout, true);
                AndroidHelper.setText(view, AppResources.id.planStyle, AppResources.string.dinner_plan, null);
                AndroidHelper.setText(view, AppResources.id.dinnerPlanName, plan.getTitle());
                this.fetchPlanImage(plan, (RoundedImageView) view.findViewById(AppResources.id.planPreviewImage));
            } else {
                AndroidHelper.setVisibility(view, AppResources.id.planName, true);
                AndroidHelper.setText(view, AppResources.id.planName, plan.getTitleWithoutSize());
            }
        }
    }

    /**
     * Unlike the other text rows, this one passes a literal title plus a font and a colour read
     * from the application context's resources, giving it the medium font in orange.
     */
    private void setupReferYourFriend(View view) {
        Typeface poppinsMediumFont = TaltetorAPI.getApplicationContext().getResources().getFont(AppResources.font.poppins_medium);
        int orangeColor = TaltetorAPI.getApplicationContext().getResources().getColor(AppResources.color.orange, null);
        AndroidHelper.setText(view, AppResources.id.title, "Invite your friend, earn $10", poppinsMediumFont, orangeColor);
    }

    private void setupReview(View view) {
        AndroidHelper.setText(view, AppResources.id.title, AppResources.string.review_app, null);
    }

    private void setupSignOut(View view, AccountListItem item) {
        AndroidHelper.setText(view, AppResources.id.username, item.getTitle());
    }

    /**
     * Counts every item, including those whose type falls through to the default branch of
     * getView.
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Behaves like getAccountListItem: an out-of-range position yields null rather than an
     * exception.
     */
    public Object getItem(int position) {
        try {
            return items.get(position);
        } catch(Exception exception) {
            return null;
        }
    }

    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A fresh row is inflated from the layout for the item's type on every call. The passed-in
     * view is returned untouched only when the item is missing, the inflater is null or the type
     * has no case. Text-only types share one layout and differ only in the setup call that fills
     * the title.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {
        AccountListItem item = this.getAccountListItem(position);
        if (item == null) {
            return view;
        }

        LayoutInflater inflator = (LayoutInflater) myActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Header, SignOut and AddOnPlan take their text or plan from the item; the fixed-text rows
        // take their string from resources.
        switch (item.getType()) {
            case Header:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_header_list_item, viewGroup, false);
                }
                this.setupHeader(view, item);
                break;
            case DinnerPlan:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_dinner_plan_list_item, viewGroup, false);
                }
                this.setupPlanLayout(view, item);

                break;
            case AddOnPlan:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_text_only_list_item, viewGroup, false);
                }

                this.setupAddOnPlan(view, item);
                break;
            case CheckForNewMenus:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_text_only_list_item, viewGroup, false);
                }

                this.setupCheckForNewMenus(view);
                break;
            case ReferFriend:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_text_only_list_item, viewGroup, false);
                }

                this.setupReferYourFriend(view);
                break;
            case ContactSupport:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_text_only_list_item, viewGroup, false);
                }

                this.setupContactSupport(view);

                break;
            case ManageSubscription:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_text_only_list_item, viewGroup, false);
                }
                this.setupManageSubscription(view);
                break;
            case ExportDatabase:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_text_only_list_item, viewGroup, false);
                }
                this.setupExportDatabase(view);
                break;
            // Preferences is set up only inside the null check, because setupPreferences looks up
            // the ComposeView in the newly inflated layout.
            case Preferences:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.preferences_menu_layout, viewGroup, false);
                    this.setupPreferences(view);
                }
                break;
            case DevCode:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_text_only_list_item, viewGroup, false);
                }
                this.setupDevCode(view);
                break;
            case SignOut:
                if (inflator != null) {
                    view = inflator.inflate(AppResources.layout.subscriptions_sign_out_list_item, viewGroup, false);
                }
                this.setupSignOut(view, item);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Failures are ignored; nothing is cached, so a later bind of that row requests the image
     * again.
     */
    @Override
    public void onImageDownloadFailure(Exception e) {

    }

    @Override
    public void onImageDownloadSuccess(String bucket, String path, Bitmap image, byte[] imageBytes) {
        // A null image is skipped so the map holds only usable bitmaps, and the next fetch
        // retries.
        if (image != null) {
            bitmaps.put(path, image);
        }
    }

    /**
     * The ComposeView is looked up first, then posting defers setting its content to a later turn
     * of the UI thread's queue, after getView has returned the row to the list.
     */
    public void setupPreferences(View view) {
        ComposeView composeView = view.findViewById(AppResources.id.preferences_menu_layout);
        view.post(() -> {
            PreferencesMenuComposeContent.INSTANCE.setContent(composeView);
        });
    }
}
