/*
 * Robolectric test that the top-up hub's card list shows the bank logo of a bound card. It starts
 * Gateway once for the class, then uses RechargeMainActivityTest helpers to build the hub and find
 * the position of the card with bank code POST.
 */
package com.evlevio.bestpayplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.evlevio.gateway.Gateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BestpayClientApplicationTest {
    @BeforeClass
    public static void startGateway() {
        Gateway.start();
    }

    @Test
    public void theTopUpHubShowsTheIconOfTheBoundCardsBank() {
        RechargeMainActivity hub = RechargeMainActivityTest.hub();
        int postCard = RechargeMainActivityTest.boundCard(hub, "POST");
        // A null convertView makes the adapter build a fresh row for that position.
        ImageView logo = (ImageView) hub.cardListView.getAdapter().getView(postCard, null, hub.cardListView)
                .findViewById(R.id.bank_logo_image);
        // Compares the resource the logo drawable was created from, not the pixels.
        assertEquals(R.drawable.bank_post, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
