/*
 * Shows one ad. It reads the ad id from the launching Intent and fetches the ad's detail rows,
 * then its picture paths, from two server endpoints. The details go into a ListView and the
 * pictures into a ViewPager. onCreate appends the id to both URLs and starts LoadAdDetails, which
 * parses JSON on a background thread into mAdDetailsList. On the UI thread it then sets the list
 * adapter and starts LoadAdPictures, which fills mAdPicturesList and sets the pager adapter. Each
 * request also sends the id as a POST parameter named id.
 */
package com.dorlevan.dorlevan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDetailsActivity extends AppCompatActivity {
    Context context;

    ListView lvUsedCars;

    /**
     * Ad id taken from the IDAdd extra in onCreate; empty until then, and sent by both tasks as
     * the id POST parameter.
     */
    String idAdd = "";
    String opt = "";

    /**
     * Success flag of whichever response was parsed last; only the value 1 leads to the posts
     * array being copied into maps.
     */
    int jSuccess;

    /**
     * TAG_SUCCESS and TAG_POSTS name top-level response fields. The other tags name fields inside
     * each post and are reused as keys in the row maps, so code reading those maps must use the
     * same strings, as AndroidImageAdapter does with Path.
     */
    private static final String TAG_SUCCESS = "success";

    private static final String TAG_POSTS = "posts";
    private static final String TAG_PATH = "Path";
    private static final String TAG_ALIAS = "Alias";
    private static final String TAG_STATE = "State";
    private static final String TAG_CITY = "City";
    private static final String TAG_BRAND = "Brand";
    private static final String TAG_MODEL = "Model";
    private static final String TAG_YEAR = "Year";
    private static final String TAG_FUEL = "Fuel";
    private static final String TAG_TURBO = "Turbo";
    private static final String TAG_TRANSMISSION = "Transmission";
    private static final String TAG_PRICE = "Price";
    private static final String TAG_CURRENCY = "Currency";
    private static final String TAG_MILEAGE = "Mileage";
    private static final String TAG_METRIC = "Metric";
    private static final String TAG_LATITUDE = "Latitude";
    private static final String TAG_LONGITUDE = "Longitude";
    private static final String TAG_TELEPHONE = "Telephone";
    private static final String TAG_DETAILS = "Details";
    private static final String TAG_STREET = "Street";
    private static final String TAG_TITLE = "Title";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_UBER = "UBER";
    private static final String TAG_YOUTUBE = "Youtube";

    private static final String TAG_ID_MEMBER_TYPE = "ID_Member_Type";
    private static final String TAG_ID = "ID_Member";

    private static final String TAG_Id = "_id";

    /**
     * Posts array of the most recent response; each task overwrites it before reading its rows.
     */
    private JSONArray jDealers = null;

    /**
     * Each list is replaced with a fresh empty one at the start of its fetch, so a failed parse
     * leaves an empty list rather than the previous rows. The list is read by onPostExecute after
     * the background step finishes.
     */
    public ArrayList<HashMap<String, String>> mAdDetailsList;
    public ArrayList<HashMap<String, String>> mAdPicturesList;
    /**
     * Both base URLs end in ?ID= and get the ad id appended once in onCreate, e.g. id 42 gives
     * mobile_used_cars_detail.php?ID=42.
     */
    String URL_LIST_USED_CARS = "http://cars.example/mobile_used_cars_detail.php?ID=";
    String URL_LIST_PICTURES = "http://cars.example/mobile_used_cars_detail_pictures.php?ID=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_car_detail_list);

        lvUsedCars = findViewById(R.id.lvUsedCarsDetails);

        // Requires the launching Intent to carry an IDAdd string extra; CustomAdapter puts one
        // there before starting this activity.
        idAdd = getIntent().getExtras().getString("IDAdd");


        URL_LIST_USED_CARS = URL_LIST_USED_CARS + idAdd;
        URL_LIST_PICTURES = URL_LIST_PICTURES + idAdd;

        // pictures are loaded once the details have been shown
        getAdDetails();

        context = this;
    }

    private void getAdDetails() {
        loadAdDetails();
    }

    private void getAdPictures() {
        loadAdPictures();
    }

    /**
     * A new task object is built on every call because an AsyncTask instance can be executed only
     * once.
     */
    public void loadAdDetails() {
        new LoadAdDetails().execute();
    }

    public void loadAdPictures() {
        new LoadAdPictures().execute();
    }


    /**
     * Loads the picture paths and binds them to the ViewPager. It is started only from
     * LoadAdDetails.onPostExecute, so it never runs alongside the details task. Both tasks write
     * the shared jDealers and jSuccess fields.
     */
    class LoadAdPictures extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the UI thread; it returns null and onPostExecute does not use its argument.
         */
        @Override
        protected String doInBackground(String... args) {
            updateJSONdataAdPicturesList();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after the fetch, so views can be touched here; the adapter
            // gets the same list object the background step filled.
            ViewPager mViewPager = findViewById(R.id.viewPageAndroid);
            AndroidImageAdapter adapterView = new AndroidImageAdapter(AdDetailsActivity.this, mAdPicturesList);

            mViewPager.setAdapter(adapterView);
        }

        /**
         * Performs the network request and parsing in place, so it must only be called from
         * doInBackground, never on the UI thread.
         */
        public void updateJSONdataAdPicturesList() {
            mAdPicturesList = new ArrayList<HashMap<String, String>>();
            JSONParser jParser = new JSONParser();

            final List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("id", idAdd));

            Log.d("Path=", URL_LIST_PICTURES);

            // The id travels twice, in the query string of the URL and as the POST parameter.
            JSONObject json = jParser.getJSONFromUrl(URL_LIST_PICTURES, "POST", params);

            try {
                // posts is read before success, so a response with no posts array throws
                // JSONException before the success check and the picture list stays empty.
                jDealers = json.getJSONArray(TAG_POSTS);

                jSuccess = json.getInt(TAG_SUCCESS);

                if (jSuccess == 1) {

                    Log.d("Succes Pictures", "succes");

                    // Each post adds one map holding only Path; e.g. a response with three posts
                    // gives the pager three pages.
                    for (int i = 0; i < jDealers.length(); i++) {
                        JSONObject c = jDealers.getJSONObject(i);

                        // Storing each json item in variable

                        String path = c.getString(TAG_PATH);

                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put(TAG_PATH, path);

                        // adding HashList to ArrayList
                        mAdPicturesList.add(map);
                        Log.d("Key", path);
                    }
                } else {
                    Log.d("Vacio Pictures", "vacio");
                }
            } catch (JSONException e) {
                // A missing key stops parsing at that row; maps added before the failure stay in
                // the list and are still shown.
                e.printStackTrace();
            }
        }
    }

    class LoadAdDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            updateJSONdataAdDetailsList();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Starting the picture fetch only after the details adapter is set keeps the two
            // requests strictly one after the other.
            lvUsedCars.setAdapter(new CustomAdapterDetails(AdDetailsActivity.this, mAdDetailsList));
            getAdPictures();
        }

        /**
         * Builds one map per post, copying each field under the same key it has in the response.
         * getString throws when a field is absent, which ends the loop at that post.
         */
        public void updateJSONdataAdDetailsList() {
            mAdDetailsList = new ArrayList<HashMap<String, String>>();
            JSONParser jParser = new JSONParser();

            final List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("id", idAdd));

            // Same request shape as the picture fetch, sent to the details endpoint.
            JSONObject json = jParser.getJSONFromUrl(URL_LIST_USED_CARS, "POST", params);

            try {
                jDealers = json.getJSONArray(TAG_POSTS);

                jSuccess = json.getInt(TAG_SUCCESS);

                if (jSuccess == 1) {

                    Log.d("Succes", "succes app");

                    for (int i = 0; i < jDealers.length(); i++) {
                        JSONObject c = jDealers.getJSONObject(i);

                        // Storing each json item in variable

                        String IdUsedCar = c.getString(TAG_Id);
                        String Title = c.getString(TAG_TITLE);
                        String IDMember = c.getString(TAG_ID);
                        String IDMemberType = c.getString(TAG_ID_MEMBER_TYPE);
                        String Alias = c.getString(TAG_ALIAS);
                        String State = c.getString(TAG_STATE);
                        String City = c.getString(TAG_CITY);
                        String Brand = c.getString(TAG_BRAND);
                        String Model = c.getString(TAG_MODEL);
                        String Year = c.getString(TAG_YEAR);
                        String Fuel = c.getString(TAG_FUEL);
                        String Turbo = c.getString(TAG_TURBO);
                        String Transmission = c.getString(TAG_TRANSMISSION);
                        String Price = c.getString(TAG_PRICE);
                        String Currency = c.getString(TAG_CURRENCY);
                        String Mileage = c.getString(TAG_MILEAGE);
                        String Metric = c.getString(TAG_METRIC);
                        String Latitude = c.getString(TAG_LATITUDE);
                        String Longitude = c.getString(TAG_LONGITUDE);
                        String Telephone = c.getString(TAG_TELEPHONE);
                        String Details = c.getString(TAG_DETAILS);

                        // These three fields are required too; a post lacking Street, Youtube or
                        // UBER stops the parse at that row.
                        String Street = c.getString(TAG_STREET);
                        String Youtube = c.getString(TAG_YOUTUBE);
                        String UBER = c.getString(TAG_UBER);

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_Id, IdUsedCar);
                        map.put(TAG_TITLE, Title);
                        map.put(TAG_ID, IDMember);
                        map.put(TAG_ID_MEMBER_TYPE, IDMemberType);
                        map.put(TAG_ALIAS, Alias);
                        map.put(TAG_STATE, State);
                        map.put(TAG_CITY, City);
                        map.put(TAG_BRAND, Brand);
                        map.put(TAG_MODEL, Model);
                        map.put(TAG_YEAR, Year);
                        map.put(TAG_FUEL, Fuel);
                        map.put(TAG_TURBO, Turbo);
                        map.put(TAG_TRANSMISSION, Transmission);
                        map.put(TAG_PRICE, Price);
                        map.put(TAG_CURRENCY, Currency);
                        map.put(TAG_MILEAGE, Mileage);
                        map.put(TAG_METRIC, Metric);
                        map.put(TAG_LATITUDE, Latitude);
                        map.put(TAG_LONGITUDE, Longitude);
                        map.put(TAG_TELEPHONE, Telephone);
                        map.put(TAG_DETAILS, Details);

                        map.put(TAG_STREET, Street);
                        map.put(TAG_YOUTUBE, Youtube);
                        map.put(TAG_UBER, UBER);

                        // adding HashList to ArrayList
                        mAdDetailsList.add(map);
                        Log.d("Key", IdUsedCar);
                        Log.d("Key", Brand);
                        Log.d("Key", Model);
                        Log.d("Key", Year);
                        Log.d("Key", Price);
                        Log.d("Key", Currency);
                        Log.d("Key", Mileage);
                        Log.d("Key", Metric);
                        Log.d("Key", Transmission);
                        Log.d("Tel", Telephone);
                        Log.d("Desc", Details);


                    }

                } else {
                    // A success value other than 1 leaves mAdDetailsList empty, and onPostExecute
                    // still binds an adapter over that empty list.
                    Log.d("Vacio", "vacio");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
