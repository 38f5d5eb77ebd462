/*
 * Builds the create/edit recipe form as one outer LazyColumn whose rows are a photo card, the name
 * field, reorderable ingredient and instruction lists, and navigation buttons, plus a bottom sheet
 * that shows the photo with pinch-to-zoom. The outer list has user scrolling turned off. Vertical
 * drags are caught on the surrounding box and routed to the lists by hand. A picked photo flows
 * from the GetContent launcher into imageUri, then keyed effects decode it off the main thread
 * into bitmap. imageChanged decides whether the stored URL image or the decoded bitmap is shown.
 * Edits to the name and lists go upward through the setter callbacks after each accepted change.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.navigation.DorvaTiaSDKNavigation
import com.dorvatia.recipeboxsdk.utils.BottomSheetModal
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable

/**
 * Entry point of the form. The caller owns the recipe and receives every edit through the
 * callbacks. File length and URI of a newly picked photo arrive through onReceiveFileLength and
 * onReceiveInputStream.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RecipeDynamicForm(
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    recipe: EditableRecipeDto,
    navController: NavHostController,
    onReceiveFileLength: (Long) -> Unit,
    onReceiveInputStream: (Uri) -> Unit,
    setRecipeName: (String) -> Unit,
    setRecipeIngredients: (SnapshotStateList<String>) -> Unit,
    setRecipeInstructions: (SnapshotStateList<String>) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The sheet is configured to skip its half-expanded state, and confirmValueChange also rejects
    // that state, so the sheet moves only between hidden and expanded.
    val modalSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
            skipHalfExpanded = true,
        )
    // Holds the latest picker result. A cancelled pick writes null here.
    val imageUri: MutableState<Uri?> = remember { mutableStateOf(null) }
    // The decoded picked image, shared with the photo row and the zoom sheet.
    val bitmap: MutableState<Bitmap?> = remember { mutableStateOf(null) }
    // When true, the decoded bitmap is shown instead of recipe.imageURLString.
    val imageChanged = remember { mutableStateOf(false) }

    val captionModifier = Modifier
        .padding(start = 20.dp)
        .fillMaxWidth()
    val cardModifier = Modifier
        .padding(horizontal = 10.dp, vertical = 10.dp)
        .fillMaxWidth()
    // Background comes before padding, so the 15dp padding area is painted with the surface color
    // too.
    val innerModifier = Modifier
        .background(theme.lightColors.surface)
        .padding(15.dp)
        .fillMaxWidth()
    val inputItemsModifier = Modifier
        .background(theme.lightColors.surface)
        .padding(vertical = 5.dp)
        .fillMaxWidth()

    // The URI is stored even when it is null, but the flag is only ever set to true here.
    // Cancelling therefore leaves imageChanged as it was.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        imageUri.value = uri
        if (uri != null) imageChanged.value = true
    }

    // Keyed on the URI, so each new pick decodes once. A failed decode returns null and leaves the
    // previous bitmap in place.
    LaunchedEffect(imageUri.value) {
        imageUri.value?.let {
            decodeBitmapOrNull(context, it)?.let { decoded -> bitmap.value = decoded }
        }
    }

    val outerState = rememberLazyListState()
    val innerState = rememberLazyListState()
    val scrollScope = rememberCoroutineScope()
    // derivedStateOf means readers are invalidated only when the index itself changes, not on
    // every scroll pixel.
    val innerFirstVisibleItemIndex by remember { derivedStateOf { innerState.firstVisibleItemIndex } }

    // SideEffect runs after every successful recomposition. When the outer list shows exactly two
    // rows and the inner state reports no items, the outer list is snapped back to its first row.
    SideEffect {
        if (outerState.layoutInfo.visibleItemsInfo.size == 2 && innerState.layoutInfo.totalItemsCount == 0) {
            scrollScope.launch {
                outerState.scrollToItem(0)
            }
        }
    }

    // Vertical drags are routed manually between the outer and the inner list
    BoxWithConstraints(
        modifier = Modifier.scrollable(
            state = rememberScrollableState { delta ->
                scrollScope.launch {
                    // A positive delta is a downward drag. While the inner list is scrolled past
                    // its first item, that drag goes to the inner list. Every other drag goes to
                    // the outer list.
                    if (delta > 0 && innerFirstVisibleItemIndex > 0) {
                        innerState.scrollBy(-delta)
                    } else {
                        // The sign is flipped so the content follows the finger. A 30px downward
                        // drag gives scrollBy(-30), which moves toward the top.
                        outerState.scrollBy(-delta)
                    }
                }
                // The full delta is reported as consumed at once, even though the scroll runs
                // later in its own coroutine.
                delta
            },
            orientation = Orientation.Vertical,
        )
    ) {
        // maxHeight comes from the BoxWithConstraints scope, so the list is at least as tall as
        // the space it is given. userScrollEnabled is false, so only the routing above moves it.
        LazyColumn(
            modifier = Modifier.heightIn(min = maxHeight),
            state = outerState,
            userScrollEnabled = false,
        ) {

            item {
                InnerImageReplacement(
                    recipe = recipe,
                    modifier = cardModifier,
                    onImageChanged = { imageChanged.value = it },
                    imageChanged = imageChanged.value,
                    launcher = launcher,
                    theme = theme,
                    bitmap = bitmap,
                    imageUri = imageUri,
                    onReceiveFileLength = onReceiveFileLength,
                    onReceiveInputStream = onReceiveInputStream,
                    modalSheetState = modalSheetState,
                )
            }

            // If recipe.name is null, InnerInput draws no text field, and the card stays empty
            // under its caption.
            item {
                Column {
                    Text(
                        text = stringResource(R.string.recipe_name),
                        modifier = captionModifier,
                        style = theme.fonts.typography.body1,
                    )
                    Card(modifier = cardModifier) {
                        InnerInput(
                            modifier = innerModifier,
                            caption = stringResource(R.string.recipe_name),
                            theme = theme,
                            inputState = recipe.name,
                            onTextInputValueChange = setRecipeName,
                        )
                    }
                }
            }

            item {
                // The list is copied from the recipe when this row enters composition. Later
                // changes to recipe.ingredients are not picked up while the row stays composed.
                val ingredients = remember { recipe.ingredients.orEmpty().toMutableStateList() }
                val newIngredient = remember { mutableStateOf("") }
                // A move is a remove then an insert. Moving index 2 to 0 in [salt, oil, egg] gives
                // [egg, salt, oil]. The new order is reported after each move.
                val reorderState = rememberReorderableLazyListState(onMove = { from, to ->
                    ingredients.add(to.index, ingredients.removeAt(from.index))
                    setRecipeIngredients(ingredients)
                })
                Column {
                    Text(
                        text = stringResource(R.string.recipe_ingredients),
                        modifier = captionModifier,
                        style = theme.fonts.typography.body1,
                    )
                    Card(modifier = cardModifier) {
                        Column {
                            // The state list itself is passed in, so the rows recompose on each
                            // change. A removal drops the first entry equal to the tapped text.
                            ReorderableLazyColumn(
                                state = reorderState,
                                itemsList = ingredients,
                                modifier = inputItemsModifier,
                                theme = theme,
                                onRemoveFromList = { ingredient ->
                                    ingredients.remove(ingredient)
                                    setRecipeIngredients(ingredients)
                                },
                            )
                            InnerInput(
                                modifier = innerModifier,
                                caption = stringResource(R.string.recipe_ingredients),
                                theme = theme,
                                inputState = newIngredient.value,
                                onTextInputValueChange = { newIngredient.value = it },
                                onInputChange = { ingredient ->
                                    if (ingredient.isNotBlank()) {
                                        ingredients.add(ingredient)
                                        newIngredient.value = ""
                                        setRecipeIngredients(ingredients)
                                    }
                                },
                            )
                        }
                    }
                }
            }

            item {
                // Works the same way as the ingredients row: it is seeded once from
                // recipe.instructions, moves are remove-then-insert, and a delete drops the first
                // equal entry.
                val instructions = remember { recipe.instructions.orEmpty().toMutableStateList() }
                val newInstruction = remember { mutableStateOf("") }
                val reorderState = rememberReorderableLazyListState(onMove = { from, to ->
                    instructions.add(to.index, instructions.removeAt(from.index))
                    setRecipeInstructions(instructions)
                })
                Column {
                    Text(
                        text = stringResource(R.string.recipe_instructions),
                        modifier = captionModifier,
                        style = theme.fonts.typography.body1,
                    )
                    Card(modifier = cardModifier) {
                        Column {
                            ReorderableLazyColumn(
                                state = reorderState,
                                itemsList = instructions,
                                modifier = inputItemsModifier,
                                theme = theme,
                                onRemoveFromList = { instruction ->
                                    instructions.remove(instruction)
                                    setRecipeInstructions(instructions)
                                },
                            )
                            InnerInput(
                                modifier = innerModifier,
                                caption = stringResource(R.string.recipe_instructions),
                                theme = theme,
                                inputState = newInstruction.value,
                                onTextInputValueChange = { newInstruction.value = it },
                                onInputChange = { instruction ->
                                    if (instruction.isNotBlank()) {
                                        instructions.add(instruction)
                                        newInstruction.value = ""
                                        setRecipeInstructions(instructions)
                                    }
                                },
                            )
                        }
                    }
                }
            }

            item {
                Card(modifier = cardModifier) {
                    NotesButtonContent(innerModifier, theme, navController, recipe)
                }
            }

            // Opens the advanced-information screen, with the recipe encoded into the route in the
            // same way as the notes row.
            item {
                Card(modifier = cardModifier) {
                    InnerButton(
                        modifier = innerModifier,
                        theme = theme,
                        text = stringResource(R.string.advanced_information),
                        onInnerButonClick = {
                            navController.navigate(
                                DorvaTiaSDKNavigation.EditRecipeAdvancedInformationScreen.createRoute(recipe)
                            )
                        },
                    )
                }
            }

            item {
                Column {
                    Text(
                        text = stringResource(R.string.recipe_categories),
                        modifier = captionModifier,
                        style = theme.fonts.typography.body1,
                    )
                    Card(modifier = cardModifier) {
                        InnerButton(
                            modifier = innerModifier,
                            theme = theme,
                            text = stringResource(R.string.recipe_categories),
                            onInnerButonClick = { navController.navigate("categories") },
                        )
                    }
                }
            }

            item {
                Card(modifier = cardModifier) {
                    InnerButton(
                        modifier = innerModifier,
                        theme = theme,
                        text = stringResource(R.string.delete_recipe),
                        onInnerButonClick = { navController.popBackStack() },
                    )
                }
            }
        }

        // The sheet is drawn inside the box above the list, and it shares modalSheetState with the
        // photo row, whose image tap calls show().
        BottomSheetModal(scope, modalSheetState) {
            PinchAndZoomRecipeImage(
                modifier = Modifier
                    .padding(25.dp)
                    .fillMaxSize(),
                recipe = recipe,
                bitmap = bitmap,
                imageChanged = imageChanged,
                modalState = modalSheetState,
            )
        }
    }
}

/**
 * Picks one of three displays for the photo row. When imageChanged is true, the row uses
 * InnerBitmapReplace. When it is false and the recipe has a non-empty image URL, the row shows
 * that remote image with a change button. Otherwise it falls back to InnerBitmapReplace as well.
 * The picker launcher, the bitmap and the URI state are all owned by RecipeDynamicForm.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InnerImageReplacement(
    recipe: EditableRecipeDto,
    modifier: Modifier,
    onImageChanged: (Boolean) -> Unit,
    imageChanged: Boolean,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    bitmap: MutableState<Bitmap?>,
    imageUri: MutableState<Uri?>,
    onReceiveFileLength: (Long) -> Unit,
    onReceiveInputStream: (Uri) -> Unit,
    modalSheetState: ModalBottomSheetState,
) {
    // This scope is needed because show() is a suspend call and cannot run directly inside a click
    // handler.
    val scope = rememberCoroutineScope()
    // Once the flag is true, the URL image is no longer shown in this row until the flag goes back
    // to false.
    if (imageChanged) {
        InnerBitmapReplace(
            modifier = modifier,
            onImageChanged = { onImageChanged(it) },
            launcher = launcher,
            theme = theme,
            bitmap = bitmap,
            imageUri = imageUri,
            onReceiveFileLength = { onReceiveFileLength(it) },
            onReceiveInputStream = { onReceiveInputStream(it) },
            modalSheetState = modalSheetState,
        )
    } else {
        val imageURLString = recipe.imageURLString
        if (!imageURLString.isNullOrEmpty() && !imageChanged) {
            Surface(
                modifier = modifier,
                elevation = 1.dp,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 288.dp)
                ) {
                    // Coil loads the URL asynchronously. Crop fills the box, which is capped at
                    // 288dp tall, and a tap opens the zoom sheet.
                    AsyncImage(
                        model = recipe.imageURLString,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                scope.launch {
                                    modalSheetState.show()
                                }
                            },
                        contentScale = ContentScale.Crop,
                    )
                    // The changed flag is set once the picker returns a photo. If the picker is
                    // cancelled, the bitmap state stays as it was.
                    Button(
                        onClick = {
                            launcher.launch("image/*")
                        },
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .align(Alignment.TopEnd),
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(5.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.change_photo),
                            style = theme.fonts.typography.body1,
                        )
                    }
                }
            }
        } else {
            // A recipe with no image URL gets the same add or replace card as a changed photo.
            InnerBitmapReplace(
                modifier = modifier,
                onImageChanged = { onImageChanged(it) },
                launcher = launcher,
                theme = theme,
                bitmap = bitmap,
                imageUri = imageUri,
                onReceiveFileLength = { onReceiveFileLength(it) },
                onReceiveInputStream = { onReceiveInputStream(it) },
                modalSheetState = modalSheetState,
            )
        }
    }
}


/**
 * Shows either an add-photo prompt, when bitmap is null, or the decoded bitmap with a change
 * button. Its effect reports the picked file's length and URI upward once the image decodes. The
 * effect runs only while this composable is in composition, so a pick made while the URL image is
 * shown is reported after imageChanged switches the row here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InnerBitmapReplace(
    modifier: Modifier,
    onImageChanged: (Boolean) -> Unit,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    bitmap: MutableState<Bitmap?>,
    imageUri: MutableState<Uri?>,
    onReceiveFileLength: (Long) -> Unit,
    onReceiveInputStream: (Uri) -> Unit,
    modalSheetState: ModalBottomSheetState,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val innerModifier = Modifier
        .padding(15.dp)
        .fillMaxWidth()

    // The bitmap is read once into a local, so the else branch works with a non-null value for the
    // whole frame.
    when (val currentBitmap = bitmap.value) {
        null -> {
            Surface(
                modifier = modifier.clickable {
                    launcher.launch("image/*")
                    onImageChanged(true)
                },
                shape = RoundedCornerShape(8.dp),
                color = theme.materialDefault.lightTheme.surface,
                elevation = 1.dp,
            ) {
                Row(
                    modifier = innerModifier,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon repeats the card's click action, so a tap on either one opens the
                    // picker.
                    IconButton(
                        onClick = {
                            launcher.launch("image/*")
                            onImageChanged(true)
                        }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_add_photo),
                            contentDescription = null,
                        )
                    }
                    Text(
                        text = stringResource(R.string.add_recipe_photo),
                        style = theme.fonts.typography.body1,
                    )
                }
            }
        }

        else -> {
            Surface(
                modifier = modifier,
                elevation = 1.dp,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 288.dp)
                ) {
                    Image(
                        bitmap = currentBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                scope.launch {
                                    modalSheetState.show()
                                }
                            },
                        contentScale = ContentScale.Crop,
                    )
                    // Unlike the URL-image button, this one also sets the flag before the picker
                    // returns.
                    Button(
                        onClick = {
                            launcher.launch("image/*")
                            onImageChanged(true)
                        },
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .align(Alignment.TopEnd),
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(5.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.change_photo),
                            style = theme.fonts.typography.body1,
                        )
                    }
                }
            }
        }
    }

    // The image is decoded first. If decoding fails, the effect returns before either callback
    // runs, so only decodable images are reported.
    LaunchedEffect(imageUri.value) {
        imageUri.value?.let { uri ->
            val decodedBitmap = decodeBitmapOrNull(context, uri) ?: return@let
            // The length is null when the provider returns no descriptor or the read throws an
            // IOException. It can also be AssetFileDescriptor.UNKNOWN_LENGTH, which is passed on
            // unchanged.
            val fileLength = fileLengthOrNull(context, uri)
            // The callbacks run on the lifecycle owner's scope, so they are not cancelled when
            // this effect is. imageUri is read again at that point, not taken from the captured
            // value.
            lifecycleOwner.lifecycleScope.launch {
                // Length of the picked file in bytes, as reported by its content provider.
                fileLength?.let { onReceiveFileLength(it) }
                imageUri.value?.let { onReceiveInputStream(it) }
            }
            // The bitmap is published after the callbacks are queued. This triggers recomposition
            // into the else branch.
            bitmap.value = decodedBitmap
        }
    }
}

/**
 * Decodes on the IO dispatcher through ImageDecoder, which is available from API 28. Only an
 * IOException is turned into null.
 */
