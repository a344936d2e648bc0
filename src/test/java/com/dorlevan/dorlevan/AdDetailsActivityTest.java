/*
 * Checks the ad-details screen against the portal replacement that PortalTestCase starts. Each
 * test opens the activity with an ad id in its intent, lets its loads finish, and then reads the
 * list's first row and the picture pager. The tests cover a known ad with two pictures, the quote
 * button passing the ad's id to the form, and an id that matches no car, which must leave both
 * adapters set but empty.
 */
package com.dorlevan.dorlevan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdDetailsActivityTest extends PortalTestCase {

    private AdDetailsActivity ad(String idAdd) throws Exception {
        // The id travels as the "IDAdd" extra of the intent that the activity is built with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDetailsActivity.class).putExtra("IDAdd", idAdd);
        AdDetailsActivity activity = Robolectric.buildActivity(AdDetailsActivity.class, intent).setup().get();
        // This must follow setup: the reads below would find empty views if the background loads
        // had not run and been delivered to the main looper.
        finishLoads();
        return activity;
    }

    @Test
    public void showsTheAdAndItsPictures() throws Exception {
        AdDetailsActivity activity = ad("101");
        // The values expected below are the formatted portal data, e.g. the price with thousands
        // separators, two decimals and its currency ("$150,000.00 MXN"), and the mileage with a
        // separator and its unit.
        View row = row(activity.findViewById(R.id.lvUsedCarsDetails), 0);
        assertEquals("Agencia:Autos del Valle", text(row, R.id.tvDealerDetails));
        assertEquals("ID: 101", text(row, R.id.tvIDAdDetails));
        assertEquals("$150,000.00 MXN", text(row, R.id.tvPriceDetails));
        assertEquals("Nissan - Versa", text(row, R.id.tvBrandDetails));
        assertEquals("2016", text(row, R.id.tvYearDetails));
        assertEquals("45,001 km", text(row, R.id.tvMilesDetails));
        assertEquals("Autom\u00e1tica", text(row, R.id.tvTransmisionDetails));
        assertEquals("\u00danico due\u00f1o, servicios de agencia.", text(row, R.id.tvDescriptionDetails));
        assertEquals("55-1234-5678", text(row, R.id.tvTelphoneDetails));

        ViewPager pager = activity.findViewById(R.id.viewPageAndroid);
        // Two pages are expected because the pictures endpoint answers with one post per entry of
        // the car's Pictures list.
        assertEquals(2, pager.getAdapter().getCount());
        // The images arrive after the adapter is set, so the test runs the looper until both pages
        // exist and each holds a drawable.
        waitFor(() -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
    }

    @Test
    public void quoteButtonOpensTheFormForTheAd() throws Exception {
        row(ad("201").findViewById(R.id.lvUsedCarsDetails), 0).findViewById(R.id.buttonQuoteDetails).performClick();

        // opened checks that the next started intent targets QuoteActivity and builds it, so IDAd
        // is what the form took from that intent.
        assertEquals("201", opened(QuoteActivity.class).IDAd);
    }

    @Test
    public void unknownAdShowsNoRowsAndNoPictures() throws Exception {
        AdDetailsActivity activity = ad("999");

        // For an unknown id the portal answers success 0 with a message and no posts, and the
        // activity must still set an adapter, because getAdapter is called here without a null
        // check.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvUsedCarsDetails)).getAdapter().getCount());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPageAndroid)).getAdapter().getCount());
    }
}
