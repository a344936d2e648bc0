/*
 * Drives the quote form. filledForm types a name, a phone, an email and a message that has an
 * accented character and an ampersand, and each test then ticks or leaves the terms box and clicks
 * send. The portal replacement records every accepted quote in portal.quotes, so the tests check
 * what reached the server side. A valid quote arrives with all six fields and closes the form.
 * Unaccepted terms or an ad id that matches no car send or keep nothing, and the form stays open
 * with a toast.
 */
package com.dorlevan.dorlevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class QuoteActivityTest extends PortalTestCase {

    private static QuoteActivity filledForm(String idAd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteActivity.class).putExtra("IDAdd", idAd);
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.quoteName)).setText("Ana L\u00f3pez");
        ((EditText) activity.findViewById(R.id.quoteTelephone)).setText("5587654321");
        ((EditText) activity.findViewById(R.id.quoteEmail)).setText("ana@correo.example");
        ((EditText) activity.findViewById(R.id.quoteMessage)).setText("\u00bfSigue disponible? & precio final");
        return activity;
    }

    @Test
    public void sendsTheQuoteAndCloses() throws Exception {
        QuoteActivity activity = filledForm("101");
        CheckBox terms = activity.findViewById(R.id.quoteTerms);
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        // The terms text must carry a link span, and links[0] is the first URLSpan over the whole
        // text.
        assertEquals("http://dealer-portal.example/terms-and-conditions.php", links[0].getURL());

        terms.setChecked(true);
        activity.findViewById(R.id.quoteSend).performClick();
        // finishLoads waits for the send and for its reply to reach the main looper before the
        // asserts.
        finishLoads();

        Map<String, String> expected = new HashMap<>();
        expected.put("IDAd", "101");
        expected.put("Name", "Ana L\u00f3pez");
        expected.put("Tel", "5587654321");
        expected.put("Email", "ana@correo.example");
        expected.put("Msg", "\u00bfSigue disponible? & precio final");
        // The test never sets a contact method, so the form is expected to send "Teléfono" for
        // Method by itself.
        expected.put("Method", "Tel\u00e9fono");
        // Exactly one quote: a second send of the same form would fail here.
        assertEquals(1, portal.quotes.size());
        assertEquals(expected, portal.quotes.get(0));
        // A successful reply must close the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheTermsNothingIsSent() throws Exception {
        QuoteActivity activity = filledForm("101");

        activity.findViewById(R.id.quoteSend).performClick();
        finishLoads();

        // Without the terms box ticked, the click only shows this toast, and no request reaches
        // the portal.
        assertEquals("Debes aceptar los terminos y condiciones", ShadowToast.getTextOfLatestToast());
        assertTrue(portal.quotes.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedQuoteKeepsTheFormOpen() throws Exception {
        // The portal keeps a quote only when IDAd matches a car's _id; otherwise it answers
        // success 0 with "Anuncio no encontrado".
        QuoteActivity activity = filledForm("999");
        ((CheckBox) activity.findViewById(R.id.quoteTerms)).setChecked(true);

        activity.findViewById(R.id.quoteSend).performClick();
        finishLoads();

        // A refused reply gives this toast, and the form stays open for another try.
        assertEquals("No se pudo enviar la cotizacion", ShadowToast.getTextOfLatestToast());
        assertTrue(portal.quotes.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