private suspend fun decodeBitmapOrNull(context: Context, uri: Uri): Bitmap? =
    withContext(Dispatchers.IO) {
        try {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, uri))
        } catch (e: IOException) {
            null
        }
    }

/**
 * use closes the descriptor after its length has been read. A null descriptor short-circuits to
 * null.
 */
private suspend fun fileLengthOrNull(context: Context, uri: Uri): Long? =
    withContext(Dispatchers.IO) {
        try {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        } catch (e: IOException) {
            null
        }
    }

/**
 * Shows the recipe photo inside the bottom sheet, with pan and pinch zoom. The decoded bitmap is
 * shown when imageChanged is true. Otherwise the recipe's URL image is shown, if one exists. Zoom
 * and offset are local state that is reset whenever the sheet's visibility flips.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PinchAndZoomRecipeImage(
    modifier: Modifier,
    recipe: EditableRecipeDto,
    bitmap: MutableState<Bitmap?>,
    imageChanged: MutableState<Boolean>,
    modalState: ModalBottomSheetState,
) {
    val zoom = remember { mutableStateOf(1f) }
    val offsetX = remember { mutableStateOf(0f) }
    val offsetY = remember { mutableStateOf(0f) }

    // Reruns on both show and hide, so each opening starts at scale 1 with no offset.
    LaunchedEffect(modalState.isVisible) {
        zoom.value = 1f
        offsetX.value = 0f
        offsetY.value = 0f
    }

    // The offset is applied before graphicsLayer, so the column is moved first and then scaled
    // around its own center.
    Column(modifier = modifier
        .offset {
            IntOffset(offsetX.value.roundToInt(), offsetY.value.roundToInt())
        }
        .graphicsLayer(
            scaleX = zoom.value,
            scaleY = zoom.value,
        )
        .pointerInput(Unit) {
            // pointerInput(Unit) never restarts the gesture detector, but it writes into state
            // holders, so it always sees their current values.
            detectTransformGestures { _, pan, gestureZoom, _ ->
                zoom.value *= gestureZoom
                // The pan is multiplied by the updated zoom. At zoom 2, a 10px drag moves the
                // image 20px.
                offsetX.value += pan.x * zoom.value
                offsetY.value += pan.y * zoom.value
            }
        }
    ) {

        // With imageChanged true but no bitmap, the sheet shows nothing.
        if (imageChanged.value) {
            bitmap.value?.let { bm ->
                Image(
                    bitmap = bm.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        } else {
            val imageURLString = recipe.imageURLString
            if (!imageURLString.isNullOrEmpty() && !imageChanged.value) {
                AsyncImage(
                    model = recipe.imageURLString,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}


/**
 * A drag-to-reorder list of strings with a fixed height, made to sit inside the outer LazyColumn.
 * Moves are applied by the onMove handler stored in state. Removals go through onRemoveFromList.
 */
