/*
 * Lists the used cars of one dealer, whose id and alias arrive as the IDMember and Alias extras
 * from the map screen. onCreate appends the id to URL_LIST_USED_CARS and starts LoadDealerAds. Its
 * background step posts the id and copies each returned car into a string map in mDealerAdsList.
 * onPostExecute then binds that list to the ListView through CustomAdapter. The list is rebuilt
 * from scratch on each load.
 */
package com.dorlevan.dorlevan;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class UsedCarsActivity extends Activity {

    ListView lvUsedCars;
    String idMember = "";
    String alias = "";
    /**
     * Assigned on the worker thread and handed to the adapter on the main thread in onPostExecute.
     */
    public ArrayList<HashMap<String, String>> mDealerAdsList;

    private static final String TAG_ID = "ID_Member";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_POSTS = "posts";
    private static final String TAG_BRAND = "Brand";
    private static final String TAG_MODEL = "Model";
    private static final String TAG_YEAR = "Year";
    private static final String TAG_PRICE = "Price";
    private static final String TAG_CURRENCY = "Currency";
    private static final String TAG_TRANSMISSION = "Transmission";
    private static final String TAG_MILEAGE = "Mileage";
    private static final String TAG_METRIC = "Metric";
    private static final String TAG_TELEPHONE = "Telephone";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_Id = "_id";
    private static final String TAG_PATH = "Path";


    private JSONArray jDealers = null;

    int jSuccess;

    String URL_LIST_USED_CARS = "http://dealer-portal.example/mobile_used_cars.php?Member=";
    String URL_LIST_USED_CARS_PIC = "http://dealer-portal.example/mobile_used_cars_pic.php?Member=";
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_car_list);

        lvUsedCars = findViewById(R.id.lvUsedCars);

        // getting intent data
        Bundle extras = getIntent().getExtras();

        // Get ID Member

        idMember = extras.getString("IDMember");
        alias = extras.getString("Alias");
        // getExtras is null when the activity is started without extras; MapsActivity supplies
        // both keys. The id is appended once per onCreate, so id 34 gives a query ending
        // Member=34.
        URL_LIST_USED_CARS = URL_LIST_USED_CARS + idMember;

        // Starts the asynchronous load; the list appears only once onPostExecute sets the adapter.
        getDealerAds();

        //Context
        context=this;

        String[] from={alias,TAG_Id,TAG_PATH,TAG_BRAND,TAG_MODEL,TAG_YEAR,TAG_PRICE,TAG_CURRENCY,TAG_MILEAGE,TAG_METRIC,TAG_TRANSMISSION,TAG_TELEPHONE};
        int[] to={R.id.tvDealer,R.id.tvIDAd,R.id.imageViewPath,R.id.tvBrand,R.id.tvPrice,R.id.tvMiles,R.id.tvTransmision,R.id.tvTelphone};
    }

    private void getDealerAds(){

        //Execute Method for load the ID from Dealers
        loadDealerAds();
    }




    public void loadDealerAds()
    {
        //Loading data
        new LoadDealerAds().execute();

    }


    //AsyncTask for load JSONData
    class LoadDealerAds extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... args) {
            updateJSONdataDealerAdsList();
            return null;
        }

        /**
         * Runs on the main thread after the background load, so the list is complete, possibly
         * empty, when it is wrapped in the adapter.
         */
        protected void onPostExecute(String result) {

            //Creando la lista
            lvUsedCars.setAdapter(new CustomAdapter(UsedCarsActivity.this, mDealerAdsList));

        }




        public void updateJSONdataDealerAdsList()
        {
            // A new list on each load means a failed or unsuccessful response yields an empty list
            // rather than null for the adapter.
            mDealerAdsList = new ArrayList<>();

            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("id", idMember));

            // The member id is sent both in the URL query and as the POST parameter id.
            JSONObject json = jParser.getJSONFromUrl(URL_LIST_USED_CARS, "POST", params);

            try {
                // posts is read before success, so a response without that array throws
                // JSONException, which is caught and leaves the list empty. Every car must have
                // all eleven fields; a missing one throws and stops the loop, and only the cars
                // already added are kept.
                jDealers = json.getJSONArray(TAG_POSTS);
                jSuccess = json.getInt(TAG_SUCCESS);
                if(jSuccess == 1) {
                    Log.d("Succes", "succes");
                    for(int i = 0; i < jDealers.length(); i++)
                    {
                        JSONObject c = jDealers.getJSONObject(i);


                        String _id = c.getString(TAG_Id);
                        String brand = c.getString(TAG_BRAND);
                        String model = c.getString(TAG_MODEL);
                        String year = c.getString(TAG_YEAR);
                        String price = c.getString(TAG_PRICE);
                        String currency = c.getString(TAG_CURRENCY);
                        String mileage = c.getString(TAG_MILEAGE);
                        String metric = c.getString(TAG_METRIC);
                        String transmission = c.getString(TAG_TRANSMISSION);
                        String telephone = c.getString(TAG_TELEPHONE);
                        String path = c.getString(TAG_PATH);


                        HashMap<String, String> map = new HashMap<>();

                        // The ad's _id value is stored under the ID_Member key, not under _id.
                        map.put(TAG_ID, _id);
                        map.put(TAG_BRAND,brand);
                        map.put(TAG_MODEL,model);
                        map.put(TAG_YEAR,year);
                        map.put(TAG_PRICE,price);
                        map.put(TAG_CURRENCY, currency);
                        map.put(TAG_MILEAGE, mileage);
                        map.put(TAG_METRIC,metric);
                        map.put(TAG_TRANSMISSION,transmission);
                        map.put(TAG_TELEPHONE,telephone);
                        map.put(TAG_PATH,path);
                        mDealerAdsList.add(map);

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


    }

}
