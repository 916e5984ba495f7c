package com.evlevio.bestpayplugin.model;

import org.a.a.d_2;
import org.a.a.o;

/**
 * 存储查询商户支持银行列表的返回信息
 */
@o(a = "RESULT")
public class MerchantInfo {
    @d_2(a = "RETURNCODE", c = false)
    private String returnCode;      //返回码

    @d_2(a = "DESCRIPTION", c = false)
    private String description;     //返回码描述信息
    /**
     * MD5摘要信息
     */
    @d_2(a = "COMMINFOSIGN", c = false)
    private String comminfosign;
    /**
     * Stored as received; this class neither computes nor checks the digest.
     */
    public String getComminfosign() {
        return comminfosign;
    }
    public String getDescription() {
        return description;
    }

    /**
     * A String here, unlike Integral's int return code, so compare it as text.
     */
    public String getReturnCode() {
        return returnCode;
    }


    public void setComminfosign(String comminfosign) {
        this.comminfosign = comminfosign;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }


}
