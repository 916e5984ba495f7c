/*
 * Holds eight string values, including an error code and message, in private upper-case fields
 * with one getter and setter each that pass values through unchanged. Each field starts as null,
 * and toString prints all eight, showing unset ones as the word null.
 */
package com.evlevio.bestpayplugin.model;

public class QueryOpenTyb { 
    private String OPERASTATUS; 
    private String BANKCODE; 
    private String BANKN; 
    private String MERCHANTPROCID; 
    private String SIG; 
    private String ISREFEREE; 
    private String ERRORCODE; 
    private String ERRORMSG;

    /**
     * Under JavaBeans naming, getBANKCODE yields the property name BANKCODE, not bANKCODE, because
     * a name whose first two letters are upper case keeps its case, so the property names match
     * the field names.
     */
    public String getBANKCODE() { 
        return BANKCODE; 
    }

    public String getBANKN() { 
        return BANKN; 
    }

    public String getERRORCODE() { 
        return ERRORCODE; 
    }

    public String getERRORMSG() { 
        return ERRORMSG; 
    }

    public String getISREFEREE() { 
        return ISREFEREE; 
    }

    public String getMERCHANTPROCID() { 
        return MERCHANTPROCID; 
    }

    public String getOPERASTATUS() { 
        return OPERASTATUS; 
    }

    public String getSIG() { 
        return SIG; 
    }

    /**
     * The parameter is camel case while the field is upper case; because the names differ, the
     * bare assignment reaches the field without a this qualifier.
     */
    public void setBANKCODE(String bankCode) { 
        BANKCODE = bankCode; 
    }

    public void setBANKN(String bankN) { 
        BANKN = bankN; 
    }

    public void setERRORCODE(String errorCode) { 
        ERRORCODE = errorCode; 
    }

    public void setERRORMSG(String errorMsg) { 
        ERRORMSG = errorMsg; 
    }

    public void setISREFEREE(String isReferee) { 
        ISREFEREE = isReferee; 
    }

    public void setMERCHANTPROCID(String merchantProcId) { 
        MERCHANTPROCID = merchantProcId; 
    }

    public void setOPERASTATUS(String operaStatus) { 
        OPERASTATUS = operaStatus; 
    }

    public void setSIG(String sig) { 
        SIG = sig; 
    }

    @Override 
    public String toString() { 
        return "QueryOpenTyb [OPERASTATUS=" + OPERASTATUS + ", BANKCODE=" 
                + BANKCODE + ", BANKN=" + BANKN + ", MERCHANTPROCID=" 
                + MERCHANTPROCID + ", SIG=" + SIG + ", ISREFEREE=" + ISREFEREE 
                + ", ERRORCODE=" + ERRORCODE + ", ERRORMSG=" + ERRORMSG + "]"; 
    } 
}
