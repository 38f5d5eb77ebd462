/*
 * Binds the activity_plan_choices layout, which holds a toolbar, a scroll view and five sections,
 * each a heading TextView paired with a horizontal RecyclerView. inflate creates the view tree,
 * optionally attaches it, and passes it to bind. bind checks every required child in a fixed order
 * and builds the instance only when all are present. No adapters or layout managers are set on the
 * RecyclerViews here, so callers configure them after binding. mainPlanChoiceLayout is not a
 * separate child but the root itself, so it and getRoot return the same LinearLayout.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class ActivityPlanChoicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bestSellersHorizontalRecyclerView;

  @NonNull
  public final TextView bestSellersSection;

  @NonNull
  public final RecyclerView familyInspiredHorizontalRecyclerView;

  @NonNull
  public final TextView familyInspiredSection;

  /**
   * Holds the root LinearLayout itself, the same reference getRoot returns, because bind assigns
   * it by casting rootView instead of looking up a child.
   */
  @NonNull
  public final LinearLayout mainPlanChoiceLayout;

  @NonNull
  public final RecyclerView partnerHorizontalRecyclerView;

  @NonNull
  public final TextView partnerSection;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView specialityHorizontalRecyclerView;

  @NonNull
  public final TextView specialitySection;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView weightManagementHorizontalRecyclerView;

  @NonNull
  public final TextView weightManagementSection;

  private ActivityPlanChoicesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bestSellersHorizontalRecyclerView, @NonNull TextView bestSellersSection,
      @NonNull RecyclerView familyInspiredHorizontalRecyclerView,
      @NonNull TextView familyInspiredSection, @NonNull LinearLayout mainPlanChoiceLayout,
      @NonNull RecyclerView partnerHorizontalRecyclerView, @NonNull TextView partnerSection,
      @NonNull ScrollView scrollView, @NonNull RecyclerView specialityHorizontalRecyclerView,
      @NonNull TextView specialitySection, @NonNull Toolbar toolbar,
      @NonNull RecyclerView weightManagementHorizontalRecyclerView,
      @NonNull TextView weightManagementSection) {
    this.rootView = rootView;
    this.bestSellersHorizontalRecyclerView = bestSellersHorizontalRecyclerView;
    this.bestSellersSection = bestSellersSection;
    this.familyInspiredHorizontalRecyclerView = familyInspiredHorizontalRecyclerView;
    this.familyInspiredSection = familyInspiredSection;
    this.mainPlanChoiceLayout = mainPlanChoiceLayout;
    this.partnerHorizontalRecyclerView = partnerHorizontalRecyclerView;
    this.partnerSection = partnerSection;
    this.scrollView = scrollView;
    this.specialityHorizontalRecyclerView = specialityHorizontalRecyclerView;
    this.specialitySection = specialitySection;
    this.toolbar = toolbar;
    this.weightManagementHorizontalRecyclerView = weightManagementHorizontalRecyclerView;
    this.weightManagementSection = weightManagementSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanChoicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout parameters from a container, so the caller
    // must supply them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanChoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call so that the same bind path runs either way.
    // Attaching happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_plan_choices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanChoicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // The lookups below run in alphabetical order of field name, and the first ID that cannot be
    // found is the one reported in the exception.
    missingId: {
      id = AppResources.id.best_sellers_horizontal_recycler_view;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the ID. The cast throws ClassCastException if a view with this ID is of another type.
      RecyclerView bestSellersHorizontalRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bestSellersHorizontalRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.best_sellers_section;
      TextView bestSellersSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bestSellersSection == null) {
        break missingId;
      }

      id = AppResources.id.family_inspired_horizontal_recycler_view;
      RecyclerView familyInspiredHorizontalRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (familyInspiredHorizontalRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.family_inspired_section;
      TextView familyInspiredSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (familyInspiredSection == null) {
        break missingId;
      }

      // No lookup is made here and id is left unchanged, so this step can never raise the
      // missing-view error; a root that is not a LinearLayout fails with ClassCastException
      // instead.
      LinearLayout mainPlanChoiceLayout = (LinearLayout) rootView;

      id = AppResources.id.partner_horizontal_recycler_view;
      RecyclerView partnerHorizontalRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (partnerHorizontalRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.partner_section;
      TextView partnerSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (partnerSection == null) {
        break missingId;
      }

      id = AppResources.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = AppResources.id.speciality_horizontal_recycler_view;
      RecyclerView specialityHorizontalRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (specialityHorizontalRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.speciality_section;
      TextView specialitySection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (specialitySection == null) {
        break missingId;
      }

      // The field type is the AndroidX Toolbar, so a framework Toolbar declared with this ID in
      // the layout would fail the cast.
      id = AppResources.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.id.weight_management_horizontal_recycler_view;
      RecyclerView weightManagementHorizontalRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (weightManagementHorizontalRecyclerView == null) {
        break missingId;
      }

      id = AppResources.id.weight_management_section;
      TextView weightManagementSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (weightManagementSection == null) {
        break missingId;
      }

      // Thirteen children plus the root are passed by position, so the argument order must match
      // the constructor's parameter order exactly. Swapping two RecyclerViews would still compile
      // but bind the wrong sections.
      return new ActivityPlanChoicesBinding((LinearLayout) rootView,
          bestSellersHorizontalRecyclerView, bestSellersSection,
          familyInspiredHorizontalRecyclerView, familyInspiredSection, mainPlanChoiceLayout,
          partnerHorizontalRecyclerView, partnerSection, scrollView,
          specialityHorizontalRecyclerView, specialitySection, toolbar,
          weightManagementHorizontalRecyclerView, weightManagementSection);
    }
    // getResourceName turns the numeric ID into its package:type/name string, so a missing toolbar
    // is reported by its resource name rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
