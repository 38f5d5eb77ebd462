/*
 * Renders a recipe-screen advertisement card (thumbnail, product name, add/remove shopping-list
 * button) and an enlarged dialog showing the large image. WineAdvertisementSection owns all the
 * state. It loads both images through ImageAPI and works out whether the ad's first item is among
 * the session's cached custom items by matching adId. It then opens EnlargedAdvertisementDialog,
 * passing the large bitmap, that in-list result and a callback that adds or removes the item.
 * Refresh is driven by a shoppingListVersion counter used as a remember key, bumped after a
 * successful add or remove and by a coroutine that polls ShoppingListAPI's global updated flag
 * every 500 ms and then clears it. The preview composables build sample advertisements, and
 * inspection mode skips the image, cache and analytics calls.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.taltetor.R
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.ImageAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.api.tasks.ImageTask
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.gui.compose.fontPoppinsRegular
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Stateless dialog body: it only reads its arguments and reports taps through onDismiss and
 * onAddToListClick. The caller must therefore recompute isItemInShoppingList and recompose before
 * the button's color and label change. Layout sizes are fixed at 328x485dp, with a 180x315dp image
 * slot.
 */
@Composable
public fun EnlargedAdvertisementDialog(
    advertisement: Advertisement,
    meal: Meal?,
    adLargeBitmap: Bitmap?,
    isItemInShoppingList: Boolean,
    onDismiss: () -> Unit,
    onAddToListClick: () -> Unit
) {
    val context: Context = LocalContext.current
    val isPreview: Boolean = LocalInspectionMode.current
    Dialog(
        onDismissRequest = onDismiss
    ) {
        // Lite gray background
        Box(
            modifier = Modifier
                .width(328.dp)
                .height(485.dp)
                .background(
                    color = colorResource(id = R.color.lite_gray),
                    shape = RoundedCornerShape(12.dp)
                )
        ) {
            // Close button positioned at top-right of the Box
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .size(20.dp)
                    .align(Alignment.TopEnd)
                    .clickable {
                        // Both the close box and a tap outside the dialog call the same onDismiss,
                        // so the caller's own flag is what actually hides the dialog.
                        onDismiss()
                    }
            ) {
                Image(
                    painter = painterResource(R.drawable.close_x),
                    contentDescription = "Close",
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(3.dp)
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Product image
                Box(
                    modifier = Modifier
                        .width(180.dp)
                        .height(315.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A recycled bitmap can't be drawn, so both null (not downloaded yet, or the
                    // download delivered nothing) and recycled fall through to a plain placeholder
                    // of the same size, keeping the layout unchanged.
                    if (adLargeBitmap != null && !adLargeBitmap.isRecycled) {
                        Image(
                            bitmap = adLargeBitmap.asImageBitmap(),
                            contentDescription = advertisement.productName,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color(0xFFF5F5F5))
                        )
                    }
                }

                // Promotion text
                val promotion = advertisement.promotion
                // A null and an empty promotion are treated alike and hide the text, so the
                // product name below takes a 15dp top margin instead of 0dp.
                if (promotion != null && promotion.length > 0) {
                    Text(
                        text = promotion,
                        textAlign = TextAlign.Center,
                        fontSize = 15.sp,
                        color = colorResource(id = R.color.text_gray),
                        fontFamily = fontPoppinsMedium,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, end = 8.dp, top = 15.dp, bottom = 5.dp)
                    )
                }

                // Product name
                val productName = advertisement.productName ?: ""

                // A null productName renders as an empty string, so the line still occupies its
                // padding.
                Text(
                    text = productName,
                    fontSize = 17.sp,
                    color = TaltetorBlack,
                    fontFamily = fontPoppinsMedium,
                    textAlign = TextAlign.Center,
                    lineHeight = TextUnit.Unspecified,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .padding(
                            top = if (promotion != null && promotion.length > 0) 0.dp else 15.dp, // no top margin when the promotion is shown
                            bottom = 5.dp
                        )
                )

                // Add button, shown only when the advertisement has items
                val items = advertisement.items
                // Same visibility rule as the card's button. With items present, an ad that isn't
                // auto-added shows the button. An auto-added one shows it only if the meal is in
                // the current list or the item already is. Example: isAutoAdded true, meal null,
                // item not in list gives no button.
                if (items != null && !items.isEmpty()) {
                    // For auto-added ads, only show if the meal or the item is in the shopping list
                    val isAutoAdded = advertisement.isAutoAdded
                    val shouldShowBecauseAutoAdded = if (isAutoAdded) {
                        meal?.isInCurrentShoppingList == true || isItemInShoppingList
                    } else {
                        true // Not auto-added, always show
                    }

                    if (shouldShowBecauseAutoAdded) {
                        // Color and label both flip on isItemInShoppingList. Whether a tap adds or
                        // removes is decided by the caller's handler from the same flag.
                        val buttonColor = if (isItemInShoppingList) TaltetorGreen else TaltetorOrange
                        val buttonText = if (isItemInShoppingList) "REMOVE ITEM FROM LIST" else "ADD ITEM TO LIST"

                        Button(
                            onClick = onAddToListClick,
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .height(35.dp),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp,
                                pressedElevation = 2.dp
                            ),
                            shape = RoundedCornerShape(4.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = buttonColor
                            ),
                            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp)
                        ) {
                            // Text color follows the same flag: white on the green remove state,
                            // black on the orange add state.
                            Text(
                                text = buttonText,
                                color = if (isItemInShoppingList) Color.White else Color.Black,
                                fontSize = 10.sp,
                                fontFamily = fontPoppinsMedium,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
public fun EnlargedAdvertisementDialogPreview() {
    // Sample ad with one item and a positive adId, shown in the add state with a generated bitmap.
    val advertisement: Advertisement = Advertisement()
    advertisement.productName = "Hillcrest Estate Cabernet Sauvignon"
    advertisement.promotion = "Pairs perfectly with this hearty beef dish"
    advertisement.isLargeView = true
    advertisement.imageBucket = "preview_bucket"
    advertisement.imagePathThumb = "preview_thumb.jpg"
    advertisement.imagePathLarge = "preview_large.jpg"

    val items: ArrayList<Item> = ArrayList()
    val item: Item = Item()
    item.name = "Hillcrest Estate Cabernet Sauvignon"
    item.category = "Wine"
    item.adId = 123
    items.add(item)
    advertisement.items = items

    // Create a mock bitmap for preview
    val mockBitmap: Bitmap = remember {
        // The 180x315 pixel size matches the dialog's 180x315dp image slot. remember keeps the
        // bitmap across recompositions instead of redrawing it, and the gradient runs top to
        // bottom, with CLAMP holding the end colors past its edges.
        val bitmap: Bitmap = Bitmap.createBitmap(180, 315, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        // Vertical gradient fill
        val paint: Paint = Paint().apply {
            shader = LinearGradient(
                0f, 0f, 0f, bitmap.height.toFloat(),
                arrayOf(0xFF722F37.toInt(), 0xFF4B0012.toInt()).toIntArray(), null, android.graphics.Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        bitmap
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Gray)) {
        EnlargedAdvertisementDialog(
            advertisement = advertisement,
            meal = null,
            adLargeBitmap = mockBitmap,
            isItemInShoppingList = false,
            onDismiss = {},
            onAddToListClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
public fun EnlargedAdvertisementDialogWithItemInListPreview() {
    // Covers the other branches: a null bitmap shows the placeholder, and isItemInShoppingList
    // true gives the green remove button.
    val advertisement: Advertisement = Advertisement()
    advertisement.productName = "Brookfield Cellars Select Chardonnay"
    advertisement.promotion = "A crisp, refreshing white wine perfect for seafood dishes"
    advertisement.isLargeView = true
    advertisement.imageBucket = "preview_bucket"
    advertisement.imagePathThumb = "preview_thumb.jpg"
    advertisement.imagePathLarge = "preview_large.jpg"

    val items: ArrayList<Item> = ArrayList()
    val item: Item = Item()
    item.name = "Brookfield Cellars Chardonnay"
    item.category = "Wine"
    item.adId = 456
    items.add(item)
    advertisement.items = items

    Box(modifier = Modifier.fillMaxSize().background(Color.Gray)) {
        EnlargedAdvertisementDialog(
            advertisement = advertisement,
            meal = null,
            adLargeBitmap = null,
            isItemInShoppingList = true,
            onDismiss = {},
            onAddToListClick = {}
        )
    }
}

// Wine Advertisement Composable
@Composable
public fun WineAdvertisementSection(
    advertisement: Advertisement,
    meal: Meal?
) {
    // context is only useful here when it is an Activity: image requests get null otherwise, and
    // the card button's refresh runs inside runOnUiThread on the Activity, so a non-Activity
    // context skips that refresh.
    val context: Context = LocalContext.current
    val isPreview: Boolean = LocalInspectionMode.current
    var showEnlargedDialog: Boolean by remember { mutableStateOf(false) }
    var shoppingListVersion: Int by remember { mutableStateOf(0) } // Force recomposition when shopping list changes

    // Check if item is in shopping list - reactive to both advertisement changes and shopping list updates
    val isItemInShoppingList: Boolean = remember(
        advertisement,
        advertisement.items,
        advertisement.hashCode(),
        meal?.isInCurrentShoppingList,
        shoppingListVersion
    ) {
        // Recomputed only when a key changes: the ad instance, its items reference, its hashCode,
        // the meal's list flag or shoppingListVersion. Bumping the version is the only way a
        // change made elsewhere in the cache is seen. Only the first item is checked, and in
        // preview the result is false without touching the session.
        if (isPreview) {
            false
        } else {
            val items = advertisement.items
            val firstItem = if (items != null && items.isNotEmpty()) items[0] else null
            firstItem?.let { item ->
                // Ensure adId is set
                if (item.adId <= 0) {
                    // This mutates the shared Item in place. The id is productName's hash (0 when
                    // null) plus the name's hash, so a null productName gives adId equal to
                    // item.name.hashCode(). Int addition wraps on overflow, so the sum can itself
                    // be zero or negative; it is then recomputed to the same value on each check.
                    item.adId = ((advertisement.productName?.hashCode() ?: 0) + item.name.hashCode())
                }
                val customItems = TaltetorAPI.getSession().cache.getCustomItems(true)
                // True only for a non-null, non-empty list with at least one entry carrying the
                // same adId. Entries with other ids are ignored.
                val inList = customItems != null && customItems.isNotEmpty() &&
                        customItems.any { it.adId == item.adId }
                Log.d(
                    "WineAdvertisementSection",
                    "Checking shopping list for item: " + item.name + ", adId=" + item.adId + ", inList=" + inList
                )
                inList
            } ?: false
        }
    }

    // Observer for shopping list updates, polling the update flag
    DisposableEffect(Unit) {
        // The Unit key launches the loop once per entry into the composition, and onDispose
        // cancels it. The loop runs on the main dispatcher, so the state write below happens on
        // the main thread. In preview no coroutine is started and job is null.
        val job = if (!isPreview) {
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                while (isActive) {
                    delay(500) // Check every 500ms for shopping list updates
                    // The flag is global and is cleared right after it is read, so each set is
                    // consumed by whichever polling loop sees it first. That loop bumps its own
                    // version, which re-runs its in-list check.
                    if (ShoppingListAPI.isShoppingListUpdated()) {
                        shoppingListVersion++
                        Log.d("WineAdvertisementSection", "Shopping list updated detected, incrementing version to $shoppingListVersion")
                        ShoppingListAPI.setShoppingListUpdated(false) // Reset flag
                    }
                }
            }
        } else {
            null
        }

        onDispose {
            job?.cancel()
        }
    }

    // Also observe meal shopping list status changes
    val mealInShoppingList: Boolean? = meal?.isInCurrentShoppingList

    // Debug log for state tracking
    DisposableEffect(isItemInShoppingList, advertisement, mealInShoppingList) {
        // Keyed on the in-list result, the ad and the meal flag, so a line is logged on first
        // composition and whenever any of them changes. The empty onDispose means nothing is
        // undone.
        if (!isPreview) {
            Log.d("WineAdvertisementSection", "Advertisement state: ${advertisement.productName}, " +
                    "itemInList=$isItemInShoppingList, mealInList=$mealInShoppingList, meal.dbId=${meal?.dbId}")
        }
        onDispose { }
    }

    // Load images
    var adThumbBitmap: Bitmap? by remember { mutableStateOf(null) }
    // Both bitmaps start null. Until a callback assigns them, the card hides the thumbnail and the
    // dialog shows its placeholder. Because these remember calls have no key, switching ads keeps
    // the old bitmaps until the new downloads report back.
    var adLargeBitmap: Bitmap? by remember { mutableStateOf(null) }


    // Keyed on the advertisement instance, so both downloads start on first composition and again
    // for each new ad. onDispose does nothing, so no request is canceled here.
    DisposableEffect(advertisement) {
        if (!isPreview) {
            // Load thumbnail image
            ImageAPI.retrieveImage(
                if (context is Activity) context else null,
                ImageTask(advertisement.imageBucket, advertisement.imagePathThumb),
                object : ImageAPI.Callback {
                    override fun onImageDownload(bucket: String, path: String, bitmap: Bitmap?) {
                        try {
                            // Writes Compose state, which triggers recomposition. A null bitmap
                            // from the callback hides the thumbnail again.
                            adThumbBitmap = bitmap
                        } catch (e: Exception) {
                            Log.e("RecipeDetailsComposable", "Error loading thumbnail image", e)
                        }
                    }
                }
            )

            // Load large image for dialog
            ImageAPI.retrieveImage(
                if (context is Activity) context else null,
                ImageTask(advertisement.imageBucket, advertisement.imagePathLarge),
                object : ImageAPI.Callback {
                    override fun onImageDownload(bucket: String, path: String, bitmap: Bitmap?) {
                        try {
                            adLargeBitmap = bitmap
                        } catch (e: Exception) {
                            Log.e("RecipeDetailsComposable", "Error loading large image", e)
                        }
                    }
                }
            )
        }
        onDispose { }
    }

    // Main advertisement container
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp
            )
            .height(120.dp) // Fixed height to accommodate the content
    ) {
        // Background rectangle
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .background(TaltetorLightGray)
                .clickable { }
        )

        // Wine bottle image
        if (adThumbBitmap != null) {
            // The image is 180dp tall inside a 120dp box and shifted up 30dp, so it spans from
            // -30dp to 150dp, overhanging 30dp on both edges. The Row's 90dp start padding equals
            // the image width, so the text starts to its right.
            Image(
                bitmap = adThumbBitmap!!.asImageBitmap(),
                contentDescription = "Wine bottle",
                modifier = Modifier
                    .height(180.dp)
                    .width(90.dp)
                    .offset(y = (-30).dp),
                contentScale = ContentScale.FillBounds
            )
        }

        // Text content
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 90.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
        ) {
            // Left side text content
            Column(
                modifier = Modifier.weight(0.7f),
                horizontalAlignment = Alignment.Start
            ) {
                // "Wine Recommendation" heading
                Text(
                    text = "Wine Recommendation",
                    fontSize = 12.sp,
                    color = Color.Gray,
                    fontFamily = fontPoppinsRegular,
                    fontWeight = FontWeight.Bold
                )

                // Wine name
                Text(
                    text = advertisement.productName ?: "Wine Pairing",
                    fontSize = 12.sp,
                    color = TaltetorBlack,
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontPoppinsRegular,
                    modifier = Modifier.padding(top = 4.dp)
                )

                // Add button, shown only when the advertisement has items
                if (advertisement.items != null && advertisement.items.isNotEmpty()) {
                    // If not auto-added, always show; if auto-added, only show if the meal or the item is in the shopping list
                    val shouldShowButton = if (advertisement.isAutoAdded) {
                        meal?.isInCurrentShoppingList == true || isItemInShoppingList
                    } else {
                        true // Not auto-added, always show
                    }

                    if (shouldShowButton) {
                        // The spacer is added only together with the button, so cards without a
                        // button get no extra gap under the name.
                        Spacer(modifier = Modifier.height(8.dp))
                        val buttonText: String = if (isItemInShoppingList) {
                            "REMOVE ITEM FROM LIST"
                        } else {
                            "ADD ITEM TO LIST"
                        }

                        Button(
                            onClick = {
                                if (!isPreview) {
                                    // Only the first item is acted on, matching the item the
                                    // in-list check used.
                                    val item = advertisement.items?.get(0)
                                    if (item != null) {
                                        // Add or remove is chosen from isItemInShoppingList as of
                                        // the last composition. A refresh follows only when the
                                        // helper returns true and context is an Activity. Bumping
                                        // the version re-runs the in-list check. Setting the
                                        // global flag lets a polling loop, possibly this one, see
                                        // the change within about 500 ms, bump its version and
                                        // clear the flag.
                                        if (isItemInShoppingList) {
                                            // Remove item
                                            if (removeCustomItemRelatedToAd(advertisement, item)) {
                                                (context as? Activity)?.runOnUiThread {
                                                    // Force refresh after removal
                                                    shoppingListVersion++
                                                    // Signal shopping list update
                                                    ShoppingListAPI.setShoppingListUpdated(true)
                                                    Log.d("WineAdvertisementSection", "Removed item from shopping list: ${item.name}, incrementing version to $shoppingListVersion")
                                                }
                                            }
                                        } else {
                                            // Add item
                                            if (addCustomItemInShoppingList(advertisement, item)) {
                                                (context as? Activity)?.runOnUiThread {
                                                    // Force refresh after addition
                                                    shoppingListVersion++
                                                    // Signal shopping list update
                                                    ShoppingListAPI.setShoppingListUpdated(true)
                                                    Log.d("WineAdvertisementSection", "Added item to shopping list: ${item.name}, incrementing version to $shoppingListVersion")
                                                }
                                            }
                                        }
                                    }
                                }
                            },
                            modifier = Modifier
                                .height(28.dp),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp,
                                pressedElevation = 2.dp
                            ),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = if (isItemInShoppingList) TaltetorGreen else TaltetorOrange
                            ),
                            shape = RoundedCornerShape(16.dp),
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
                        ) {
                            // Unlike the dialog, the label stays white in both the green and
                            // orange states.
                            Text(
                                text = buttonText,
                                fontSize = 10.sp,
                                color = Color.White,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                }
            }

            // Enlarged view button, shown only when large view is enabled
            if (advertisement.isLargeView) {
                // Opens the dialog through local state; analytics is recorded only outside preview
                // and when a meal exists. The column and this icon share the row's width in a 0.7
                // to 0.1 ratio, i.e. 7 parts to 1. Without large view, the column takes all of it.
                IconButton(
                    onClick = {
                        showEnlargedDialog = true
                        if (!isPreview && meal != null) {
                            AnalyticsAPI.trackViewedAdLarger(advertisement, meal)
                        }
                    },
                    modifier = Modifier
                        .size(28.dp)
                        .weight(0.1f)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = null
                    )
                }
            }
        }
    }

    // Enlarged advertisement dialog
    if (showEnlargedDialog) {
        // The dialog stays open after a tap; its button flips once the version bump recomputes
        // isItemInShoppingList and that value is passed back in. The logic matches the card's
        // button, but the state changes run directly, since Compose click callbacks arrive on the
        // main thread.
        EnlargedAdvertisementDialog(
            advertisement = advertisement,
            meal = meal,
            adLargeBitmap = adLargeBitmap,
            isItemInShoppingList = isItemInShoppingList,
            onDismiss = { showEnlargedDialog = false },
            onAddToListClick = {
                if (!isPreview) {
                    // The item is looked up again from the ad at tap time, so the same first item
                    // is used as in the check.
                    val item = advertisement.items?.get(0)
                    if (item != null) {
                        if (isItemInShoppingList) {
                            // Remove item
                            if (removeCustomItemRelatedToAd(advertisement, item)) {
                                // Force refresh after removal
                                shoppingListVersion++
                                // Signal shopping list update
                                ShoppingListAPI.setShoppingListUpdated(true)
                                Log.d("WineAdvertisementSection", "Dialog: Removed item from shopping list: ${item.name}, incrementing version to $shoppingListVersion")
                            }
                        } else {
                            // Add item
                            if (addCustomItemInShoppingList(advertisement, item)) {
                                // Force refresh after addition
                                shoppingListVersion++
                                // Signal shopping list update
                                ShoppingListAPI.setShoppingListUpdated(true)
                                Log.d("WineAdvertisementSection", "Dialog: Added item from shopping list: ${item.name}, incrementing version to $shoppingListVersion")
                            }
                        }
                    }
                }
            }
        )
    }
}

/**
 * Inspection mode is active here, so no images load and the in-list check returns false. Only the
 * text, the search icon and, when shown, the add-state button render.
 */
@Preview(showBackground = true)
@Composable
public fun WineAdvertisementSectionPreview() {
    val advertisement: Advertisement = Advertisement()
    advertisement.productName = "Hillcrest Estate Cabernet Sauvignon"
    advertisement.promotion = "Pairs perfectly with this hearty beef dish"
    advertisement.isLargeView = true
    advertisement.imageBucket = "preview_bucket"
    advertisement.imagePathThumb = "preview_thumb.jpg"
    advertisement.imagePathLarge = "preview_large.jpg"

    val items: ArrayList<Item> = ArrayList()
    val item: Item = Item()
    item.name = "Hillcrest Estate Cabernet Sauvignon"
    item.category = "Wine"
    item.adId = 123
    items.add(item)
    advertisement.items = items

    Column(modifier = Modifier.background(Color.White)) {
        WineAdvertisementSection(
            advertisement = advertisement,
            meal = null
        )
    }
}
