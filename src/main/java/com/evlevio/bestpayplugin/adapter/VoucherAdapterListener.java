package com.evlevio.bestpayplugin.adapter;

import com.evlevio.bestpayplugin.model.PersonAvaliableVoucher;

import java.util.List;

/**
 * Told by VoucherListAdapter each time a voucher is chosen or unchosen.
 */
public interface VoucherAdapterListener {
    void onVoucherChecked(List<PersonAvaliableVoucher> vouchers);
}
