/*
 * Shows a white panel where the user types ingredients into native EditText fields, each embedded
 * in Compose through AndroidView. Field values come from the view model's ingredients flow, and
 * each edit or clear goes back through updateIngredient, clearIngredient or clearAllIngredients.
 * The "find meals" button acts only when uiState is READYTOSEARCH: it hands the result of
 * findMeals to the main activity's recipe search. It then checks the fourth bottom navigation
 * item. A String extension trims the text and collapses runs of whitespace.
 */
package com.taltetor.gui.compose.searchingredients

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.lifecycle.viewmodel.compose.viewModel
import com.taltetor.R
import com.taltetor.api.TaltetorAPI
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.gui.compose.fontPoppinsRegular
import kotlin.text.Regex
import kotlin.text.trim

@Composable
fun CookWithIngredientsScreen() {
    // Access ViewModel
    val model: IngredientSearchViewModel = viewModel()
    // Until the flow first emits, this initial value gives the screen three empty slots.
    val ingredients by model.ingredients.collectAsState(listOf("", "", ""))
    val uiState by model.uiState.collectAsState()
    // The activity is read from the global session on each composition and is later used for
    // navigation and the bottom bar.
    val mainLayoutActivity = TaltetorAPI.getSession().mainLayoutActivity
    val focusManager = LocalFocusManager.current
       Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
          Column (
              modifier = Modifier.wrapContentHeight().fillMaxWidth(),
              horizontalAlignment = Alignment.CenterHorizontally
          ) {
              Text(
                  text = "Cook With Ingredients You Have",
                  color = Color.Black,
                  fontSize = 18.sp,
                  fontWeight = FontWeight.Medium,
                  fontFamily = fontPoppinsMedium,
                  textAlign = TextAlign.Start
              )
              Spacer(modifier = Modifier.height(8.dp))
              Text(
                  text = "Enter up to 3 ingredients",
                  color = Color.Black,
                  fontSize = 14.sp,
                  fontFamily = fontPoppinsRegular,
                  textAlign = TextAlign.Start
              )
          }
        Spacer(modifier = Modifier.height(8.dp))
        // The loop index feeds the model calls, while the field is labelled 1-based via index+1.
        ingredients.forEachIndexed { index,ingredient ->
            // Each further field shows only once the previous one has at least 3 characters
            if (index == 0 || ingredients[index-1].length >= 3) {
                IngredientInput(
                    value = ingredient,
                    onValueChange = { newValue ->
                        model.updateIngredient(index, newValue)
                    },
                    onClear = {
                              if (index == 0)
                                  model.clearAllIngredients()
                              else
                                model.clearIngredient(index)
                    },
                    onNext = {
                        if (index < ingredients.size - 1) {
                            focusManager.moveFocus(FocusDirection.Down)
                        } else {
                            focusManager.clearFocus()
                        }
                    },
                    index = index+1
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The button spans 80% of the panel's width.
        Button(
            modifier = Modifier.fillMaxWidth(0.8f).height(35.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.orange)),
            onClick = {
                if(uiState == CookWithIngredientsUiState.READYTOSEARCH){
                    mainLayoutActivity.navigateToRecipeSearch(model.findMeals())
                    // The fourth item (index 3) is checked by hand so the bottom bar matches the
                    // navigation done in code.
                    mainLayoutActivity.bottomNavigationView.menu.getItem(3).setChecked(true)
                }
            },
        ) {
            Text(
                text = stringResource(R.string.find_meals),
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = fontPoppinsMedium
            )
        }
    }
}


/**
 * The preview renders an empty theme with no screen content.
 */
@Preview
@Composable
fun CookWithIngredientsScreenPreview(){
    MaterialTheme{
    }
}

/**
 * Draws a numbered label beside a native EditText. The factory builds the view once per
 * composition slot. The update block runs on every recomposition: it syncs the text from the value
 * parameter and rebinds the editor and text listeners, so they always call the latest lambdas.
 */
@SuppressLint("ClickableViewAccessibility")
@Composable
fun IngredientInput(value:String , onValueChange:(String)->Unit, onClear:()->Unit,onNext:()->Unit ,index:Int) {
    // Add drawable to the right
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ){
        Text(text = "$index.",
            modifier= Modifier.weight(0.05f),
            fontFamily = fontPoppinsRegular,
            style = MaterialTheme.typography.body1)
        // A weight of 0.95 gives the field almost all the row, beside the 0.05-weight number
        // label.
        AndroidView(
            modifier = Modifier.weight(0.95f),
            factory = { context ->
                EditText(context).apply {
                    // Rounded corners drawable
                    val bgDrawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        // Dimension resources are converted to pixels, because GradientDrawable
                        // takes pixel values.
                        cornerRadius = context.resources.getDimensionPixelSize(R.dimen.dp_10).toFloat()
                        setStroke(context.resources.getDimensionPixelSize(R.dimen.dp_1), ContextCompat.getColor(context, R.color.taltetorGray))
                        setColor(Color.White.toArgb()) // background color
                    }
                    background = bgDrawable

                    // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
                    setPadding(16, 16, 16, 16)
                    setTextColor(ContextCompat.getColor(context, R.color.black))
                    // The text is set here only at creation; later outside changes arrive through
                    // update.
                    setText(value)
                    inputType = InputType.TYPE_CLASS_TEXT
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            // If the service cast fails, the null result skips showing the
                            // keyboard.
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                        }
                    }
                    // A tap on the right-hand clear icon empties the field
                    setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            // Index 2 is the right compound drawable, which is only set once the
                            // text is non-empty. Without it, the event is passed on for normal
                            // handling.
                            val drawableRight = compoundDrawables[2] ?: return@setOnTouchListener false
                            // This is a hit test on the icon's strip at the right edge. For
                            // example, with a width of 600 px and an icon 48 px wide, only x ≥ 552
                            // clears the field.
                            if (event.x >= (width - drawableRight.bounds.width())) {
                                setText("")
                                onValueChange("")
                                onClear()
                                // Returning true consumes the up event, so the tap on the icon is
                                // not also handled as a normal tap.
                                return@setOnTouchListener true
                            }
                        }
                        false
                    }
                }
            },
            update = { view ->
                if (view.text.toString() != value) {
                    view.setText(value)
                    view.setSelection(value.length)
                }
                view.setOnEditorActionListener { _, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_NEXT || (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                        onNext()
                        true
                    } else {
                        false
                    }
                }
                (view.tag as? TextWatcher)?.let { view.removeTextChangedListener(it) }
                view.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val newValue = s.toString()
                        // The value here is the one captured in this update, so text that already
                        // matches it is not sent back.
                        if (newValue != value) {
                            if (newValue.isNotEmpty()) {
                                // Adding the cancel icon here is what the touch listener's
                                // right-drawable check depends on.
                                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cancel_black, 0)
                            } else {
                                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                            onValueChange(newValue)
                        }
                    }
                }.also { view.tag = it })
            }
        )
    }
}
/**
 * Wraps an empty MaterialTheme and renders nothing.
 */
@Composable
fun ScreenBase() {
    MaterialTheme {
    }
}

fun String.cleanStringForSearchProcess():String{
    var newValue=this.trim()
    // After trimming the ends, any run of two or more whitespace characters becomes one space. For
    // example, "  red \t onion " becomes "red onion", while a single tab between words is left as
    // it is.
    newValue = Regex("\\s{2,}").replace(newValue, " ")
    return newValue
}
