package com.taltetor.feature.print

import android.content.Context
import android.graphics.Color
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.taltetor.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Prints HTML by loading it into an off-screen WebView and starting a print job once the page has
 * finished loading.
 */
class PrintHelper {
    /**
     * have to keep this as a member var to prevent GC from happening and
     * culling the webview
     */
    private var mWebView: WebView? = null

    /**
     * @param baseUrl the base URL of the html
     * @param htmlTemplate a template of html where all substitution items look like: {{substitutionItemName}}
     * @param data an optional map of data to merge into the template
     * @param context an Android context from which print service is obtained
     */
    fun doWebViewPrint(
        baseUrl: String?,
        htmlTemplate: String,
        data: Map<String, Any?>?,
        context: Context,
    ) {
        // Create a WebView object specifically for printing
        val webView = WebView(context)
        webView.setBackgroundColor(Color.WHITE)

        webView.webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    // Returning false keeps every navigation inside this WebView.
                    return false
                }

                // Wait for the page to load then send it to the printer
                override fun onPageFinished(
                    view: WebView,
                    url: String,
                ) {
                    Log.i("PrintHelper", "page finished loading $url")
                    createWebPrintJob(view, context)
                    // Cleared only after the adapter is handed to PrintManager. A second call
                    // before this point replaces mWebView, so only the latest WebView is held.
                    mWebView = null
                }
            }

        // Without data the template loads as is, placeholders included.
        val html =
            if (data != null) {
                mergeDataIntoHtmlTemplate(htmlTemplate, data)
            } else {
                htmlTemplate
            }

        // Load a page html into the webview
        webView.loadDataWithBaseURL(baseUrl, html, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView
    }

    /**
     * @param baseUrl the base URL of the html which will allow the printable HTML to load images if there
     * @param htmlTemplateRes a resource id pointing to a file that contains an html template
     *                         containing substitution items like: {{substitutionItemName}}
     * @param data an optional map of substitution item names to values to merge into the template
     * @param context an Android context from which the print service is obtained
     */
    fun doWebViewPrint(
        baseUrl: String?,
        htmlTemplateRes: Int,
        data: Map<String, Any?>?,
        context: Context,
    ) {
        // readLine strips line terminators, so lines are joined with no newline between them. On
        // an IOException nothing is printed.
        val inputStream = context.resources.openRawResource(htmlTemplateRes)
        val reader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        reader.use {
            do {
                var line: String?
                try {
                    line = reader.readLine()
                    if (line == null) break
                    sb.append(line)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }
            } while (true)
        }
        val htmlTemplate = sb.toString()
        doWebViewPrint(baseUrl, htmlTemplate, data, context)
    }

    /**
     * create a web print job out of the given web view
     *
     * @param webView the web view
     * @param context the context to use to obtain the print service
     */
    private fun createWebPrintJob(
        webView: WebView,
        context: Context?,
    ) {
        // Get a PrintManager instance
        var printManager: PrintManager? = null
        val systemService: Any? = context?.getSystemService(Context.PRINT_SERVICE)
        // The type check also covers a null context, and in either case no job is started.
        if (systemService is PrintManager) {
            printManager = systemService
        }

        if (printManager != null) {
            // context cannot be null here, because printManager is only set from it. The job name
            // is the app name followed by " Document".
            val jobName = context!!.getString(R.string.app_name) + " Document"

            // Get a print adapter instance
            val printAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter(jobName)

            // Create a print job with name and adapter instance
            printManager.print(
                jobName,
                printAdapter,
                PrintAttributes.Builder().build(),
            )
        }
    }

    /**
     * replaces each substitution item in the template with the value stored under its name in data,
     * where a value can be a string, an array or a list
     *
     * @param data is a map from substitution item names to values
     * @return the template with all substitution items replaced
     */
    private fun mergeDataIntoHtmlTemplate(
        htmlTemplate: String,
        data: Map<String, Any?>,
    ): String {
        // Example: "Hi {{name}}" with name = "Ann" gives "Hi Ann". An ArrayList or Array of "x",
        // "y" gives "<li>x</li><li>y</li>". A missing key, null or any other type becomes "".
        return htmlTemplate.replace(REGEXP_TEMPLATE) { mr: MatchResult ->
            // get the name of the key between the two mustaches
            val key = mr.groupValues[1]

            when (val value = data[key]) {
                is String -> value
                // if the value at the key specified is an array then
                is Array<*> -> {
                    // list items are foreached appended into a list item element
                    value.joinToString("") { item -> "<li>$item</li>" }
                }
                is ArrayList<*> -> {
                    // list items are foreached appended into a list item element
                    value.joinToString("") { item -> "<li>$item</li>" }
                }

                else -> ""
            }
        }
    }

    companion object {
        /**
         * The lazy (.+?) stops at the first closing braces, so "{{a}} {{b}}" yields keys "a" and
         * "b". A key must be non-empty and free of line breaks.
         */
        val REGEXP_TEMPLATE = "\\{\\{(.+?)\\}\\}".toRegex()
    }
}
