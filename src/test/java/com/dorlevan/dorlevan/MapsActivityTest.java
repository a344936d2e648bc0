package com.dorlevan.dorlevan;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapsActivityTest extends PortalTestCase {

    @Test
    public void showsOneMarkerPerDealer() throws Exception {
        // finishLoads lets the dealer request complete, and the looper idling also runs the
        // callback that getMapAsync posts to the main thread.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        finishLoads();

        ViewGroup markers = markers(activity);
        assertEquals(3, markers.getChildCount());
        assertEquals("Autos del Valle: 2 Veh\u00edculos Disponibles, presiona para verlos \nID=7",
                ((TextView) markers.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingAMarkerOpensThatDealersCars() throws Exception {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        finishLoads();

        // A click on the second line calls the info-window listener that the activity registered,
        // as a tap on that marker would.
        markers(activity).getChildAt(1).performClick();

        UsedCarsActivity usedCars = opened(UsedCarsActivity.class);
        assertEquals("12", usedCars.idMember);
        assertEquals("Seminuevos Monterrey", usedCars.alias);
        // This lets the opened used-cars screen finish its own request while the portal is still
        // running.
        finishLoads();
    }

    @Test
    public void replyWithoutDealersLeavesTheMapEmpty() throws Exception {
        Path data = Files.createTempDirectory("portal");
        // The data file has empty arrays, so the index endpoint has no dealers and answers success
        // 0 with "No hay agencias".
        Files.write(data.resolve("portal.json"), "{\"dealers\":[],\"cars\":[]}".getBytes(StandardCharsets.UTF_8));
        portal.stop();
        // start also moves the proxy to the new server's port.
        portal = start(data);

        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        finishLoads();

        assertEquals(0, markers(activity).getChildCount());
    }

    @Test
    public void replyThatIsNotJsonLeavesTheMapEmpty() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets a 200 reply with an HTML body, so the request succeeds but its reply
        // cannot be parsed as JSON.
        server.createContext("/", exchange -> {
            byte[] body = "<html>Error</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        proxyTo(server.getAddress().getPort());
        try {
            MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
            finishLoads();

            assertEquals(0, markers(activity).getChildCount());
        } finally {
            // This stops the server in finally so that it closes even when the assertion fails; a
            // delay of 0 stops it at once.
            server.stop(0);
        }
    }
}
