/*
 * Builds an XML order request for the UnionPay channel, posts it to the bestpay gateway, parses
 * the XML reply and, on success, starts the UnionPay payment component with the returned AUTHCODE.
 * payWithUnionpay gets its XML from orderXml, using the request id and time from the bundle.
 * rechargeWithUnionpay builds the same XML inline from the order sequence and the current time.
 * Both return null once the component is started, or else a message string. parseUnionpayResult
 * flattens the reply's top-level elements into ContentValues keyed by the same constants.
 */
package com.evlevio.bestpayplugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UnionpayPayment {
    /**
     * Both entry points post to this single endpoint.
     */
    public static final String UNIONPAY_URL = "https://webpaywg.bestpay.com.cn/mobileorderaction.mobile";

    /**
     * Each name serves as a Bundle key, an XML element name and a ContentValues key at once.
     * Changing a value changes all three uses together.
     */
    public static final String MERCHANTID = "MERCHANTID";
    public static final String VERSION = "VERSION";
    public static final String SUBMERCHANTID = "SUBMERCHANTID";
    public static final String ORDERSEQ = "ORDERSEQ";
    public static final String ORDERREQTRANSEQ = "ORDERREQTRANSEQ";
    public static final String ORDERDATE = "ORDERDATE";
    public static final String ORDERAMOUNT = "ORDERAMOUNT";
    public static final String PRODUCTAMOUNT = "PRODUCTAMOUNT";
    public static final String ATTACHAMOUNT = "ATTACHAMOUNT";
    public static final String CURTYPE = "CURTYPE";
    public static final String BACKMERCHANTURL = "BACKMERCHANTURL";
    public static final String ATTACH = "ATTACH";
    public static final String BUSICODE = "BUSICODE";
    public static final String TMNUM = "TMNUM";
    public static final String CUSTOMERID = "CUSTOMERID";
    public static final String PRODUCTID = "PRODUCTID";
    public static final String PRODUCTDESC = "PRODUCTDESC";
    public static final String DIVDETAILS = "DIVDETAILS";
    public static final String ENCODETYPE = "ENCODETYPE";
    public static final String RETNCODE = "RETNCODE";
    public static final String SIGN = "SIGN";
    public static final String UPTRANSEQ = "UPTRANSEQ";
    public static final String TRANDATE = "TRANDATE";
    public static final String TRANTIME = "TRANTIME";
    public static final String UPREQTRANSEQ = "UPREQTRANSEQ";
    public static final String BANKINTERFACE = "BANKINTERFACE";
    public static final String AUTHCODE = "AUTHCODE";
    public static final String TEMINALINFO = "TEMINALINFO";

    /**
     * One formatter shared by all callers, giving a 14-digit timestamp from year to second in the
     * default time zone. SimpleDateFormat is not thread-safe, so every use locks on it.
     */
    private static final SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Passed unchanged as the last argument of UPPayAssistEx.startPay.
     */
    private static final String MODE = "00";

    /**
     * Does blocking network I/O on the calling thread. On the Android main thread the network call
     * throws, and the catch below turns that into the fixed busy message. Returns null once the
     * UnionPay component has been started. Otherwise it returns the gateway's RETNDESC, or the
     * fixed busy message.
     */
    public static String payWithUnionpay(Bundle param, Activity context) {
        // This runs outside the try, so anything orderXml throws, such as an amount conversion
        // failure, reaches the caller.
        String orderXml = orderXml(param, context, "0001");
        BCDebug.logd("union pay request:"+orderXml);

        String result;

        try {
            URL url = new URL(UNIONPAY_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // Only the connect phase is limited, to 16 seconds. No read timeout is set, so reading
            // the reply waits as long as the connection's default allows.
            conn.setConnectTimeout(16000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream outputStream = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            // The body is encoded as UTF-8 to match the charset in the Content-Type header.
            // Closing the stream finishes the body before the reply is requested.
            dos.write(orderXml.getBytes("UTF-8"));
            dos.flush();
            dos.close();

            // HttpURLConnection throws IOException here for HTTP error statuses. The outer catch
            // turns that into the busy message.
            InputStream inptStream = conn.getInputStream();
            ContentValues contentValues;
            // The finally block closes the stream and disconnects even if parsing throws. Parse
            // errors inside parseUnionpayResult are caught there and yield partial or empty values
            // instead.
            try {
                contentValues = parseUnionpayResult(inptStream);
            } finally {
                inptStream.close();
                conn.disconnect();
            }

            // Success only when RETNCODE is exactly "0000". An empty result, for example from an
            // unparseable reply, has a null RETNCODE and takes the error branch. It then returns
            // the busy message, because RETNDESC is null as well.
            if(!"0000".equals(contentValues.getAsString(RETNCODE))){
                result = contentValues.getAsString("RETNDESC");
                if(result == null){
                    result = "系统繁忙，请稍后再试";
                }
            }else{
                // AUTHCODE is passed through even when the reply lacked it, in which case it is
                // null.
                payWithUnionpayComponent(context, contentValues.getAsString(AUTHCODE));
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "系统繁忙，请稍后再试";
        }

        return result;
    }

    /**
     * The {@code <ORDERREQ>} order XML of the bundle's order, amounts in fen, with the given
     * BUSICODE.
     */
    public static String orderXml(Bundle param, Context context, String busiCode) {
        // All three amounts go through the same conversion, but only the order amount is signed.
        int orderAmt = Util.getOrderAmt(param.getString(ORDERAMOUNT));
        int prodAmt = Util.getOrderAmt(param.getString(PRODUCTAMOUNT));
        int attAmt = Util.getOrderAmt(param.getString(ATTACHAMOUNT));

        // The signed values are the same strings written into the MERCHANTID, ORDERREQTRANSEQ,
        // ORDERDATE and ORDERAMOUNT elements below. The date comes from the "ORDERTIME" bundle
        // key, not from ORDERDATE, so both places must change together.
        String mac = Util.getUnionpayPaymentMAC(param.getString(MERCHANTID), param.getString(ORDERREQTRANSEQ), param.getString("ORDERTIME"),
                String.valueOf(orderAmt), param.getString("KEY"));

        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <ORDERREQ>");
        // Values are appended as raw text without XML escaping. A missing bundle key appends
        // "null". ENCODETYPE is fixed at "1", TMNUM and CUSTOMERID both take the bundle's
        // "ACCOUNTID", and SIGN comes last, before the closing root tag.
        sb.append("<").append(MERCHANTID).append(">").append(param.getString(MERCHANTID)).append("</").append(MERCHANTID).append(">")
                .append("<").append(SUBMERCHANTID).append(">").append(param.getString(SUBMERCHANTID)).append("</").append(SUBMERCHANTID).append(">")
                .append("<").append(VERSION).append(">").append(context.getString(R.string.version)).append("</").append(VERSION).append(">")
                .append("<").append(ORDERSEQ).append(">").append(param.getString(ORDERSEQ)).append("</").append(ORDERSEQ).append(">")
                .append("<").append(ORDERREQTRANSEQ).append(">").append(param.getString(ORDERREQTRANSEQ)).append("</").append(ORDERREQTRANSEQ).append(">")
                .append("<").append(ORDERDATE).append(">").append(param.getString("ORDERTIME")).append("</").append(ORDERDATE).append(">")
                .append("<").append(ORDERAMOUNT).append(">").append(String.valueOf(orderAmt)).append("</").append(ORDERAMOUNT).append(">")
                .append("<").append(PRODUCTAMOUNT).append(">").append(String.valueOf(prodAmt)).append("</").append(PRODUCTAMOUNT).append(">")
                .append("<").append(ATTACHAMOUNT).append(">").append(String.valueOf(attAmt)).append("</").append(ATTACHAMOUNT).append(">")
                .append("<").append(CURTYPE).append(">").append(param.getString(CURTYPE)).append("</").append(CURTYPE).append(">")
                .append("<").append(ENCODETYPE).append(">").append("1").append("</").append(ENCODETYPE).append(">")
                .append("<").append(BACKMERCHANTURL).append(">").append(param.getString(BACKMERCHANTURL)).append("</").append(BACKMERCHANTURL).append(">")
                .append("<").append(ATTACH).append(">").append(param.getString(ATTACH)).append("</").append(ATTACH).append(">")
                .append("<").append(BUSICODE).append(">").append(busiCode).append("</").append(BUSICODE).append(">")
                .append("<").append(TMNUM).append(">").append(param.getString("ACCOUNTID")).append("</").append(TMNUM).append(">")
                .append("<").append(CUSTOMERID).append(">").append(param.getString("ACCOUNTID")).append("</").append(CUSTOMERID).append(">")
                .append("<").append(PRODUCTID).append(">").append(param.getString(PRODUCTID)).append("</").append(PRODUCTID).append(">")
                .append("<").append(PRODUCTDESC).append(">").append(param.getString(PRODUCTDESC)).append("</").append(PRODUCTDESC).append(">")
                .append("<").append(DIVDETAILS).append(">").append(param.getString(DIVDETAILS)).append("</").append(DIVDETAILS).append(">")
                .append("<").append(SIGN).append(">").append(mac).append("</").append(SIGN).append(">")
                .append("</ORDERREQ>");
        return sb.toString();
    }

    /**
     * Same request as payWithUnionpay except that ORDERSEQ doubles as ORDERREQTRANSEQ, the order
     * date is the current time, and BUSICODE is "0002". Amount parsing happens outside the try,
     * so a null or non-numeric amount throws to the caller.
     */
    public static String rechargeWithUnionpay(Bundle param, Activity context) {
        // In fen, the same exact yuan-to-fen conversion as payWithUnionpay: "0.53" becomes 53.
        int orderAmt = Util.getOrderAmt(param.getString(ORDERAMOUNT));
        // With a non-numeric or missing amount, the outcome depends on Util.getOrderAmt, which
        // runs before the try block.
        int prodAmt = Util.getOrderAmt(param.getString(PRODUCTAMOUNT));
        int attAmt = Util.getOrderAmt(param.getString(ATTACHAMOUNT));
        // A fresh timestamp per call. It feeds both the MAC and the ORDERDATE element, so the two
        // always carry the same value.
        String date;
        // Locks the shared static formatter so concurrent callers cannot corrupt its internal
        // state.
        synchronized (df) {
            date = df.format(new Date());
        }

        // Signs ORDERSEQ in the request-id position, matching the ORDERREQTRANSEQ element written
        // below. The bundle's ORDERREQTRANSEQ and "ORDERTIME" values are not read in this method.
        String mac = Util.getUnionpayPaymentMAC(param.getString(MERCHANTID), param.getString(ORDERSEQ), date,
                String.valueOf(orderAmt), param.getString("KEY"));

        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <ORDERREQ>");
        // Same element order and fixed values as orderXml, apart from the request id, the date and
        // BUSICODE "0002".
        sb.append("<").append(MERCHANTID).append(">").append(param.getString(MERCHANTID)).append("</").append(MERCHANTID).append(">")
                .append("<").append(SUBMERCHANTID).append(">").append(param.getString(SUBMERCHANTID)).append("</").append(SUBMERCHANTID).append(">")
                .append("<").append(VERSION).append(">").append(context.getString(R.string.version)).append("</").append(VERSION).append(">")
                .append("<").append(ORDERSEQ).append(">").append(param.getString(ORDERSEQ)).append("</").append(ORDERSEQ).append(">")
                .append("<").append(ORDERREQTRANSEQ).append(">").append(param.getString(ORDERSEQ)).append("</").append(ORDERREQTRANSEQ).append(">")
                .append("<").append(ORDERDATE).append(">").append(date).append("</").append(ORDERDATE).append(">")
                .append("<").append(ORDERAMOUNT).append(">").append(String.valueOf(orderAmt)).append("</").append(ORDERAMOUNT).append(">")
                .append("<").append(PRODUCTAMOUNT).append(">").append(String.valueOf(prodAmt)).append("</").append(PRODUCTAMOUNT).append(">")
                .append("<").append(ATTACHAMOUNT).append(">").append(String.valueOf(attAmt)).append("</").append(ATTACHAMOUNT).append(">")
                .append("<").append(CURTYPE).append(">").append(param.getString(CURTYPE)).append("</").append(CURTYPE).append(">")
                .append("<").append(ENCODETYPE).append(">").append("1").append("</").append(ENCODETYPE).append(">")
                .append("<").append(BACKMERCHANTURL).append(">").append(param.getString(BACKMERCHANTURL)).append("</").append(BACKMERCHANTURL).append(">")
                .append("<").append(ATTACH).append(">").append(param.getString(ATTACH)).append("</").append(ATTACH).append(">")
                .append("<").append(BUSICODE).append(">").append("0002").append("</").append(BUSICODE).append(">")
                .append("<").append(TMNUM).append(">").append(param.getString("ACCOUNTID")).append("</").append(TMNUM).append(">")
                .append("<").append(CUSTOMERID).append(">").append(param.getString("ACCOUNTID")).append("</").append(CUSTOMERID).append(">")
                .append("<").append(PRODUCTID).append(">").append(param.getString(PRODUCTID)).append("</").append(PRODUCTID).append(">")
                .append("<").append(PRODUCTDESC).append(">").append(param.getString(PRODUCTDESC)).append("</").append(PRODUCTDESC).append(">")
                .append("<").append(DIVDETAILS).append(">").append(param.getString(DIVDETAILS)).append("</").append(DIVDETAILS).append(">")
                .append("<").append(SIGN).append(">").append(mac).append("</").append(SIGN).append(">")
                .append("</ORDERREQ>");
        BCDebug.logd("union pay request:" + sb.toString());

        String result;

        // The posting, parsing and result rules below repeat those in payWithUnionpay. A change to
        // one path must be made in both.
        try {
            URL url = new URL(UNIONPAY_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            conn.setConnectTimeout(16000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream outputStream = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            dos.write(sb.toString().getBytes("UTF-8"));
            dos.flush();
            dos.close();

            // 接受响应数据
            InputStream inptStream = conn.getInputStream();
            ContentValues contentValues;
            try {
                contentValues = parseUnionpayResult(inptStream);
            } finally {
                inptStream.close();
                conn.disconnect();
            }

            // As in payWithUnionpay, only "0000" counts as success. Any other code, or none,
            // returns RETNDESC or the busy message.
            if(!"0000".equals(contentValues.getAsString(RETNCODE))){
                result = contentValues.getAsString("RETNDESC");
                if(result == null){
                    result = "系统繁忙，请稍后再试";
                }
            }else{
                payWithUnionpayComponent(context, contentValues.getAsString(AUTHCODE));
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "系统繁忙，请稍后再试";
        }

        return result;
    }

    /**
     * TargetApi only silences lint for calls newer than the minimum SDK, up to API level 8. It
     * adds no runtime check.
     */
    @TargetApi(8)
    public static ContentValues parseUnionpayResult(InputStream is) {
        // Returned even when parsing fails. Parsing completes before any value is stored, so a
        // failed parse gives the caller an empty set.
        ContentValues contentValues = new ContentValues();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            try {
                // Rejects documents that contain a DOCTYPE declaration. A parser that does not
                // recognise this feature throws ParserConfigurationException, which is ignored, so
                // parsing continues without the restriction.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(is);

            Element root = dom.getDocumentElement();
            // Only direct children of the root are read. Text nodes between elements have names
            // such as "#text", which match no key and are skipped.
            NodeList items = root.getChildNodes();
            int length = items.getLength();
            for (int i = 0; i < length; i++) {
                Node item = items.item(i);
                String nodeName = item.getNodeName();
                // Every child is logged with its text, whether or not it is kept.
                BCDebug.logd("union pay result:"+nodeName+":"+item.getTextContent());

                // Each recognised element is stored under its own name. If a name repeats, the
                // last occurrence overwrites the earlier ones, and unrecognised names are dropped.
                if (nodeName.equals(UPTRANSEQ))
                    contentValues.put(UPTRANSEQ, item.getTextContent());
                if (nodeName.equals(TRANDATE))
                    contentValues.put(TRANDATE, item.getTextContent());
                if (nodeName.equals("RETNDESC"))
                    contentValues.put("RETNDESC", item.getTextContent());
                if (nodeName.equals(TRANTIME))
                    contentValues.put(TRANTIME, item.getTextContent());
                if (nodeName.equals(RETNCODE))
                    contentValues.put(RETNCODE, item.getTextContent());
                if (nodeName.equals(ORDERREQTRANSEQ))
                    contentValues.put(ORDERREQTRANSEQ, item.getTextContent());
                if (nodeName.equals(ORDERSEQ))
                    contentValues.put(ORDERSEQ, item.getTextContent());
                if (nodeName.equals(SIGN))
                    contentValues.put(SIGN, item.getTextContent());
                if (nodeName.equals(UPREQTRANSEQ))
                    contentValues.put(UPREQTRANSEQ, item.getTextContent());
                if (nodeName.equals(BANKINTERFACE))
                    contentValues.put(BANKINTERFACE, item.getTextContent());
                if (nodeName.equals(AUTHCODE))
                    contentValues.put(AUTHCODE, item.getTextContent());
                if (nodeName.equals(TEMINALINFO))
                    contentValues.put(TEMINALINFO, item.getTextContent());
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentValues;
    }


    /**
     * Hands the gateway's AUTHCODE to UPPayAssistEx.startPay with null second and third arguments
     * and MODE. The payment outcome is not returned from this method.
     */
    public static void payWithUnionpayComponent(Activity activity, String authCode) {
        int ret = UPPayAssistEx.startPay(activity, null, null, authCode, MODE);
        // A return of -1 triggers installUPPayPlugin. Every other return value is ignored.
        if (ret == -1) {
            // 没有安装插件的情况
            UPPayAssistEx.installUPPayPlugin(activity);
        }
    }
}
