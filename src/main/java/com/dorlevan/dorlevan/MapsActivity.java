/*
 * Shows car dealers as markers on a Google map and opens a dealer's used-car list when a marker's
 * info window is tapped. onCreate starts LoadDealers, whose background step posts to the dealer
 * endpoint and fills mDealerList with one map per dealer. Only after that finishes does
 * onPostExecute request the map, so onMapReady runs with the list already built. Each marker
 * carries the dealer id at the end of its snippet; the info-window listener parses it back out and
 * passes it, with the alias, to UsedCarsActivity.
 */
package com.dorlevan.dorlevan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback  {


    JSONParser jsonParser = new JSONParser();

    private GoogleMap mMap;

    /**
     * Built on the background thread in updateJSONdataDealerList and read on the main thread in
     * onMapReady; each load replaces the list rather than clearing it.
     */
    private ArrayList<HashMap<String, String>> mDealerList;

    private static final String URL_LIST_DEALERS = "http://dealer-portal.example/mobile_index.php";

    private static final String TAG_ID = "ID_Member";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_POSTS = "posts";
    private static final String TAG_ADS = "Ads";
    private static final String TAG_LATITUDE = "Latitude";
    private static final String TAG_LONGITUDE = "Longitude";
    private static final String TAG_ALIAS = "Alias";
    private static final String TAG_SUCCESS = "success";


    String ID_Member;
    String Ads;
    String Latitude;
    String Longitude;

    private JSONArray jDealers = null;
    /**
     * Result flag from the last response; only a value of 1 lets the posts be copied into
     * mDealerList.
     */
    int jSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        getDealers();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // ***Se centra en Mexico
        LatLng mexico = new LatLng(19.404564, -99.127101);

        mMap.moveCamera(CameraUpdateFactory.newLatLng(mexico));     //Center camera
        mMap.animateCamera(CameraUpdateFactory.zoomTo(5));

        //Add a marker for each Dealer
        for (int i = 0; i < mDealerList.size(); i++) {

            String ID = mDealerList.get(i).get(TAG_ID);
            String Ads = mDealerList.get(i).get(TAG_ADS);
            String Lat = mDealerList.get(i).get(TAG_LATITUDE);
            String Lon = mDealerList.get(i).get(TAG_LONGITUDE);
            String Alias = mDealerList.get(i).get(TAG_ALIAS);


            //Parse String to LatLong
            LatLng dealer = new LatLng(Float.valueOf(Lat), Float.valueOf(Lon));
            // The snippet ends with a line break, ID= and the dealer id, for example 12 Vehículos
            // ... ID=34, and the click handler depends on this format. Coordinates must parse as
            // numbers or Float.valueOf throws before this marker and any later ones are added.
            mMap.addMarker(new MarkerOptions().position(dealer).title(Alias).snippet(Ads + " Veh\u00edculos Disponibles, presiona para verlos \nID="+ID).icon(BitmapDescriptorFactory.fromResource(R.drawable.seat)));
        }

        // Set a listener for info window events.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // The dealer ID follows the '=' at the end of the snippet
                String ID = marker.getSnippet().substring(marker.getSnippet().indexOf("=")+1);
                // The id was taken from the text after the first '=' in the snippet, so a snippet
                // ending ID=34 gives 34; with no '=', indexOf gives -1 and the whole snippet is
                // used.
                String Alias = marker.getTitle();

                // The IDMember and Alias extras are the keys UsedCarsActivity reads in onCreate.
                Intent i = new Intent(getBaseContext(), UsedCarsActivity.class);
                // Adding title info to intent
                i.putExtra("IDMember", ID);
                i.putExtra("Alias", Alias);

                // Starting new activity
                startActivity(i);

            }
        });

    }


    private void getDealers(){

        // Loading is started through onLocationChanged, which only launches a new LoadDealers
        // task.
        onLocationChanged();
    }


    public void onLocationChanged()
    {
        //Loading data
        new LoadDealers().execute();

    }

    public void updateJSONdataDealerList()
    {
        // A fresh list is assigned before the request, so a failed or unsuccessful response leaves
        // it empty rather than null for onMapReady.
        mDealerList = new ArrayList<>();

        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("latitude", Latitude));
        params.add(new BasicNameValuePair("longitude", Longitude));

        // The request completes within this call, which runs on the AsyncTask worker thread, off
        // the UI thread.
        JSONObject json = jParser.getJSONFromUrl(URL_LIST_DEALERS, "POST", params);

        try {
            // posts is read before success is checked, so a response without a posts array throws
            // JSONException, which is caught and leaves the list empty. A missing field in any
            // dealer also throws, and only the dealers added before it are kept.
            jDealers = json.getJSONArray(TAG_POSTS);
            jSuccess = json.getInt(TAG_SUCCESS);
            if(jSuccess == 1) {
                Log.d("Succes", "succes");
                for(int i = 0; i < jDealers.length(); i++)
                {
                    JSONObject c = jDealers.getJSONObject(i);

                    String id = c.getString(TAG_ID);
                    String ads = c.getString(TAG_ADS);
                    String lat = c.getString(TAG_LATITUDE);
                    String lon = c.getString(TAG_LONGITUDE);
                    String alias = c.getString(TAG_ALIAS);

                    HashMap<String, String> map = new HashMap<>();

                    map.put(TAG_ID, id);
                    map.put(TAG_ADS,ads);
                    map.put(TAG_LATITUDE,lat);
                    map.put(TAG_LONGITUDE,lon);
                    map.put(TAG_ALIAS,alias);
                    mDealerList.add(map);

                    Log.d("Key",id);
                    Log.d("Key",ads);
                    Log.d("Key",lon);
                    Log.d("Key",lat);
                    Log.d("Key",alias);
                }
            }
            else
            {
                Log.d("Vacio", "vacio");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //AsyncTask for load JSONData
    class LoadDealers extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... args) {
            updateJSONdataDealerList();
            return null;
        }

        protected void onPostExecute(String result) {

            // Runs on the main thread after the load; the map is requested only now so that
            // onMapReady sees the finished mDealerList.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(MapsActivity.this);



        }

    }
}
