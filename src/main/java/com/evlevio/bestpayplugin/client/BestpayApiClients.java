/*
 * Builds one Retrofit RestAdapter against the gateway address and gives out a typed client for
 * each gateway interface. Every getter goes through create on that shared adapter, so all clients
 * share its endpoint and converter. The nested converter chooses the reply format by the requested
 * type: raw text for String, Simple XML for classes that carry XML annotations, and Gson JSON for
 * everything else. String request bodies go out as UTF-8 XML text.
 */
package com.evlevio.bestpayplugin.client;

import com.google.gson.Gson;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * 网关接口客户端：一个 RestAdapter，按接口取得各个客户端.
 */
public final class BestpayApiClients {

    /**
     * 网关地址，与各支付类的网关地址相同，不以 "/" 结尾.
     */
    public static String payUrl = "https://webpaywg.bestpay.com.cn";

    /**
     * Made lazily by getInstance and then kept in this static field.
     */
    private static BestpayApiClients instance;

    /**
     * payUrl is read only here, when the single instance is built. Assigning payUrl after the
     * first getInstance call does not change where this adapter sends requests.
     */
    private final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(payUrl)
            .setConverter(new ReplyConverter()).build();

    /**
     * Synchronized, so two threads calling at once cannot build two adapters.
     */
    public static synchronized BestpayApiClients getInstance() {
        if (instance == null) {
            instance = new BestpayApiClients();
        }
        return instance;
    }

    <T> T create(Class<T> service) {
        // Asks the shared adapter for an implementation of the given interface; the interface's
        // annotations decide each path and body.
        return restAdapter.create(service);
    }

    public ApiClient$BestpayAccountClient getBestpayAccountClient() {
        return create(ApiClient$BestpayAccountClient.class);
    }

    public ApiClient$QueryBankListByBusitypeClient getQueryBankListByBusitypeClient() {
        return create(ApiClient$QueryBankListByBusitypeClient.class);
    }

    public ApiClient$MerchantInfoClient getMerchantInfoClient() {
        return create(ApiClient$MerchantInfoClient.class);
    }

    public ApiClient$CardInfoClient getCardInfoClient() {
        return create(ApiClient$CardInfoClient.class);
    }

    public ApiClient$BindCardClient getBindCardClient() {
        return create(ApiClient$BindCardClient.class);
    }

    public ApiClient$GetCodeClient getGetCodeClient() {
        return create(ApiClient$GetCodeClient.class);
    }

    public ApiClient$ValidateClient getValidateClient() {
        return create(ApiClient$ValidateClient.class);
    }

    public ApiClient$QuickPayClient getQuickPayClient() {
        return create(ApiClient$QuickPayClient.class);
    }

    public ApiClient$LimitTipsClient getLimitTipsClient() {
        return create(ApiClient$LimitTipsClient.class);
    }

    public ApiClient$QueryCusetomerInfo getQueryCustomerInfoClient() {
        return create(ApiClient$QueryCusetomerInfo.class);
    }

    public ApiClient$QueryIntegralClient getQueryIntegralClient() {
        return create(ApiClient$QueryIntegralClient.class);
    }

    public ApiClient$IntegralQueryCustomerInfo getIntegralQueryCustomerInfoClient() {
        return create(ApiClient$IntegralQueryCustomerInfo.class);
    }

    public ApiClient$QueryOrderClient getQueryOrderClient() {
        return create(ApiClient$QueryOrderClient.class);
    }

    public ApiClient$UnionPayClient getUnionPayClient() {
        return create(ApiClient$UnionPayClient.class);
    }

    public ApiClient$WingPaymentCardPayClient getWingPaymentCardPayClient() {
        return create(ApiClient$WingPaymentCardPayClient.class);
    }

    public ApiClient$WingPaymentCardPwdVerifyClient getWingPaymentCardPwdVerifyClient() {
        return create(ApiClient$WingPaymentCardPwdVerifyClient.class);
    }

    public ApiClient$BasetPayResultCliet getBasetPayResultClient() {
        return create(ApiClient$BasetPayResultCliet.class);
    }