@Composable
fun ReorderableLazyColumn(
    state: ReorderableLazyListState,
    itemsList: List<String>,
    modifier: Modifier,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    onRemoveFromList: (String) -> Unit,
) {
    // The height is 50dp per entry, so 3 entries give 150dp. A nested vertical LazyColumn needs a
    // bounded height inside the outer list's items. Only the height part of the DpSize is used.
    val initialSize = (itemsList.size * 50).dp
    var sizeInDp by remember { mutableStateOf(DpSize(initialSize, initialSize)) }

    // Keyed on the size, so the height updates one frame after an add or a remove.
    LaunchedEffect(itemsList.size) {
        val size = (itemsList.size * 50).dp
        sizeInDp = DpSize(size, size)
    }
    // The order of the modifiers matters. reorderable attaches the drag handling to state, and
    // detectReorderAfterLongPress starts a drag only after a long press anywhere on the list.
    LazyColumn(
        modifier = Modifier
            .height(sizeInDp.height)
            .reorderable(state)
            .detectReorderAfterLongPress(state),
        state = state.listState,
        userScrollEnabled = true,
    ) {
        // Each row calls back with its text, not its index, so the parent removes by value.
        itemsIndexed(itemsList) { _, item ->
            PropertyItem(
                modifier = modifier,
                value = item,
                theme = theme,
                onRemoveFromList = onRemoveFromList
            )
        }
    }
}


