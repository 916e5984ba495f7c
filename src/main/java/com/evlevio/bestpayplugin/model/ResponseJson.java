/*
 * Carries an error code and message as two private strings, each null until its setter stores the
 * given value unchanged.
 */
package com.evlevio.bestpayplugin.model;

public class ResponseJson<T> { 

    private String ERRORCODE; 
    private String ERRORMSG; 

    public String getERRORCODE() { 
        return ERRORCODE; 
    } 

    public String getERRORMSG() { 
        return ERRORMSG; 
    } 

    public void setERRORCODE(String errorCode) { 
        ERRORCODE = errorCode; 
    } 

    public void setERRORMSG(String errorMsg) { 
        ERRORMSG = errorMsg; 
    } 

}
