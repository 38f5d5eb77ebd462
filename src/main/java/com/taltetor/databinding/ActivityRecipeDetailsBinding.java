/*
 * Holds typed references to the views of the recipe details layout and fills them in one pass.
 * Callers either use one of the inflate methods to build the view tree from
 * AppResources.layout.activity_recipe_details, or call bind to wrap a tree that already exists.
 * Both paths end in bind, which looks up each required child by id in a fixed order and passes all
 * of them to the private constructor. If any lookup returns null, bind throws a
 * NullPointerException that names that id, so an instance exists only when every field is filled.
 * The object keeps no state beyond these final references, and getRoot returns the top
 * LinearLayout.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.CustomScrollView;
import com.taltetor.gui.controls.pagerindicator.CirclePageIndicator;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot. Each instance
 * points into the single view tree it was bound from, and binding another tree gives a separate
 * instance.
 */
public final class ActivityRecipeDetailsBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, cast to LinearLayout. It is private and is reached
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView advertisementList;

  @NonNull
  public final LinearLayout butAddToList;

  @NonNull
  public final LinearLayoutCompat cookModeNavigateBtn;

  @NonNull
  public final Button countLabel;

  /**
   * Uses the app's own scroll view class. If the view under this id has another class, the
   * assignment in bind throws a ClassCastException instead of reporting the view as missing.
   */
  @NonNull
  public final CustomScrollView csMain;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final LinearLayout instructionNoteLayout;

  @NonNull
  public final LinearLayoutCompat llIngredientsInstructions;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayoutCompat llNutritional;

  @NonNull
  public final LinearLayoutCompat llSlideIngredientsInstructions;

  @NonNull
  public final RecyclerView mainCookingTips;

  @NonNull
  public final LinearLayout mainRecipeDetailsLayout;

  @NonNull
  public final TextView mainRecipeLabel;

  @NonNull
  public final AppCompatTextView menuTitle;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayoutCompat printNavigateBtn;

  @NonNull
  public final AppCompatTextView recipeComment;

  @NonNull
  public final LinearLayout recipeDetailsLayout;

  @NonNull
  public final ImageView recipeImageLayout;

  @NonNull
  public final ImageView recipeImageLayoutwithBorders;

  @NonNull
  public final RelativeLayout relativeLayoutForImageWithBorders;

  @NonNull
  public final LinearLayout removeFromList;

  @NonNull
  public final RecyclerView rvIngredientsDetails;

  @NonNull
  public final RecyclerView rvNutritionalInfo;

  @NonNull
  public final RecyclerView rvSliceIngredientsDetails;

  @NonNull
  public final LinearLayoutCompat savedNavigateBtn;

  @NonNull
  public final AppCompatImageView savedTextBtnImage;

  @NonNull
  public final AppCompatTextView savedTextBtnText;

  @NonNull
  public final LinearLayoutCompat shareMealNavigateBtn;

  @NonNull
  public final RecyclerView sideCookingTips;

  @NonNull
  public final LinearLayout sideRecipeDetailsLayout;

  @NonNull
  public final TextView sideRecipeLabel;

  @NonNull
  public final LinearLayout slideInstructionNoteLayout;

  @NonNull
  public final TextView timeIndividualCook;

  @NonNull
  public final TextView timeIndividualPrep;

  @NonNull
  public final TextView timeTotal;

  @NonNull
  public final AppCompatTextView txtIngredients;

  @NonNull
  public final AppCompatTextView txtIngredientsDetails;

  @NonNull
  public final AppCompatTextView txtInstructions;

  @NonNull
  public final AppCompatTextView txtInstructionsNote;

  @NonNull
  public final AppCompatTextView txtMsgNutritionalInfo;

  @NonNull
  public final TextView txtNote;

  @NonNull
  public final AppCompatTextView txtNutritionalInfoTitle;

  @NonNull
  public final AppCompatTextView txtSlideIngredients;

  @NonNull
  public final AppCompatTextView txtSlideIngredientsDetails;

  @NonNull
  public final AppCompatTextView txtSlideInstructions;

  @NonNull
  public final AppCompatTextView txtSlideInstructionsNote;

  @NonNull
  public final TextView txtSlideNote;

  @NonNull
  public final WebView webViewEmptyRecipe;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The parameters
   * follow the field order, and the argument list in bind must keep the same order: many views
   * share a type, so a swap would still compile and silently bind the wrong view.
   */
  private ActivityRecipeDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView advertisementList, @NonNull LinearLayout butAddToList,
      @NonNull LinearLayoutCompat cookModeNavigateBtn, @NonNull Button countLabel,
      @NonNull CustomScrollView csMain, @NonNull CirclePageIndicator indicator,
      @NonNull LinearLayout instructionNoteLayout,
      @NonNull LinearLayoutCompat llIngredientsInstructions, @NonNull LinearLayout llMain,
      @NonNull LinearLayoutCompat llNutritional,
      @NonNull LinearLayoutCompat llSlideIngredientsInstructions,
      @NonNull RecyclerView mainCookingTips, @NonNull LinearLayout mainRecipeDetailsLayout,
      @NonNull TextView mainRecipeLabel, @NonNull AppCompatTextView menuTitle,
      @NonNull ViewPager pager, @NonNull LinearLayoutCompat printNavigateBtn,
      @NonNull AppCompatTextView recipeComment, @NonNull LinearLayout recipeDetailsLayout,
      @NonNull ImageView recipeImageLayout, @NonNull ImageView recipeImageLayoutwithBorders,
      @NonNull RelativeLayout relativeLayoutForImageWithBorders,
      @NonNull LinearLayout removeFromList, @NonNull RecyclerView rvIngredientsDetails,
      @NonNull RecyclerView rvNutritionalInfo, @NonNull RecyclerView rvSliceIngredientsDetails,
      @NonNull LinearLayoutCompat savedNavigateBtn, @NonNull AppCompatImageView savedTextBtnImage,
      @NonNull AppCompatTextView savedTextBtnText,
      @NonNull LinearLayoutCompat shareMealNavigateBtn, @NonNull RecyclerView sideCookingTips,
      @NonNull LinearLayout sideRecipeDetailsLayout, @NonNull TextView sideRecipeLabel,
      @NonNull LinearLayout slideInstructionNoteLayout, @NonNull TextView timeIndividualCook,
      @NonNull TextView timeIndividualPrep, @NonNull TextView timeTotal,
      @NonNull AppCompatTextView txtIngredients, @NonNull AppCompatTextView txtIngredientsDetails,
      @NonNull AppCompatTextView txtInstructions, @NonNull AppCompatTextView txtInstructionsNote,
      @NonNull AppCompatTextView txtMsgNutritionalInfo, @NonNull TextView txtNote,
      @NonNull AppCompatTextView txtNutritionalInfoTitle,
      @NonNull AppCompatTextView txtSlideIngredients,
      @NonNull AppCompatTextView txtSlideIngredientsDetails,
      @NonNull AppCompatTextView txtSlideInstructions,
      @NonNull AppCompatTextView txtSlideInstructionsNote, @NonNull TextView txtSlideNote,
      @NonNull WebView webViewEmptyRecipe) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind, which is
    // the only caller.
    this.rootView = rootView;
    this.advertisementList = advertisementList;
    this.butAddToList = butAddToList;
    this.cookModeNavigateBtn = cookModeNavigateBtn;
    this.countLabel = countLabel;
    this.csMain = csMain;
    this.indicator = indicator;
    this.instructionNoteLayout = instructionNoteLayout;
    this.llIngredientsInstructions = llIngredientsInstructions;
    this.llMain = llMain;
    this.llNutritional = llNutritional;
    this.llSlideIngredientsInstructions = llSlideIngredientsInstructions;
    this.mainCookingTips = mainCookingTips;
    this.mainRecipeDetailsLayout = mainRecipeDetailsLayout;
    this.mainRecipeLabel = mainRecipeLabel;
    this.menuTitle = menuTitle;
    this.pager = pager;
    this.printNavigateBtn = printNavigateBtn;
    this.recipeComment = recipeComment;
    this.recipeDetailsLayout = recipeDetailsLayout;
    this.recipeImageLayout = recipeImageLayout;
    this.recipeImageLayoutwithBorders = recipeImageLayoutwithBorders;
    this.relativeLayoutForImageWithBorders = relativeLayoutForImageWithBorders;
    this.removeFromList = removeFromList;
    this.rvIngredientsDetails = rvIngredientsDetails;
    this.rvNutritionalInfo = rvNutritionalInfo;
    this.rvSliceIngredientsDetails = rvSliceIngredientsDetails;
    this.savedNavigateBtn = savedNavigateBtn;
    this.savedTextBtnImage = savedTextBtnImage;
    this.savedTextBtnText = savedTextBtnText;
    this.shareMealNavigateBtn = shareMealNavigateBtn;
    this.sideCookingTips = sideCookingTips;
    this.sideRecipeDetailsLayout = sideRecipeDetailsLayout;
    this.sideRecipeLabel = sideRecipeLabel;
    this.slideInstructionNoteLayout = slideInstructionNoteLayout;
    this.timeIndividualCook = timeIndividualCook;
    this.timeIndividualPrep = timeIndividualPrep;
    this.timeTotal = timeTotal;
    this.txtIngredients = txtIngredients;
    this.txtIngredientsDetails = txtIngredientsDetails;
    this.txtInstructions = txtInstructions;
    this.txtInstructionsNote = txtInstructionsNote;
    this.txtMsgNutritionalInfo = txtMsgNutritionalInfo;
    this.txtNote = txtNote;
    this.txtNutritionalInfoTitle = txtNutritionalInfoTitle;
    this.txtSlideIngredients = txtSlideIngredients;
    this.txtSlideIngredientsDetails = txtSlideIngredientsDetails;
    this.txtSlideInstructions = txtSlideInstructions;
    this.txtSlideInstructionsNote = txtSlideInstructionsNote;
    this.txtSlideNote = txtSlideNote;
    this.webViewEmptyRecipe = webViewEmptyRecipe;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast to use the root's
   * own methods.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container. Use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, because LayoutInflater.inflate returns the parent rather
    // than the new view when it attaches, and bind needs the new root. The parent is still passed
    // so that the root's layout params are built from it.
    View root = inflater.inflate(AppResources.layout.activity_recipe_details, parent, false);
    // Attaching is done by hand after inflation. A true attachToParent with a null parent fails
    // here with a NullPointerException, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root may already have been added to parent by the step above.
    return bind(root);
  }

  /**
   * Works on any view whose tree carries the expected ids, whether it was inflated here or
   * elsewhere. Lookups run in declaration order and stop at the first id with no matching child
   * view.
   */
  @NonNull
  public static ActivityRecipeDetailsBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so the error names the missing one.
    int id;
    // The labeled block lets each failed lookup leave with break. That skips the constructor and
    // falls through to the error code after the block, so only a full run of lookups reaches the
    // return.
    missingId: {
      id = AppResources.id.advertisementList;
      // findChildViewById searches below rootView and returns null when no child carries the id.
      // The result is cast to the declared type, so a view of a different class under this id
      // throws a ClassCastException rather than a missing-view error.
      RecyclerView advertisementList = ViewBindings.findChildViewById(rootView, id);
      if (advertisementList == null) {
        break missingId;
      }

      // The lookups do not depend on each other; their order only decides which id the error
      // names. For example, if both advertisementList and butAddToList are absent, the message
      // names advertisementList because it is checked first.
      id = AppResources.id.butAddToList;
      LinearLayout butAddToList = ViewBindings.findChildViewById(rootView, id);
      if (butAddToList == null) {
        break missingId;
      }

      id = AppResources.id.cookModeNavigateBtn;
      LinearLayoutCompat cookModeNavigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (cookModeNavigateBtn == null) {
        break missingId;
      }

      id = AppResources.id.countLabel;
      Button countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = AppResources.id.csMain;
      CustomScrollView csMain = ViewBindings.findChildViewById(rootView, id);
      if (csMain == null) {
        break missingId;
      }

      // The indicator and the pager further down are separate lookups, and nothing here connects
      // them; that is left to the code that uses the binding.
      id = AppResources.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = AppResources.id.instructionNoteLayout;
      LinearLayout instructionNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructionNoteLayout == null) {
        break missingId;
      }

      // The resource id is spelled ll_ingredients_instructions while the field is camel case, and
      // the same split holds for the other underscore ids below. Renaming one does not rename the
      // other, and if the layout no longer has this id, bind fails here.
      id = AppResources.id.ll_ingredients_instructions;
      LinearLayoutCompat llIngredientsInstructions = ViewBindings.findChildViewById(rootView, id);
      if (llIngredientsInstructions == null) {
        break missingId;
      }

      id = AppResources.id.ll_Main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = AppResources.id.ll_nutritional;
      LinearLayoutCompat llNutritional = ViewBindings.findChildViewById(rootView, id);
      if (llNutritional == null) {
        break missingId;
      }

      id = AppResources.id.ll_slide_ingredients_instructions;
      LinearLayoutCompat llSlideIngredientsInstructions = ViewBindings.findChildViewById(rootView, id);
      if (llSlideIngredientsInstructions == null) {
        break missingId;
      }

      id = AppResources.id.mainCookingTips;
      RecyclerView mainCookingTips = ViewBindings.findChildViewById(rootView, id);
      if (mainCookingTips == null) {
        break missingId;
      }

      id = AppResources.id.mainRecipeDetailsLayout;
      LinearLayout mainRecipeDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainRecipeDetailsLayout == null) {
        break missingId;
      }

      id = AppResources.id.mainRecipeLabel;
      TextView mainRecipeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mainRecipeLabel == null) {
        break missingId;
      }

      id = AppResources.id.menuTitle;
      AppCompatTextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = AppResources.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = AppResources.id.printNavigateBtn;
      LinearLayoutCompat printNavigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (printNavigateBtn == null) {
        break missingId;
      }

      id = AppResources.id.recipeComment;
      AppCompatTextView recipeComment = ViewBindings.findChildViewById(rootView, id);
      if (recipeComment == null) {
        break missingId;
      }

      id = AppResources.id.recipeDetailsLayout;
      LinearLayout recipeDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailsLayout == null) {
        break missingId;
      }

      // Both image views are required. Lookup by id does not depend on visibility, so a view that
      // is invisible or gone still counts as found, but a view removed from the layout does not.
      id = AppResources.id.recipeImageLayout;
      ImageView recipeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageLayout == null) {
        break missingId;
      }

      id = AppResources.id.recipeImageLayoutwithBorders;
      ImageView recipeImageLayoutwithBorders = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageLayoutwithBorders == null) {
        break missingId;
      }

      id = AppResources.id.relativeLayoutForImageWithBorders;
      RelativeLayout relativeLayoutForImageWithBorders = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutForImageWithBorders == null) {
        break missingId;
      }

      id = AppResources.id.removeFromList;
      LinearLayout removeFromList = ViewBindings.findChildViewById(rootView, id);
      if (removeFromList == null) {
        break missingId;
      }

      id = AppResources.id.rvIngredientsDetails;
      RecyclerView rvIngredientsDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvIngredientsDetails == null) {
        break missingId;
      }

      id = AppResources.id.rv_nutritional_info;
      RecyclerView rvNutritionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvNutritionalInfo == null) {
        break missingId;
      }

      id = AppResources.id.rvSliceIngredientsDetails;
      RecyclerView rvSliceIngredientsDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvSliceIngredientsDetails == null) {
        break missingId;
      }

      id = AppResources.id.savedNavigateBtn;
      LinearLayoutCompat savedNavigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (savedNavigateBtn == null) {
        break missingId;
      }

      id = AppResources.id.savedTextBtnImage;
      AppCompatImageView savedTextBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (savedTextBtnImage == null) {
        break missingId;
      }

      id = AppResources.id.savedTextBtnText;
      AppCompatTextView savedTextBtnText = ViewBindings.findChildViewById(rootView, id);
      if (savedTextBtnText == null) {
        break missingId;
      }

      id = AppResources.id.shareMealNavigateBtn;
      LinearLayoutCompat shareMealNavigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareMealNavigateBtn == null) {
        break missingId;
      }

      id = AppResources.id.sideCookingTips;
      RecyclerView sideCookingTips = ViewBindings.findChildViewById(rootView, id);
      if (sideCookingTips == null) {
        break missingId;
      }

      id = AppResources.id.sideRecipeDetailsLayout;
      LinearLayout sideRecipeDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideRecipeDetailsLayout == null) {
        break missingId;
      }

      id = AppResources.id.sideRecipeLabel;
      TextView sideRecipeLabel = ViewBindings.findChildViewById(rootView, id);
      if (sideRecipeLabel == null) {
        break missingId;
      }

      id = AppResources.id.slideInstructionNoteLayout;
      LinearLayout slideInstructionNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideInstructionNoteLayout == null) {
        break missingId;
      }

      id = AppResources.id.timeIndividualCook;
      TextView timeIndividualCook = ViewBindings.findChildViewById(rootView, id);
      if (timeIndividualCook == null) {
        break missingId;
      }

      id = AppResources.id.timeIndividualPrep;
      TextView timeIndividualPrep = ViewBindings.findChildViewById(rootView, id);
      if (timeIndividualPrep == null) {
        break missingId;
      }

      id = AppResources.id.timeTotal;
      TextView timeTotal = ViewBindings.findChildViewById(rootView, id);
      if (timeTotal == null) {
        break missingId;
      }

      id = AppResources.id.txt_ingredients;
      AppCompatTextView txtIngredients = ViewBindings.findChildViewById(rootView, id);
      if (txtIngredients == null) {
        break missingId;
      }

      id = AppResources.id.txtIngredientsDetails;
      AppCompatTextView txtIngredientsDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtIngredientsDetails == null) {
        break missingId;
      }

      id = AppResources.id.txtInstructions;
      AppCompatTextView txtInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtInstructions == null) {
        break missingId;
      }

      id = AppResources.id.txtInstructionsNote;
      AppCompatTextView txtInstructionsNote = ViewBindings.findChildViewById(rootView, id);
      if (txtInstructionsNote == null) {
        break missingId;
      }

      id = AppResources.id.txt_msg_nutritional_info;
      AppCompatTextView txtMsgNutritionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgNutritionalInfo == null) {
        break missingId;
      }

      id = AppResources.id.txtNote;
      TextView txtNote = ViewBindings.findChildViewById(rootView, id);
      if (txtNote == null) {
        break missingId;
      }

      id = AppResources.id.txt_nutritional_info_title;
      AppCompatTextView txtNutritionalInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNutritionalInfoTitle == null) {
        break missingId;
      }

      id = AppResources.id.txtSlideIngredients;
      AppCompatTextView txtSlideIngredients = ViewBindings.findChildViewById(rootView, id);
      if (txtSlideIngredients == null) {
        break missingId;
      }

      id = AppResources.id.txtSlideIngredientsDetails;
      AppCompatTextView txtSlideIngredientsDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtSlideIngredientsDetails == null) {
        break missingId;
      }

      id = AppResources.id.txtSlideInstructions;
      AppCompatTextView txtSlideInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtSlideInstructions == null) {
        break missingId;
      }

      id = AppResources.id.txtSlideInstructionsNote;
      AppCompatTextView txtSlideInstructionsNote = ViewBindings.findChildViewById(rootView, id);
      if (txtSlideInstructionsNote == null) {
        break missingId;
      }

      id = AppResources.id.txtSlideNote;
      TextView txtSlideNote = ViewBindings.findChildViewById(rootView, id);
      if (txtSlideNote == null) {
        break missingId;
      }

      // Last of the 50 lookups; passing this check means every field can be filled.
      id = AppResources.id.webViewEmptyRecipe;
      WebView webViewEmptyRecipe = ViewBindings.findChildViewById(rootView, id);
      if (webViewEmptyRecipe == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after every lookup. A root of another class
      // therefore throws a ClassCastException at this point rather than the missing-view error.
      return new ActivityRecipeDetailsBinding((LinearLayout) rootView, advertisementList,
          butAddToList, cookModeNavigateBtn, countLabel, csMain, indicator, instructionNoteLayout,
          llIngredientsInstructions, llMain, llNutritional, llSlideIngredientsInstructions,
          mainCookingTips, mainRecipeDetailsLayout, mainRecipeLabel, menuTitle, pager,
          printNavigateBtn, recipeComment, recipeDetailsLayout, recipeImageLayout,
          recipeImageLayoutwithBorders, relativeLayoutForImageWithBorders, removeFromList,
          rvIngredientsDetails, rvNutritionalInfo, rvSliceIngredientsDetails, savedNavigateBtn,
          savedTextBtnImage, savedTextBtnText, shareMealNavigateBtn, sideCookingTips,
          sideRecipeDetailsLayout, sideRecipeLabel, slideInstructionNoteLayout, timeIndividualCook,
          timeIndividualPrep, timeTotal, txtIngredients, txtIngredientsDetails, txtInstructions,
          txtInstructionsNote, txtMsgNutritionalInfo, txtNote, txtNutritionalInfoTitle,
          txtSlideIngredients, txtSlideIngredientsDetails, txtSlideInstructions,
          txtSlideInstructionsNote, txtSlideNote, webViewEmptyRecipe);
    }
    // Reached only through a break, with id still holding the value of the failed lookup.
    // getResourceName turns that value into the full package:type/entry name, so the message
    // points at the layout entry rather than at a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate are not forced to catch
    // it. It signals a layout whose ids do not match these fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
