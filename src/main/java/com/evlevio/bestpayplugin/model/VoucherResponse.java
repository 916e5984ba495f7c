/*
 * Groups two boolean flags, an error code and a list of PersonAvaliableVoucher records as public
 * fields, with accessors that only read or write those fields.
 */
package com.evlevio.bestpayplugin.model;

import java.util.List;

public class VoucherResponse{
    public boolean success;

    public String errorCode;

    public boolean payStatus;

    /**
     * Holds the very list passed to setResult, not a copy, so later changes to that list show
     * here; it stays null until set.
     */
    public List<PersonAvaliableVoucher> result;

    public String getErrorCode() {
        return errorCode;
    }

    public List<PersonAvaliableVoucher> getResult() {
        return result;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    public void setResult(List<PersonAvaliableVoucher> result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // result is printed through the list's own toString, which calls each voucher's toString;
        // a null list prints as null.
        return "VoucherResponse [success=" + success + ", errorCode=" + errorCode
                + ", payStatus=" + payStatus + ", result=" + result + "]";
    }
}