/**
 * A 1dp divider whose color is fixed and does not come from the theme.
 */
@Composable
fun PropertyItemsDivider() {
    Divider(color = Color(0xFFE1E1E2), thickness = 1.dp)
}

/**
 * One list row. The remove icon on the left reports this row's text, and the text takes all the
 * width left between the two icons.
 */
@Composable
fun PropertyItem(
    modifier: Modifier,
    value: String,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    onRemoveFromList: (String) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = { onRemoveFromList(value) }) {
            Icon(
                painter = painterResource(R.drawable.ic_remove),
                contentDescription = null,
            )
        }
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            style = theme.fonts.typography.body1.copy(color = Color.Unspecified),
        )
        IconButton(onClick = { }) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
            )
        }
    }
}

/**
 * A navigation-style row. Tapping the row or the arrow icon both call onInnerButonClick.
 */
@Composable
fun InnerButton(
    modifier: Modifier,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    text: String,
    onInnerButonClick: () -> Unit,
) {
    Row(
        modifier = modifier.clickable {
            onInnerButonClick()
        },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            style = theme.fonts.typography.body1.copy(color = Color.Unspecified),
        )
        IconButton(onClick = { onInnerButonClick() }) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
            )
        }
    }
}


/**
 * A single-line input whose text is owned by the caller. A null inputState renders an empty
 * column. Pressing Done hides the keyboard, clears focus, then passes the current text to
 * onInputChange. That callback does nothing by default, so the name field reports only through
 * onTextInputValueChange.
 */
