/*
 * Sends a payment-plugin trade (INF05002) whose payload is a ready-made XML string embedded in the
 * generated XML request.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.request.parameters.RequestXmlParameter;

public final class PayPluginRequestBuilder extends PayRequestClient {
    public PayPluginRequestBuilder(Application application) {
        super(application);
    }

    public final String payPluginTrade(RequestXmlParameter request) {
        String header = buildHeader("INF05002");
        String requestXml = request.REQUESTXML;
        // Drops the final '>' and appends a CDATA break, so "<a>x</a>" becomes
        // "<a>x</a]]>><![CDATA[ ". Input with no '>' makes lastIndexOf return -1 and substring
        // throw.
        requestXml = new StringBuilder(String.valueOf(requestXml.substring(0, requestXml.lastIndexOf(">")))).append("]]>><![CDATA[ ").toString();
        // The raw XML is serialized as a "$" placeholder and spliced in afterwards
        request.REQUESTXML = "$";
        // replace swaps every "$" in the built request, not only the placeholder.
        // request.REQUESTXML stays "$" after the call.
        String xmlRequest = PayRequestClient.buildXmlRequest(null, createXmlRequest("支付插件交易接口", "INF05002"), request).replace("$", requestXml);
        return sendRequest(header, xmlRequest);
    }
}
