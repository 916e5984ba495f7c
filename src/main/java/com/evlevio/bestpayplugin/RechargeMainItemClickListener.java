/*
 * Item-click handler for the list in RechargeMainActivity, choosing the next recharge screen from
 * mode. In mode 11 the tapped position indexes bindCards, and the decoded card goes to
 * RechargeActivity_ with RECHARGE_TYPE and isShortRecharge. In mode 12 the position indexes
 * bankCardItems, and that item goes to RechargeBankCardFastActivity_ along with pendingItems under
 * BIND_LIST. Any other mode ignores the tap.
 */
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
        // The position must lie within the list for the current mode, or get throws
        // IndexOutOfBoundsException.
        switch (activity.mode) {
            case 11:
                BindCard bindCard = activity.bindCards.get(i);
                bindCard.decode("CARD_DECODE_KEY_PLACEHOLDER");
                activity.extras.putString("RECHARGE_TYPE", "shortcutRecharge");
                activity.extras.putSerializable("RECHARGE_ITEM", bindCard);
                activity.extras.putString("isShortRecharge", "150401");
                intent.setClass(activity, RechargeActivity_.class);
                intent.putExtras(activity.extras);
                activity.startActivityForResult(intent, 0x101);
                break;
            case 12:

                BankCardListItem bankCardListItem = activity.bankCardItems.get(i);
                // The shared extras are changed in place, so keys from an earlier tap, such as
                // RECHARGE_ITEM, are still in the bundle passed here.
                activity.extras.putSerializable("BANK_LIST_ITEM", bankCardListItem);
                activity.extras.putStringArrayList("BIND_LIST", activity.pendingItems);
                activity.extras.putString("isShortRecharge", "150401");
                intent.setClass(activity, RechargeBankCardFastActivity_.class);
                intent.putExtras(activity.extras);

                activity.startActivityForResult(intent, 0x101);
                break;

            default:
                break;
        }
    }
}
