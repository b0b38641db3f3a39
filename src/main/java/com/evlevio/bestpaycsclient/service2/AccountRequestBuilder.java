/*
 * Builds and sends two signed JSON requests: customer information verification (INF02029) and
 * password reset (INF02008). Each request is a Request object with two parts.
 * PayPlatRequestParameter holds control info plus business parameters. VerifyParameter holds a
 * SIGN that is the MD5 of the serialized PayPlatRequestParameter wrapper followed by a key inside
 * <KEY></KEY> tags. The text is posted through sendJsonRequest with a header for the same service
 * code. Failures in either public method are printed and turned into an empty string, so callers
 * get "" instead of an exception.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.constants.PayConfig;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequestBuilder extends PayRequestClient {
    public AccountRequestBuilder(Application application) {
        super(application);
    }

    /**
     * Despite the name, this returns JSON text. KEEP gets a fresh value from
     * CommonUtils.generateTradeNo on every call. The key placed inside <KEY></KEY> is merId
     * itself, so MERID and the signing key carry the same value here.
     */
    private static String buildVerifyRequestXml(String merId, String appFrom, String custCode, String staffCode, String password, String contactNo, String certType, String certNo, String bankAcct, String transAccName, String remark1, String remark2) {
        JSONObject request = new JSONObject();
        JSONObject root = new JSONObject();
        JSONObject payPlatParam = new JSONObject();
        try {
            JSONObject ctrlInfo = new JSONObject();
            ctrlInfo.put("WEBSVRNAME", "客户信息验证接口");
            ctrlInfo.put("WEBSVRCODE", "INF02029");
            ctrlInfo.put("APPFROM", appFrom);
            ctrlInfo.put("KEEP", CommonUtils.generateTradeNo());
            payPlatParam.put("CTRL-INFO", ctrlInfo);
            JSONObject parameters = new JSONObject();
            parameters.put("CUSTCODE", custCode);
            parameters.put("STAFFCODE", staffCode);
            parameters.put("PASSWORD", password);
            parameters.put("CONTACTNO", contactNo);
            parameters.put("CERTTYPE", certType);
            parameters.put("CERNO", certNo);
            parameters.put("BANKACCT", bankAcct);
            parameters.put("TRANSACCNAME", transAccName);
            parameters.put("REMARK1", remark1);
            parameters.put("REMARK2", remark2);
            payPlatParam.put("PARAMETERS", parameters);
            JSONObject verifyParam = new JSONObject();
            verifyParam.put("MERID", merId);
            verifyParam.put("CHANNELCODE", "20");
            verifyParam.put("TMNNUM", PayConfig.merchantId);
            // The signature covers a separate wrapper holding only payPlatParam, and it is
            // serialized at this point. CTRL-INFO and PARAMETERS must therefore be complete before
            // this step, or later additions fall outside the signed text.
            JSONObject signSource = new JSONObject();
            signSource.put("PayPlatRequestParameter", payPlatParam);
            verifyParam.put("SIGN", Md5Util.md5(new StringBuilder(String.valueOf(signSource.toString())).append("<KEY>").append(merId).append("</KEY>").toString()));
            verifyParam.put("CER", "");
            request.put("VerifyParameter", verifyParam);
            request.put("PayPlatRequestParameter", payPlatParam);
            root.put("Request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Uses the same envelope as the verify request, but KEEP and the signing key come from the
     * caller instead of being derived here.
     */
    private static String buildPasswordResetRequestXml(String merId, String appFrom, String keep, String signKey, String custCode, String staffCode, String verifyCode, String password, String newPassword, String afftPassword, String passwordType, String operType, String remark1, String remark2) {
        JSONObject request = new JSONObject();
        JSONObject root = new JSONObject();
        JSONObject payPlatParam = new JSONObject();
        try {
            JSONObject ctrlInfo = new JSONObject();
            ctrlInfo.put("WEBSVRNAME", "密码重置接口");
            ctrlInfo.put("WEBSVRCODE", "INF02008");
            ctrlInfo.put("APPFROM", appFrom);
            ctrlInfo.put("KEEP", keep);
            payPlatParam.put("CTRL-INFO", ctrlInfo);
            JSONObject parameters = new JSONObject();
            parameters.put("CUSTCODE", custCode);
            parameters.put("STAFFCODE", staffCode);
            parameters.put("VERIFYCODE", verifyCode);
            parameters.put("PASSWORD", password);
            parameters.put("NEWPASSWORD", newPassword);
            parameters.put("AFFTPASSWORD", afftPassword);
            parameters.put("PASSWORDTYPE", passwordType);
            parameters.put("OPERTYPE", operType);
            parameters.put("REMARK1", remark1);
            parameters.put("REMARK2", remark2);
            payPlatParam.put("PARAMETERS", parameters);
            JSONObject verifyParam = new JSONObject();
            verifyParam.put("MERID", merId);
            verifyParam.put("CHANNELCODE", "20");
            verifyParam.put("TMNNUM", PayConfig.merchantId);
            JSONObject signSource = new JSONObject();
            signSource.put("PayPlatRequestParameter", payPlatParam);
            // Here the text inside <KEY></KEY> is signKey, while MERID still carries merId, so the
            // two may differ.
            verifyParam.put("SIGN", Md5Util.md5(new StringBuilder(String.valueOf(signSource.toString())).append("<KEY>").append(signKey).append("</KEY>").toString()));
            verifyParam.put("CER", "");
            request.put("VerifyParameter", verifyParam);
            request.put("PayPlatRequestParameter", payPlatParam);
            root.put("Request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Picks the merchant id: PayConfig.terminalId when userInfo is null, otherwise
     * userInfo.getPrtnCode(). REMARK1 and REMARK2 are always sent as empty strings. Any exception,
     * including one from the send, is printed and returned as "".
     */
    public final String verifyCustomerInfo(UserInfo userInfo, String custCode, String staffCode, String password, String contactNo, String certType, String certNo, String bankAcct, String transAccName) {
        String result;
        try {
            String appFrom = getAppFrom();
            String merId = PayConfig.terminalId;
            if (userInfo != null) {
                merId = userInfo.getPrtnCode();
            }
            String requestJson = buildVerifyRequestXml(merId, appFrom, custCode, staffCode, password, contactNo, certType, certNo, bankAcct, transAccName, "", "");
            result = sendJsonRequest(buildHeader("INF02029"), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Generates a new KEEP trade number per call and sends empty remarks. As in
     * verifyCustomerInfo, every exception collapses to an empty-string result.
     */
    public final String resetPassword(String merId, String signKey, String custCode, String staffCode, String password, String newPassword, String afftPassword, String passwordType, String operType, String verifyCode) {
        String result;
        try {
            String requestJson = buildPasswordResetRequestXml(merId, getAppFrom(), CommonUtils.generateTradeNo(), signKey, custCode, staffCode, verifyCode, password, newPassword, afftPassword, passwordType, operType, "", "");
            result = sendJsonRequest(buildHeader("INF02008"), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
