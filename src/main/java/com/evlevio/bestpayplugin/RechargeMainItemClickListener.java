package com.evlevio.bestpayplugin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evlevio.bestpayplugin.activity.RechargeActivity_;
import com.evlevio.bestpayplugin.activity.RechargeBankCardFastActivity_;
import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.BindCard;

final class RechargeMainItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final RechargeMainActivity activity;

    RechargeMainItemClickListener(RechargeMainActivity a) {
        activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent();
        switch (activity.pageState) {
            case 11:
                BindCard bindCard = activity.bindCardList.get(i);
                bindCard.decode("CARD_DECODE_KEY_PLACEHOLDER");
                activity.params.putString("RECHARGE_TYPE", "shortcutRecharge");
                activity.params.putSerializable("RECHARGE_ITEM", bindCard);
                activity.params.putString("isShortRecharge", "150401");
                intent.setClass(activity, RechargeActivity_.class);
                intent.putExtras(activity.params);
                activity.startActivityForResult(intent, 0x101);
                break;
            case 12:

                BankCardListItem bankCardListItem = (BankCardListItem) activity.bankCardList.get(i);
                activity.params.putSerializable("BANK_LIST_ITEM", bankCardListItem);
                activity.params.putStringArrayList("BIND_LIST", activity.stringList);
                intent.setClass(activity, RechargeBankCardFastActivity_.class);
                intent.putExtras(activity.params);
                activity.params.putString("isShortRecharge", "150401");

                activity.startActivityForResult(intent, 0x101);
                break;

            default:
                break;
        }
    }
}
