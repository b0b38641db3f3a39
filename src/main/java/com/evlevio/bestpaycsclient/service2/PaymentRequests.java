/*
 * Builds and sends payment-platform requests for one user: order query, pre-order payment,
 * recharge, transfer, an INF02005 list query and a JSON top-up. Each XML method follows the same
 * path: a private builder serializes a PayPlatRequestParameter document with a CTRL-INFO header
 * (service name, service code, getAppFrom() and a KEEP value from CommonUtils.generateTradeNo())
 * and a PARAMETERS block, then the public method builds a header from the same service code,
 * passes the body through buildSignedXml with the user, and sends it. Context, timeouts and the
 * header, signing and sending helpers come from PayRequestClient, and this class holds no fields
 * of its own.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;
import android.util.Log;
import android.util.Xml;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.OrderPaymentParameter;
import com.evlevio.bestpaycsclient.http.ApiRequester;
import com.evlevio.bestpaycsclient.util.CommonUtils;

import java.io.IOException;
import java.io.StringWriter;

import org.json.JSONException;
import org.xmlpull.v1.XmlSerializer;

public final class PaymentRequests extends PayRequestClient {

    /**
     * The constructor only hands the Application to PayRequestClient, which supplies the context
     * and timeouts used below.
     */
    public PaymentRequests(Application application) {
        super(application);
    }

    /**
     * 拼接xml
     */
    private String buildOrderQueryXml(String custCode, String staffCode, String mobile, String qqnum) {
        // A new serializer and StringWriter are made on each call, so builds share no buffer; if a
        // serializer step throws one of the three caught exceptions, the error is logged and the
        // method returns "" instead of a partial document.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = "";
        try {
            // setOutput has to come before startDocument and any tag, because the XmlPull
            // serializer has nowhere to write until an output is set.
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);

            serializer.startTag(null, "PayPlatRequestParameter");

            // 控制信息节点定义,包括交易名称,产品代码,来源系统标识,通道流水
            serializer.startTag(null, "CTRL-INFO");
            // 交易名称
            serializer.attribute(null, "WEBSVRNAME", "付款单查询接口");
            // 不同业务,分配不同的产品编码
            serializer.attribute(null, "WEBSVRCODE", "INF02006");
            // 调用来源标示
            serializer.attribute(null, "APPFROM", getAppFrom());
            // 流水号
            serializer.attribute(null, "KEEP", CommonUtils.generateTradeNo());
            // XmlPull allows attribute() only right after startTag and before any text or child,
            // so all four CTRL-INFO attributes have to be written before this endTag.
            serializer.endTag(null, "CTRL-INFO");

            serializer.startTag(null, "PARAMETERS");
            // 员工编号
            serializer.startTag(null, "STAFFCODE").text(staffCode).endTag(null, "STAFFCODE");
            // 账户标识
            serializer.startTag(null, "CUSTCODE").text(custCode).endTag(null, "CUSTCODE");
            // 充值目标号码
            serializer.startTag(null, "OBJCODE").text(mobile).endTag(null, "OBJCODE");
            // The qqnum argument is written as STAT; queryOrder passes "" for both mobile and
            // qqnum, which gives empty OBJCODE and STAT elements.
            serializer.startTag(null, "STAT").text(qqnum).endTag(null, "STAT");
            serializer.endTag(null, "PARAMETERS");

            serializer.endTag(null, "PayPlatRequestParameter");
            // endDocument closes any open tags and flushes the serializer, so the writer holds the
            // whole document only after this call.
            serializer.endDocument();
            xml = writer.toString();
            // Cuts everything up to the first '>', which is the <?xml ... ?> declaration written
            // by startDocument; for example "<?xml ...?><PayPlatRequestParameter>..." becomes
            // "<PayPlatRequestParameter>...", so the body goes on without a declaration.
            xml = xml.substring(xml.indexOf(">") + 1);
        } catch (IllegalArgumentException e) {
            Log.e("BestPayEEClient", "IllegalArgumentException", e);
        } catch (IllegalStateException e) {
            Log.e("BestPayEEClient", "IllegalStateException", e);
        } catch (IOException e) {
            Log.e("BestPayEEClient", "IOException", e);
        }
        // On failure callers get "" rather than an exception, and the public methods pass that
        // value on to buildSignedXml without checking it.
        return xml;
    }


    /**
     * 拼接付款xml
     */
    private String buildPaymentXml(String staffCode, String password, String agentCode,
                                   String areaCode, String txnAmount, String payeeCode,
                                   String payeeName, String tradeTime, String remark1) {
        // Builds the unsigned payment body. WEBSVRCODE here is INF03003, the code invokeRecharge
        // also puts in the header.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = "";
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);

            serializer.startTag(null, "PayPlatRequestParameter");

            // 控制信息节点定义,包括交易名称,产品代码,来源系统标识,通道流水
            serializer.startTag(null, "CTRL-INFO");
            // 交易名称
            serializer.attribute(null, "WEBSVRNAME", "付款接口");
            // 不同业务,分配不同的产品编码
            serializer.attribute(null, "WEBSVRCODE", "INF03003");
            // 调用来源标示
            serializer.attribute(null, "APPFROM", getAppFrom());
            // 流水号
            serializer.attribute(null, "KEEP", CommonUtils.generateTradeNo());
            serializer.endTag(null, "CTRL-INFO");

            serializer.startTag(null, "PARAMETERS");
            // 员工编号
            serializer.startTag(null, "STAFFCODE").text(staffCode).endTag(null, "STAFFCODE");
            // 员工编号密码
            serializer.startTag(null, "PASSWORD").text(password).endTag(null, "PASSWORD");
            serializer.startTag(null, "AGENTCODE").text(agentCode).endTag(null, "AGENTCODE");
            // 客户归属地代码
            serializer.startTag(null, "AREACODE").text(areaCode).endTag(null, "AREACODE");
            // 付款金额
            serializer.startTag(null, "TXNAMOUNT").text(txnAmount).endTag(null, "TXNAMOUNT");
            // 收款帐号
            serializer.startTag(null, "PAYEECODE").text(payeeCode).endTag(null, "PAYEECODE");
            // 收款账号姓名
            serializer.startTag(null, "PAYEENAME").text(payeeName).endTag(null, "PAYEENAME");
            // 客户请求串日期
            serializer.startTag(null, "TRADETIME").text(tradeTime).endTag(null, "TRADETIME");
            // 备注1
            serializer.startTag(null, "REMARK1").text(remark1).endTag(null, "REMARK1");
            // 备注2
            serializer.startTag(null, "REMARK2").text("").endTag(null, "REMARK2");
            // REMARK2 is written as an empty element because this builder takes no value for it.
            serializer.endTag(null, "PARAMETERS");

            serializer.endTag(null, "PayPlatRequestParameter");
            serializer.endDocument();
            xml = writer.toString();
            xml = xml.substring(xml.indexOf(">") + 1);
        } catch (IllegalArgumentException e) {
            Log.e("BestPayEEClient", "IllegalArgumentException", e);
        } catch (IllegalStateException e) {
            Log.e("BestPayEEClient", "IllegalStateException", e);
        } catch (IOException e) {
            Log.e("BestPayEEClient", "IOException", e);
        }
        return xml;
    }


    /**
     * 拼接转账的xml
     */
    private String buildTransferXml(String staffCode, String password, String verifyCode,
                                    String agentCode, String areaCode, String actionCode,
                                    String txnAmount, String payeeCode, String goodsCode,
                                    String goodsName, String orderSeq, String transSeq,
                                    String tradeTime, String remark1, String remark2) {
        // Builds the 01_003 transaction body, the only builder here with VERIFYCODE, ACTIONCODE,
        // goods, ORDERSEQ and TRANSSEQ elements; each argument becomes element text in the same
        // order as the parameter list.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = "";
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);

            serializer.startTag(null, "PayPlatRequestParameter");

            // 控制信息节点定义,包括交易名称,产品代码,来源系统标识,通道流水
            serializer.startTag(null, "CTRL-INFO");
            // 交易名称
            serializer.attribute(null, "WEBSVRNAME", "交易接口");
            // 不同业务,分配不同的产品编码
            serializer.attribute(null, "WEBSVRCODE", "01_003");
            // 调用来源标示
            serializer.attribute(null, "APPFROM", getAppFrom());
            // 流水号
            serializer.attribute(null, "KEEP", CommonUtils.generateTradeNo());
            serializer.endTag(null, "CTRL-INFO");

            serializer.startTag(null, "PARAMETERS");
            // 员工编号
            serializer.startTag(null, "STAFFCODE").text(staffCode).endTag(null, "STAFFCODE");
            // 员工编号密码
            serializer.startTag(null, "PASSWORD").text(password).endTag(null, "PASSWORD");
            // 短信验证码
            serializer.startTag(null, "VERIFYCODE").text(verifyCode).endTag(null, "VERIFYCODE");
            serializer.startTag(null, "AGENTCODE").text(agentCode).endTag(null, "AGENTCODE");
            // 客户归属地代码
            serializer.startTag(null, "AREACODE").text(areaCode).endTag(null, "AREACODE");
            // 交易动作
            serializer.startTag(null, "ACTIONCODE").text(actionCode).endTag(null, "ACTIONCODE");
            // 付款金额
            serializer.startTag(null, "TXNAMOUNT").text(txnAmount).endTag(null, "TXNAMOUNT");
            // 收款方标识
            serializer.startTag(null, "PAYEECODE").text(payeeCode).endTag(null, "PAYEECODE");
            // 商品代码
            serializer.startTag(null, "GOODSCODE").text(goodsCode).endTag(null, "GOODSCODE");
            // 商品描述
            serializer.startTag(null, "GOODSNAME").text(goodsName).endTag(null, "GOODSNAME");
            // 订单编号
            serializer.startTag(null, "ORDERSEQ").text(orderSeq).endTag(null, "ORDERSEQ");
            // 交易流水号
            serializer.startTag(null, "TRANSSEQ").text(transSeq).endTag(null, "TRANSSEQ");
            // 客户请求串日期
            serializer.startTag(null, "TRADETIME").text(tradeTime).endTag(null, "TRADETIME");
            // 备注1
            serializer.startTag(null, "REMARK1").text(remark1).endTag(null, "REMARK1");
            // 备注2
            serializer.startTag(null, "REMARK2").text(remark2).endTag(null, "REMARK2");
            serializer.endTag(null, "PARAMETERS");

            serializer.endTag(null, "PayPlatRequestParameter");
            serializer.endDocument();
            xml = writer.toString();
            xml = xml.substring(xml.indexOf(">") + 1);
        } catch (IllegalArgumentException e) {
            Log.e("BestPayEEClient", "IllegalArgumentException", e);
        } catch (IllegalStateException e) {
            Log.e("BestPayEEClient", "IllegalStateException", e);
        } catch (IOException e) {
            Log.e("BestPayEEClient", "IOException", e);
        }
        return xml;
    }

    /**
     * 拼接预订单付款的xml
     */
    private String buildPreOrderXml(String staffCode, String password, String custCode, String preOrderSeq) {
        // Uses the same WEBSVRNAME as buildPaymentXml but writes service code INF05004, which
        // matches the header that pay builds; the payment password and the pre-order number go in
        // PARAMETERS.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = "";
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);

            serializer.startTag(null, "PayPlatRequestParameter");

            // 控制信息节点定义,包括交易名称,产品代码,来源系统标识,通道流水
            serializer.startTag(null, "CTRL-INFO");
            // 交易名称
            serializer.attribute(null, "WEBSVRNAME", "付款接口");
            // 不同业务,分配不同的产品编码
            serializer.attribute(null, "WEBSVRCODE", "INF05004");
            // 调用来源标示
            serializer.attribute(null, "APPFROM", getAppFrom());
            // 流水号
            serializer.attribute(null, "KEEP", CommonUtils.generateTradeNo());
            serializer.endTag(null, "CTRL-INFO");

            serializer.startTag(null, "PARAMETERS");
            // 员工编号
            serializer.startTag(null, "STAFFCODE").text(staffCode).endTag(null, "STAFFCODE");
            // 账户标识
            serializer.startTag(null, "CUSTCODE").text(custCode).endTag(null, "CUSTCODE");
            // 员工编号密码
            serializer.startTag(null, "PASSWORD").text(password).endTag(null, "PASSWORD");
            // 预订单号
            serializer.startTag(null, "PREORDERSEQ").text(preOrderSeq).endTag(null, "PREORDERSEQ");
            serializer.endTag(null, "PARAMETERS");

            serializer.endTag(null, "PayPlatRequestParameter");
            serializer.endDocument();
            xml = writer.toString();
            xml = xml.substring(xml.indexOf(">") + 1);
        } catch (IllegalArgumentException e) {
            Log.e("BestPayEEClient", "IllegalArgumentException", e);
        } catch (IllegalStateException e) {
            Log.e("BestPayEEClient", "IllegalStateException", e);
        } catch (IOException e) {
            Log.e("BestPayEEClient", "IOException", e);
        }
        return xml;
    }

    /**
     * The result is a full INF02005 request body built from only STAFFCODE and CUSTCODE, not an
     * id; queryFlowCard3g is the method that sends it.
     */
    private String buildClientId(String custCode, String staffCode) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = "";
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);

            serializer.startTag(null, "PayPlatRequestParameter");

            // 控制信息节点定义,包括交易名称,产品代码,来源系统标识,通道流水
            serializer.startTag(null, "CTRL-INFO");
            // 交易名称
            serializer.attribute(null, "WEBSVRNAME", "账户转账收款名单查询接口");
            // 不同业务,分配不同的产品编码
            serializer.attribute(null, "WEBSVRCODE", "INF02005");
            // 调用来源标示
            serializer.attribute(null, "APPFROM", getAppFrom());
            // 流水号
            serializer.attribute(null, "KEEP", CommonUtils.generateTradeNo());
            serializer.endTag(null, "CTRL-INFO");

            serializer.startTag(null, "PARAMETERS");

            // 员工编号
            serializer.startTag(null, "STAFFCODE").text(staffCode).endTag(null, "STAFFCODE");
            // 账户标识
            serializer.startTag(null, "CUSTCODE").text(custCode).endTag(null, "CUSTCODE");
            serializer.endTag(null, "PARAMETERS");


            serializer.endTag(null, "PayPlatRequestParameter");
            serializer.endDocument();
            xml = writer.toString();
            xml = xml.substring(xml.indexOf(">") + 1);
        } catch (IllegalArgumentException e) {
            Log.e("BestPayEEClient", "IllegalArgumentException", e);
        } catch (IllegalStateException e) {
            Log.e("BestPayEEClient", "IllegalStateException", e);
        } catch (IOException e) {
            Log.e("BestPayEEClient", "IOException", e);
        }
        return xml;
    }

    /**
     * 查询订单
     */
    public String queryOrder(UserInfo userInfo) {
        // The body, the header and the builder all use code INF02006, and signing runs on the
        // finished body, so buildSignedXml receives "" if the builder failed.
        String reqXmlStr = buildOrderQueryXml(userInfo.getCustCode(), userInfo.getStaffCode(), "", "");
        String headParams = buildHeader("INF02006");
        reqXmlStr = buildSignedXml(reqXmlStr, userInfo);
        String recvData = sendRequest(headParams, reqXmlStr);
        return recvData;
    }

    /**
     * 充值转账接口
     */
    public String topUp(UserInfo userInfo, OrderPaymentParameter orderPaymentParameter) throws JSONException {
        // JSON path: createJsonRequest gets the service name and INF02032, buildJsonRequest merges
        // the user and orderPaymentParameter into it, and sendJsonRequest posts it with the
        // INF02032 header. No buildSignedXml step runs here, and a JSONException is not caught, so
        // it reaches the caller.
        String headParams = buildHeader("INF02032");

        String reqXmlStr = buildJsonRequest(userInfo, createJsonRequest("充值转账接口", "INF02032"), orderPaymentParameter);

        String recvData = sendJsonRequest(headParams, reqXmlStr);
        return recvData;
    }

    /**
     * 付款
     */
    public String pay(UserInfo userInfo, String serPwd, String preOrderSeq) {
        String reqXmlStr = buildPreOrderXml(userInfo.getStaffCode(), serPwd, userInfo.getCustCode(), preOrderSeq);
        String headParams = buildHeader("INF05004");
        reqXmlStr = buildSignedXml(reqXmlStr, userInfo);

        String recvData;
        // Instead of calling sendRequest, pay checks connectivity itself and posts through
        // ApiRequester with the inherited connectTimeout and readTimeout. When there is no network
        // it returns the response from ApiRequester.errorResponse and sends nothing.
        if (!CommonUtils.isNetworkConnected(context)) {
            recvData = ApiRequester.errorResponse("091100", "网络不给力");
        } else {
            recvData = ApiRequester.post(headParams, reqXmlStr, connectTimeout, readTimeout);

        }
        return recvData;
    }

    /**
     * 充值
     */
    public String invokeRecharge(UserInfo userInfo, String serPwd, String txnAmount, String numCode, String numName) {

        // Maps the recharge onto the payment body: numCode becomes AGENTCODE, the fixed 440100
        // becomes AREACODE, the user's custCode becomes PAYEECODE, PAYEENAME stays empty, the
        // current time from CommonUtils.formatNowSeconds() becomes TRADETIME, and numName becomes
        // REMARK1.
        String reqXmlStr = buildPaymentXml(userInfo.getStaffCode(), serPwd, numCode,
                "440100", txnAmount, userInfo.getCustCode(), "",
                CommonUtils.formatNowSeconds(), numName);
        // The header code INF03003 is the WEBSVRCODE written in the body by buildPaymentXml.
        String headParams = buildHeader("INF03003");
        reqXmlStr = buildSignedXml(reqXmlStr, userInfo);

        String recvData = sendRequest(headParams, reqXmlStr);
        return recvData;
    }

    /**
     * 获取3g流量卡
     */
    public String queryFlowCard3g(UserInfo userInfo) {
        // The body comes from buildClientId, so this sends the INF02005 query carrying only the
        // user's staffCode and custCode.
        String reqXmlStr = buildClientId(userInfo.getCustCode(), userInfo.getStaffCode());
        String headParams = buildHeader("INF02005");
        reqXmlStr = buildSignedXml(reqXmlStr, userInfo);

        String recvData = sendRequest(headParams, reqXmlStr);
        return recvData;
    }

    /**
     * 发起转账操作
     */
    public String transfer(UserInfo userInfo, String serPwd, String transAmt,
                           String transAcc, String remark1) {

        String prtnCode = userInfo.getPrtnCode();

        // Argument mapping: VERIFYCODE is empty, the user's custCode is AGENTCODE, AREACODE and
        // ACTIONCODE are the fixed 440000 and 1030, transAmt is TXNAMOUNT, transAcc is PAYEECODE,
        // the goods fields and TRANSSEQ are empty, the formatted current time fills both ORDERSEQ
        // and TRADETIME, and remark1 is REMARK1 with REMARK2 empty.
        String reqXmlStr = buildTransferXml(userInfo.getStaffCode(), serPwd, "",
                userInfo.getCustCode(), "440000", "1030", transAmt, transAcc,
                "", "", CommonUtils.formatNowSeconds(), "",
                CommonUtils.formatNowSeconds(), remark1, "");
        // Header code 01_003 matches the WEBSVRCODE written into the body by buildTransferXml.
        String headParams = buildHeader("01_003");
        reqXmlStr = buildSignedXml(reqXmlStr, userInfo);

        String recvData = sendRequest(headParams, reqXmlStr);
        return recvData;
    }

}
