/*
 * Binds each voucher to a recycled row, and a row click finds its voucher again through the row's
 * tag. Choices live in the status flags of the vouchers inside the list passed in, so the caller's
 * list shows them too. After each toggle the total is recomputed from the whole list, the rows are
 * redrawn and the listener receives that same list.
 */
package com.evlevio.bestpayplugin.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.PersonAvaliableVoucher;
import com.evlevio.common.image.InputUtils;

import java.util.List;

/**
 * 代金劵列表适配器. A tap on an enabled voucher chooses or unchooses it (its status flag); the
 * total of the chosen vouchers' available balances is shown in the total view. The order
 * extras are not read here.
 */
public final class VoucherListAdapter extends BaseAdapter implements View.OnClickListener {
    private final List<PersonAvaliableVoucher> vouchers;
    private final TextView totalView;
    private final LayoutInflater inflater;
    private VoucherAdapterListener listener;

    /**
     * The total is shown at once, so vouchers already flagged on arrival count from the start.
     */
    public VoucherListAdapter(Activity activity, List<PersonAvaliableVoucher> vouchers, Bundle args, TextView totalView) {
        this.vouchers = vouchers;
        this.totalView = totalView;
        this.inflater = LayoutInflater.from(activity);
        showTotal();
    }

    public final void setListener(VoucherAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return vouchers.size();
    }

    @Override
    public final Object getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every field below is set on each call; otherwise a reused row would
        // keep another voucher's data.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.voucher_item, parent, false);
        PersonAvaliableVoucher voucher = vouchers.get(position);
        ((TextView) view.findViewById(R.id.voucher_name)).setText(voucher.getVoucherName());
        ((TextView) view.findViewById(R.id.voucher_value)).setText(voucher.getAvailableBalance());
        ((TextView) view.findViewById(R.id.voucher_expire)).setText(voucher.getExpireDatetime());
        ((CheckBox) view.findViewById(R.id.voucher_checked)).setChecked(voucher.getStatus());
        view.setEnabled(voucher.getEnable());
        // onClick reads the voucher of the tapped row from this tag.
        view.setTag(voucher);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        PersonAvaliableVoucher voucher = (PersonAvaliableVoucher) view.getTag();
        // Clicks on disabled vouchers change neither the status nor the total.
        if (!voucher.getEnable()) {
            return;
        }
        voucher.setStatus(!voucher.getStatus());
        // The total and the redraw come first, so the check boxes and the total agree before the
        // listener is told. The listener gets the full list, not just the changed voucher.
        showTotal();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onVoucherChecked(vouchers);
        }
    }

    private void showTotal() {
        double total = 0;
        for (PersonAvaliableVoucher voucher : vouchers) {
            if (voucher.getStatus()) {
                // Balances are decimal strings: with "10.5" and "2" both chosen the total is 12.5
                // before formatting. A balance that is not a number throws NumberFormatException.
                total += Double.parseDouble(voucher.getAvailableBalance());
            }
        }
        totalView.setText(String.format("合计：%s元", InputUtils.formatAmount(total)));
    }
}
