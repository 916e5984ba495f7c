/*
 * Rebuilds the activity's buffer on every check change. Each voucher whose status is true adds its
 * number, with commas in between, so A1 and C3 checked and B2 unchecked give "A1,C3".
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.adapter.VoucherAdapterListener;
import com.evlevio.bestpayplugin.model.PersonAvaliableVoucher;

import java.util.List;

/**
 * Keeps the numbers of the chosen vouchers in the activity's buffer, separated by ','.
 */
final class VoucherAdapterClickListener implements VoucherAdapterListener {
    final VoucherListActivity activity;

    VoucherAdapterClickListener(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoucherChecked(List<PersonAvaliableVoucher> vouchers) {
        // A fresh buffer each time drops vouchers that were unchecked; an empty list leaves it
        // empty.
        activity.buffer = new StringBuffer();
        for (PersonAvaliableVoucher voucher : vouchers) {
            if (voucher.getStatus()) {
                if (activity.buffer.length() > 0) {
                    activity.buffer.append(',');
                }
                activity.buffer.append(voucher.getVoucherNo());
            }
        }
    }
}