    public ApiClient$CheckIntegralCodeClient getCheckIntegralCodeClient() {
        return create(ApiClient$CheckIntegralCodeClient.class);
    }

    public ApiClient$IntegralCodeClient getIntegralCodeClient() {
        return create(ApiClient$IntegralCodeClient.class);
    }

    public ApiClient$PayVerifyCodeClient getPayVerifyCodeClient() {
        return create(ApiClient$PayVerifyCodeClient.class);
    }

    public ApiClient$QueryOpenTYBClient getQueryOpenTYBClient() {
        return create(ApiClient$QueryOpenTYBClient.class);
    }

    public ApiClient$OpenTYBClient getOpenTYBClient() {
        return create(ApiClient$OpenTYBClient.class);
    }

    public ApiClient$OrderActionClient getOrderActionClient() {
        return create(ApiClient$OrderActionClient.class);
    }

    public ApiClient$OrderdoClient getOrderdoClient() {
        return create(ApiClient$OrderdoClient.class);
    }

    public ApiClient$RechargeClient getRechargeClient() {
        return create(ApiClient$RechargeClient.class);
    }

    public ApiClient$GetBankCardList getGetBankCardListClient() {
        return create(ApiClient$GetBankCardList.class);
    }

    public ApiClient$IntegralPayClient integraService() {
        return create(ApiClient$IntegralPayClient.class);
    }

    /**
     * Returns the same interface type as getQuickPayClient, through the same adapter.
     */
    public ApiClient$QuickPayClient payService() {
        return create(ApiClient$QuickPayClient.class);
    }

    public ApiClient$BindNewCardClient bindCardService() {
        return create(ApiClient$BindNewCardClient.class);
    }

    /**
     * String 回复按原文返回，Simple XML 注解的类由 Persister 读取，其余按 JSON；String 请求体原样发送.
     */
    private static final class ReplyConverter implements Converter {
        /**
         * Handles every type that the checks in fromBody and toBody do not claim, in both
         * directions.
         */
        private final GsonConverter gsonConverter = new GsonConverter(new Gson());
        private final Persister persister = new Persister();

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            try {
                if (type == String.class) {
                    return readText(body);
                }
                // Only plain classes are tested. A parameterized type such as
                // ResponseJson<OpenTyb> is not a Class, so it goes to Gson.
                if (type instanceof Class && isXml((Class<?>) type)) {
                    // Non-strict read: reply elements with no matching field are skipped instead
                    // of failing the parse.
                    return persister.read((Class<?>) type, body.in(), false);
                }
            } catch (Exception e) {
                // Read and parse errors from the text and XML paths reach the Retrofit callback as
                // ConversionException. The Gson call below sits outside this try and raises its
                // own.
                throw new ConversionException(e);
            }
            return gsonConverter.fromBody(body, type);
        }

        @Override
        public TypedOutput toBody(Object object) {
            // A string request goes out verbatim as UTF-8 bytes marked text/xml; any other object
            // becomes JSON.
            if (object instanceof String) {
                return new TypedByteArray("text/xml; charset=UTF-8", ((String) object).getBytes(
                        Charset.forName("UTF-8")));
            }
            return gsonConverter.toBody(object);
        }

        /**
         * Copies the whole stream in 4096-byte chunks until read returns -1 at the end.
         */
        private static String readText(TypedInput body) throws Exception {
            InputStream in = body.in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The charset comes from the reply's content type, else UTF-8; for example, text/xml;
            // charset=GBK decodes as GBK.
            return new String(out.toByteArray(), MimeUtil.parseCharset(body.mimeType(), "UTF-8"));
        }

        private static boolean isXml(Class<?> cls) {
            // Walks the class and its superclasses up to Object, so a subclass without its own
            // annotation still counts as XML when an ancestor carries one.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                if (c.isAnnotationPresent(Root.class)) {
                    return true;
                }
                // Each class's declared fields are checked, private ones included, and one
                // @Element field is enough. For example, IntegraCheckCodeResult has no @Root, but
                // its @Element field makes it XML.
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Element.class)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
