/*
 * Turns a delivery partner's order interceptor into an injectable script string. The interceptor's
 * URL, methods and status codes are serialized as a one-element JSON array. That array is embedded
 * as a literal in the script, which then wraps fetch and XMLHttpRequest and matches each completed
 * response against it in the page. A null interceptor or blank URL yields no script at all.
 */
package com.taltetor.ems_grocery_shopping.api.delivery;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a JavaScript snippet that wraps the page's fetch and XMLHttpRequest. Responses whose URL,
 * method and status match the interceptor are passed to window.taltetor.callToMobileApp as
 * "apiInterceptor$" followed by a base64 JSON array.
 */
public final class OrderInterceptorScriptFactory {
    /**
     * Static utility only; the private constructor blocks instances.
     */
    private OrderInterceptorScriptFactory() {
    }

    /**
     * Returns null when there is nothing to watch, so callers must check before injecting;
     * otherwise returns a self-invoking script that can be evaluated as is.
     */
    public static String build(DeliveryPartnerDetails.OrderInterceptor interceptor) {
        // An empty URL would match every request in the page script, since the empty string is a
        // substring of any URL, so it is rejected here.
        if (interceptor == null || interceptor.url == null || interceptor.url.isEmpty()) {
            return null;
        }
        // Stays as an empty array if building the JSON throws; the script is then still produced,
        // but it can never match, so nothing is forwarded.
        String interceptorsJson = "[]";
        try {
            JSONObject item = new JSONObject();
            item.put("url", interceptor.url);
            // The page script compares methods with indexOf against the upper-cased request
            // method, so entries only match when stored upper case, e.g. "POST".
            item.put("methods", new JSONArray(interceptor.methods));
            // indexOf in the page uses strict equality, so a status only matches when serialized
            // as a number, e.g. 200 and not "200"; an empty list matches any status.
            item.put("status", new JSONArray(interceptor.status));
            JSONArray list = new JSONArray();
            list.put(item);
            // The single item becomes e.g.
            // [{"url":"/api/orders","methods":["POST"],"status":[200]}], which is dropped in
            // verbatim at %s.
            interceptorsJson = list.toString();
        } catch (Exception ignored) {
        }
        return String.format(Locale.US, "(function () {" +
                "  try { if (window.__emsApiInterceptorInstalled) { return; } window.__emsApiInterceptorInstalled = true; } catch (e) {}" +

                "  var interceptors = %s || [];" +

                "  function getMatchingInterceptor(url, method, status) {" +
                "    try {" +
                "      if (!url || !interceptors || interceptors.length === 0) return null;" +
                "      for (var i = 0; i < interceptors.length; i++) {" +
                "        var item = interceptors[i];" +
                "        if (!item || !item.url) continue;" +
                "        if ((url.indexOf(item.url) !== -1) || (item.url.indexOf(url) !== -1)) {" +
                "          var methodMatch = (!item.methods || item.methods.length === 0 || item.methods.indexOf(method) !== -1);" +
                "          var statusMatch = (!item.status || item.status.length === 0 || item.status.indexOf(status) !== -1);" +
                "          if (methodMatch && statusMatch) return item;" +
                "        }" +
                "      }" +
                "    } catch (e) { return null; }" +
                "    return null;" +
                "  }" +

                "  function toB64(str) { try { return btoa(unescape(encodeURIComponent(str))); } catch (e) { return null; } }" +

                "  function sendResult(result) {" +
                "    try {" +
                "      var payload = JSON.stringify([result]);" +
                "      var b64 = toB64(payload);" +
                "      if (!b64) return;" +
                "      if (window.taltetor && window.taltetor.callToMobileApp) {" +
                "        window.taltetor.callToMobileApp('apiInterceptor$' + b64);" +
                "      }" +
                "    } catch (e) {}" +
                "  }" +

                "  try {" +
                "    var origFetch = window.fetch;" +
                "    if (origFetch) {" +
                "      window.fetch = function (input, init) {" +
                "        var url = input;" +
                "        if (input && input.url) { url = input.url; }" +
                "        var method = 'GET';" +
                "        if (init && init.method) { method = ('' + init.method).toUpperCase(); }" +
                "        else if (input && input.method) { method = ('' + input.method).toUpperCase(); }" +
                "        return origFetch.apply(this, arguments).then(function (response) {" +
                "          try {" +
                "            var interceptor = getMatchingInterceptor(response && response.url ? response.url : url, method, response ? response.status : 0);" +
                "            if (interceptor && response && response.clone) {" +
                "              var clone = response.clone();" +
                "              clone.text().then(function (text) {" +
                "                sendResult({ url: interceptor.url, methods: interceptor.methods, status: interceptor.status, response: text });" +
                "              });" +
                "            }" +
                "          } catch (e) {}" +
                "          return response;" +
                "        });" +
                "      };" +
                "    }" +
                "  } catch (e) {}" +

                "  try {" +
                "    var origOpen = XMLHttpRequest.prototype.open;" +
                "    XMLHttpRequest.prototype.open = function (method, url) {" +
                "      try { this._ems_method = method ? ('' + method).toUpperCase() : 'GET'; this._ems_url = url; } catch (e) {}" +
                "      return origOpen.apply(this, arguments);" +
                "    };" +
                "    var origSend = XMLHttpRequest.prototype.send;" +
                "    XMLHttpRequest.prototype.send = function (body) {" +
                "      try {" +
                "        this.addEventListener('load', function () {" +
                "          try {" +
                "            var finalUrl = this.responseURL || this._ems_url || '';" +
                "            var method = this._ems_method || 'GET';" +
                "            var interceptor = getMatchingInterceptor(finalUrl, method, this.status);" +
                "            if (interceptor) {" +
                "              sendResult({ url: interceptor.url, methods: interceptor.methods, status: interceptor.status, response: this.responseText });" +
                "            }" +
                "          } catch (e) {}" +
                "        });" +
                "      } catch (e) {}" +
                "      return origSend.apply(this, arguments);" +
                "    };" +
                "  } catch (e) {}" +
                "})();", interceptorsJson);
    }
}
