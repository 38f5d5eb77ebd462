/*
 * Parses a JSON string whose root must be an object and draws every top-level key as a rounded
 * card holding a tree of indented rows. InspectorAccordion loops over the root keys and hands each
 * value to InspectorAccordionItem at level 0. InspectorAccordionItem calls itself with level + 1
 * for each member of a nested object or array, and the level sets how far each row is indented.
 * Primitive values become a single key/value row. Every other node gets a clickable header whose
 * open or closed state is remembered per node and starts open.
 */
package com.taltetor.gui.compose.recipeinspector

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

@Composable
fun InspectorAccordion(jsonString: String) {
    // Gson throws on malformed text, and asJsonObject throws if the root is an array or a
    // primitive, so callers must pass a JSON object.
    val jsonObject = JsonParser.parseString(jsonString).asJsonObject

    // Each key gets its own card followed by a 10dp gap, so the cards stack down the page.
    jsonObject.keySet().forEach { key ->
        Card(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(15.dp),
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                // The primitive flag decides whether the item is drawn as a flat key/value row or
                // as an expandable header.
                InspectorAccordionItem(
                    title = key,
                    content = jsonObject.get(key),
                    level = 0,
                    isPrimitiveObject = jsonObject.get(key) is JsonPrimitive
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

@Composable
fun InspectorAccordionItem(
    title: String,
    content: Any,
    level: Int = 0,
    isPrimitiveObject: Boolean?
) {
    // State is remembered per item at its place in the composition, so each nested node toggles on
    // its own.
    val isExpanded = remember { mutableStateOf(true) } // Default is expanded

    // checks to see if you have a primitive object or a nested jsonObject or jsonArray
    if (isPrimitiveObject == true) {
        if (!content.toString().isEmpty()) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = (8.dp * level))
                )




                // toString gives the JSON form, so string values appear in quotes, unlike the
                // asString text used in the expanded branch. The value's indent is 16dp times
                // (level + 1), so at level 1 it sits 32dp after the key.
                Text(
                    text = content.toString(),
                    fontSize = 14.sp,
                    modifier = Modifier.padding(start = (16.dp * (level + 1))),
                    textAlign = TextAlign.Justify,
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
        }
    } else {
        Column(modifier = Modifier.fillMaxSize()) {


            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        // Collapsing removes the children from composition and discards their
                        // remembered state, so every descendant shows as expanded again when this
                        // node is reopened.
                        isExpanded.value = !isExpanded.value
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = (8.dp * level))
                )

                // An up arrow marks an open node and a down arrow a closed one.
                Icon(
                    modifier = Modifier.size(18.dp),
                    imageVector = if (isExpanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    contentDescription = null,
                    tint = Color.Black
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            if (isExpanded.value) {
                // A JSON null is neither a primitive, an object nor an array, so it falls to the
                // empty else branch and shows only its header.
                when (content) {
                    is JsonPrimitive -> {
                        Text(
                            text = content.asString,
                            fontSize = 16.sp,
                            modifier = Modifier.padding(start = (14.dp * (level + 1))),
                            textAlign = TextAlign.Justify
                        )
                    }
                    is JsonObject -> {
                        // Each member is drawn one level deeper, and the primitive flag is
                        // recomputed from the member's own type.
                        content.keySet().forEachIndexed { index, key ->
                            Spacer(modifier = Modifier.height(2.dp))
                            InspectorAccordionItem(key, content.get(key), level + 1, isPrimitiveObject = content.get(key) is JsonPrimitive)
                            Spacer(modifier = Modifier.height(2.dp))
                            // line spacer only if its not the last item in the list
                            if (content.keySet().size != (index + 1)) {
                                // A divider is drawn only between siblings. With three keys,
                                // dividers follow indices 0 and 1 but not 2, because 3 != 3 is
                                // false.
                                Divider(
                                    modifier = Modifier.fillMaxSize(),
                                    color = Color.DarkGray,
                                    thickness = 1.dp,
                                )
                            }
                        }
                    }
                    is JsonArray -> {
                        // An empty array draws nothing below its header.
                        if (!content.isEmpty()) {
                            content.forEachIndexed { index, item ->
                                Spacer(modifier = Modifier.height(2.dp))
                                // Array elements are titled by position, such as "[0]" and "[1]".
                                // content.get(index) is the same element as item.
                                InspectorAccordionItem("[$index]", item, level + 1, isPrimitiveObject = content.get(index) is JsonPrimitive)
                                Spacer(modifier = Modifier.height(2.dp))

                                // line spacer only if it's not the last index in the list
                                if (content.size() != (index + 1)) {
                                    // This uses the same last-element rule as for object members,
                                    // so n elements get n - 1 dividers.
                                    Divider(
                                        modifier = Modifier.fillMaxSize(),
                                        color = Color.DarkGray,
                                        thickness = 1.dp,
                                    )
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
