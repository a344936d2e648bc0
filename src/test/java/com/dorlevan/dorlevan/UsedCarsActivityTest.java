/*
 * Checks a dealer's car list. carsOf opens UsedCarsActivity with a dealer id and alias and returns
 * its list once the loads have finished. The tests read rows through row() and cover the
 * formatting of price, mileage and phone, the row picture loading, an empty list for a dealer with
 * no cars, and the three row buttons each starting the right screen with the car's id.
 */
package com.dorlevan.dorlevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UsedCarsActivityTest extends PortalTestCase {

    private static ListView carsOf(String idMember, String alias) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedCarsActivity.class)
                .putExtra("IDMember", idMember).putExtra("Alias", alias);
        UsedCarsActivity activity = Robolectric.buildActivity(UsedCarsActivity.class, intent).setup().get();
        finishLoads();
        // The list comes from the activity's lvUsedCars field rather than from a view lookup.
        return activity.lvUsedCars;
    }

    @Test
    public void listsTheDealersCars() throws Exception {
        View row = row(carsOf("7", "Autos del Valle"), 0);
        // The ad id label is shown in the tvDealer view.
        assertEquals("ID: 101", text(row, R.id.tvDealer));
        assertEquals("$150,000.00 MXN", text(row, R.id.tvPrice));
        assertEquals("Nissan - Versa", text(row, R.id.tvBrand));
        assertEquals("2016", text(row, R.id.tvYear));
        assertEquals("45,001 km", text(row, R.id.tvMiles));
        assertEquals("Autom\u00e1tica", text(row, R.id.tvTransmision));
        assertEquals("55-1234-5678", text(row, R.id.tvTelphone));
        ImageView picture = row.findViewById(R.id.imageViewPath);
        // The row picture is the car's first picture, which the portal sends as Path, and it loads
        // after the row, so the test polls for it.
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void formatsDecimalsAndThreeDigitAreaCodes() throws Exception {
        View jetta = row(carsOf("7", "Autos del Valle"), 1);
        // Decimals are padded to two places, as in ".50", and the grouping and currency follow the
        // same pattern as for whole prices.
        assertEquals("$235,500.50 MXN", text(jetta, R.id.tvPrice));
        assertEquals("30,251 km", text(jetta, R.id.tvMiles));

        View aveo = row(carsOf("12", "Seminuevos Monterrey"), 0);
        // The phone grouping follows the area code: a two-digit code gives 2-4-4 ("55-1234-5678"),
        // and a three-digit code gives 3-3-4.
        assertEquals("811-234-5678", text(aveo, R.id.tvTelphone));
        // The mileage unit follows the car's Metric field, so this car shows "mi" where the first
        // dealer's cars show "km".
        assertEquals("80,250 mi", text(aveo, R.id.tvMiles));
    }

    @Test
    public void dealerWithoutCarsShowsNoRows() throws Exception {
        ListView list = carsOf("15", "Autos Guadalajara");

        // The portal answers success 0 when no car has this ID_Member, and the list must still get
        // an adapter, one with zero rows.
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void pictureAndDetailsOpenTheAdAndQuoteOpensTheForm() throws Exception {
        View row = row(carsOf("7", "Autos del Valle"), 1);

        // opened takes the next started intent from the queue, so each click is checked before the
        // next one.
        row.findViewById(R.id.imageViewPath).performClick();
        assertEquals("102", opened(AdDetailsActivity.class).idAdd);
        // This lets the ad screen's detail and picture loads complete before the next click.
        finishLoads();
        row.findViewById(R.id.buttonDetails).performClick();
        assertEquals("102", opened(AdDetailsActivity.class).idAdd);
        finishLoads();
        row.findViewById(R.id.buttonQuote).performClick();
        assertEquals("102", opened(QuoteActivity.class).IDAd);
    }
}