@Composable
fun InnerInput(
    modifier: Modifier,
    caption: String,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    inputState: String?,
    onTextInputValueChange: (String) -> Unit,
    onInputChange: (String) -> Unit = {},
) {
    // This can be null when no software keyboard controller is available, which is why hide() is
    // called with ?.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Column(
        modifier = modifier
            .background(theme.lightColors.surface),
    ) {
        if (inputState != null) {
            BasicTextField(
                value = inputState,
                onValueChange = {
                    onTextInputValueChange(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(theme.lightColors.surface),
                textStyle = TextStyle(fontSize = 20.sp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        onInputChange(inputState)
                    }
                ),
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The caption serves as a placeholder while the field is empty
                        if (inputState.isEmpty()) {
                            Text(
                                text = caption,
                                style = theme.fonts.typography.body1,
                            )
                        }
                        innerTextField()
                    }
                },
            )
        }
    }
}

// Scrolls the reorderable list to its last instruction.
internal fun launchScrollToLastInstruction(
    scope: CoroutineScope,
    state: ReorderableLazyListState,
    instructionsList: SnapshotStateList<String>,
) {
    // animateScrollToItem suspends, so it is launched in a coroutine and this function returns at
    // once. The size is read when the coroutine runs. With 4 entries, it scrolls to index 3.
    scope.launch {
        state.listState.animateScrollToItem(instructionsList.size - 1)
    }
}
