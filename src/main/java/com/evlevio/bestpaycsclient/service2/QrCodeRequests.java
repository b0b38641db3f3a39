/*
 * Sends three QR-code requests for a user, with service codes INF03009, INF03011 and INF03010.
 * Each method pairs a service code with a service name, builds the header from the code, and
 * builds the body with buildXmlRequest from createXmlRequest and the given parameter object. It
 * returns the response from sendRequest unchanged, and all of these helpers come from
 * PayRequestClient.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodeCreate;
import com.evlevio.bestpaycsclient.entity.request.parameters.TwoDimensionCodeCreate;

public final class QrCodeRequests extends PayRequestClient {

    public QrCodeRequests(Application application) {
        super(application);
    }

    /**
     * 查询是否已开通二维码收款
     */
    public String queryQrCollect(UserInfo userInfo, QRCodeCreate qrCodeCreate) {
        // The code is kept in a local so that the header and createXmlRequest get the same value.
        String webSvrCode = "INF03009";
        String webSvrName = "二维码收款功能查询接口";
        String headParams = buildHeader(webSvrCode);
        String reqXmlStr = buildXmlRequest(userInfo, createXmlRequest(webSvrName, webSvrCode), qrCodeCreate);
        String recvData = sendRequest(headParams, reqXmlStr);
        return recvData;
    }

    /**
     * 生成二维码
     */
    public String generateQrCode(UserInfo userInfo, TwoDimensionCodeCreate qrCodeCreate) {
        String webSvrCode = "INF03011";
        String webSvrName = "二维码生成";
        String headParams = buildHeader(webSvrCode);
        String reqXmlStr = buildXmlRequest(userInfo, createXmlRequest(webSvrName, webSvrCode), qrCodeCreate);
        String recvData = sendRequest(headParams, reqXmlStr);
        return recvData;
    }

    /**
     * 开通二维码收款
     */
    public String openQrCollect(UserInfo userInfo, QRCodeCreate qrCodeCreate) {
        String webSvrCode = "INF03010";
        String webSvrName = "二维码收款功能开通接口";
        String headParams = buildHeader(webSvrCode);
        // Apart from the code, the name and the parameter type, this method follows the same steps
        // as queryQrCollect and generateQrCode.
        String reqXmlStr = buildXmlRequest(userInfo, createXmlRequest(webSvrName, webSvrCode), qrCodeCreate);
        String recvData = sendRequest(headParams, reqXmlStr);
        return recvData;
    }

}; // end class QrCodeRequests
