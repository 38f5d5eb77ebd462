/*
 * Parses a JSON string and renders it as a tree of collapsible sections. InspectorAccordion wraps
 * each top-level key in its own rounded card and hands the value to InspectorAccordionItem at
 * depth 0. InspectorAccordionItem draws a primitive as a bold key and its value on one row. For an
 * object or array it draws a clickable header that toggles a remembered expanded flag, then
 * recurses into the children with depth + 1 and gray dividers between siblings. Each item keeps
 * its own flag, and every flag starts expanded.
 */
package com.taltetor.feature.saved.detail.inspector

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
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
    // Gson throws if the text is not valid JSON, and asJsonObject throws if the root is not an
    // object, so a top-level array such as [1,2] fails here.
    val jsonObject = JsonParser().parse(jsonString).asJsonObject

    for (key in jsonObject.keySet()) {
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(15.dp)
        ) {
            Column(Modifier.padding(10.dp)) {
                // JsonNull is not a JsonPrimitive, so a null value takes the expandable branch and
                // shows only its header.
                InspectorAccordionItem(key, jsonObject.get(key), depth = 0, isPrimitive = jsonObject.get(key) is JsonPrimitive)
            }
        }
        // Keeps a 10dp gap after every card, including the last.
        Spacer(Modifier.size(10.dp))
    }
}

// Renders one JSON entry; objects and arrays become expandable sections that recurse with a deeper indent.
@Composable
fun InspectorAccordionItem(title: String, content: Any, depth: Int = 0, isPrimitive: Boolean?) {
    // Starting at true means the whole tree is open on first composition.
    val expanded = remember { mutableStateOf(true) }

    if (isPrimitive == true) {
        if (content.toString().isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 8.dp * depth)
                )
                // "$content" uses the element's JSON form, so a string value shows with its quotes
                // ("abc") while a number shows bare (5).
                Text(
                    textAlign = TextAlign.Start,
                    text = "$content",
                    fontSize = 14.sp,
                    modifier = Modifier.padding(start = 16.dp * (depth + 1))
                )
            }

            Spacer(Modifier.size(2.dp))
        }
    } else {
        Column(Modifier.fillMaxWidth()) {
                // ExpandLess is shown while the section is open and ExpandMore while it is closed.
                val image = if (expanded.value)
                    Icons.Default.ExpandLess
                else Icons.Default.ExpandMore

                // The whole header row is the click target; flipping the state recomposes the item
                // and shows or hides its children.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .clickable { expanded.value = !expanded.value },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = title,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 8.dp * depth)
                    )

                    Icon(
                        imageVector = image,
                        contentDescription = "",
                        modifier = Modifier.height(18.dp),
                        tint = Color.Black
                    )
                }
            Spacer(Modifier.size(10.dp))
            // Children exist only while expanded, so collapsing drops them from composition and
            // their own flags reset to open when the section is reopened.
            if (expanded.value) {
                // JsonNull, and any content that is not a Gson element, reaches the empty else
                // branch, so nothing is drawn under the header.
                when (content) {
                    is JsonArray -> {
                        // An empty array shows only its header.
                        if (!content.isEmpty) {

                            // The loop stops when index reaches the array size: for size 3 it
                            // renders [0], [1], [2] and breaks at 3.
                            for (index in 0..Int.MAX_VALUE) {
                                if (content.size() == index)
                                    break
                                Spacer(Modifier.size(2.dp))
                                InspectorAccordionItem(
                                    title = "[$index]",
                                    content = content[index],
                                    depth = depth + 1,
                                    isPrimitive = content[index] is JsonPrimitive
                                )

                                Spacer(Modifier.size(2.dp))
                                // A divider follows every element except the last: with 3 elements
                                // there are dividers after [0] and [1].
                                if (content.size() != index + 1) {
                                    Divider(
                                        Modifier.fillMaxWidth(),
                                        thickness = 1.dp,
                                        color = Color.Gray,
                                    )
                                }
                            }
                        }
                    }
                    is JsonObject -> {
                        val keys = content.keySet()
                        keys.forEachIndexed { idx, key ->
                            Spacer(Modifier.size(2.dp))
                            InspectorAccordionItem(
                                title = key,
                                content = content.get(key),
                                depth = depth + 1,
                                isPrimitive = content.get(key) is JsonPrimitive
                            )
                            Spacer(Modifier.size(2.dp))
                            // Same rule as for arrays: no divider after the final key.
                            if (content.keySet().size != idx + 1) {
                                Divider(
                                    Modifier.fillMaxWidth(),
                                    color = Color.Gray,
                                    thickness = 1.dp,
                                )
                            }
                        }
                    }
                    is JsonPrimitive -> {
                        // Reached only when a primitive arrives with isPrimitive not true;
                        // asString gives the raw text without JSON quotes.
                        Text(
                            textAlign = TextAlign.Start,
                            text = content.asString,
                            fontSize = 16.sp,
                            modifier = Modifier.padding(start = 14.dp * (depth + 1))
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
