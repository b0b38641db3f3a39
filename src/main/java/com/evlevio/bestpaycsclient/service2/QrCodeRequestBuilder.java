/*
 * Sends QR-code payment requests over two transports. Generation (INF03007) and the trade list
 * (01_006) go as XML through buildXmlRequest and sendRequest. Order query (INF03008) and refund
 * (INF03005) go as JSON through buildJsonRequest and sendJsonRequest. In every method the same
 * service code appears in both the header and the control block. Unlike the other builders, it
 * takes a Context rather than an Application.
 */
package com.evlevio.bestpaycsclient.service2;

import android.content.Context;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodeCreate;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodePaymentOrderQuery;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodePaymentRefund;
import com.evlevio.bestpaycsclient.entity.request.parameters.TransactionListQuery;

import org.json.JSONException;

public final class QrCodeRequestBuilder extends PayRequestClient {
    public QrCodeRequestBuilder(Context context) {
        super(context);
    }

    public final String generateQrCode(UserInfo userInfo, QRCodeCreate request) {
        String header = buildHeader("INF03007");
        String xmlRequest = buildXmlRequest(userInfo, createXmlRequest("二维码生成", "INF03007"), request);
        return sendRequest(header, xmlRequest);
    }

    /**
     * JSON building can throw JSONException, which is passed to the caller; the XML methods
     * declare no checked exception.
     */
    public final String queryQrOrder(UserInfo userInfo, QRCodePaymentOrderQuery requestParam) throws JSONException {
        String header = buildHeader("INF03008");
        String jsonRequest = buildJsonRequest(userInfo, createJsonRequest("二维码支付订单查询", "INF03008"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }

    public final String refundQrPayment(UserInfo userInfo, QRCodePaymentRefund requestParam) throws JSONException {
        String header = buildHeader("INF03005");
        String jsonRequest = buildJsonRequest(userInfo, createJsonRequest("二维码支付退款接口", "INF03005"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }

    /**
     * Uses the same 01_006 code as TradeRequestBuilder.queryTradeList, but takes a typed
     * TransactionListQuery instead of a map.
     */
    public final String queryTradeListForQr(UserInfo userInfo, TransactionListQuery requestParam) {
        String header = buildHeader("01_006");
        String xmlRequest = buildXmlRequest(userInfo, createXmlRequest("交易列表查询接口", "01_006"), requestParam);
        return sendRequest(header, xmlRequest);
    }
}
