/*
 * Binds a list of string maps, one per vehicle ad, to rows of the activity_ad_details layout, and
 * formats price, mileage and telephone for display. getView inflates a row only when no recycled
 * view is offered. It caches the row's child views in an ItemViewHolder kept as the view's tag,
 * then fills them from the map at that position. The row's button opens QuoteActivity with the
 * ad's _id under the IDAdd extra, which QuoteActivity reads back by the same key. The list passed
 * in is held by reference in myList and is also handed to ArrayAdapter, so both see the same rows.
 */
package com.dorlevan.dorlevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapterDetails extends ArrayAdapter<HashMap<String, String>> {

    private static final String TAG_ID = "ID_Member";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_POSTS = "posts";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_ID_MEMBER_TYPE = "ID_Member_Type";
    private static final String TAG_ALIAS = "Alias";
    private static final String TAG_BRAND = "Brand";
    private static final String TAG_MODEL = "Model";
    private static final String TAG_YEAR = "Year";
    private static final String TAG_PRICE = "Price";
    private static final String TAG_CURRENCY = "Currency";
    private static final String TAG_TRANSMISSION = "Transmission";
    private static final String TAG_MILEAGE = "Mileage";
    private static final String TAG_METRIC = "Metric";
    private static final String TAG_TURBO = "Turbo";
    private static final String TAG_FUEL = "Fuel";
    private static final String TAG_STREET = "Street";
    private static final String TAG_CITY = "City";
    private static final String TAG_STATE = "State";
    private static final String TAG_TITLE = "Title";
    private static final String TAG_LONGITUDE = "Longitude";
    private static final String TAG_LATITUDE = "Latitude";
    private static final String TAG_TELEPHONE = "Telephone";
    private static final String TAG_DETAILS = "Details";
    private static final String TAG_YOUTUBE = "Youtube";
    private static final String TAG_UBER = "UBER";
    private static final String TAG_Id = "_id";

    /**
     * Same list object given to the superclass; getCount and getView read rows from it by
     * position.
     */
    public ArrayList<HashMap<String, String>> myList;
    Context context;
    Activity activity;
    int layoutResourceId ;
    private static LayoutInflater inflater = null;

    public CustomAdapterDetails(Activity activity, ArrayList<HashMap<String, String>> list) {
        // The layout id given to ArrayAdapter does not drive row creation here, because getView
        // inflates activity_ad_details itself.
        super(activity, R.layout.activity_ad_details, list);
        this.activity = activity;
        myList = list;
        Log.d("Lista", "Adaptador para datos");
    }

    public int getCount() {
        return myList.size();
    }

    /**
     * Returns 0 for every position, so item ids don't tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        HashMap<String, String> map = myList.get(position);


        final ItemViewHolder itemViewHolder;

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up once; otherwise the holder saved in the tag is reused.
        if(convertView==null)
        {
            itemViewHolder = new ItemViewHolder();
            // With a null root the attach flag has no effect, and the inflated layout's own root
            // view is returned as the row.
            convertView = activity.getLayoutInflater().inflate(R.layout.activity_ad_details, null, true);

            itemViewHolder.tvDealerDetails = convertView.findViewById(R.id.tvDealerDetails);
            itemViewHolder.tvIDAdDetails = convertView.findViewById(R.id.tvIDAdDetails);
            itemViewHolder.imageViewPath = convertView.findViewById(R.id.imageViewPath);
            itemViewHolder.tvPriceDetails = convertView.findViewById(R.id.tvPriceDetails);
            itemViewHolder.tvBrandDetails = convertView.findViewById(R.id.tvBrandDetails);
            itemViewHolder.tvYearDetails = convertView.findViewById(R.id.tvYearDetails);
            itemViewHolder.tvMilesDetails = convertView.findViewById(R.id.tvMilesDetails);
            itemViewHolder.tvTransmisionDetails = convertView.findViewById(R.id.tvTransmisionDetails);
            itemViewHolder.tvTelphoneDetails = convertView.findViewById(R.id.tvTelphoneDetails);
            itemViewHolder.tvDescriptionDetails = convertView.findViewById(R.id.tvDescriptionDetails);
            itemViewHolder.buttonQuoteDetails = convertView.findViewById(R.id.buttonQuoteDetails);


            // Storing the holder as the tag is what lets the else branch recover a recycled row's
            // child views without searching again.
            convertView.setTag(itemViewHolder);

        }else{
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Reads the ad id from the _id key; it is captured as final so the click listener below
        // sends this row's id.
        final String ID = map.get(TAG_Id);
        itemViewHolder.tvIDAdDetails.setText("ID: "+ID);
        itemViewHolder.tvDealerDetails.setText("Agencia:" + map.get(TAG_ALIAS));

        // Price must be a numeric string: a missing key gives a NullPointerException and
        // non-numeric text gives a NumberFormatException. With %,.2f and a default locale that
        // groups with commas, 1234567.5 becomes 1,234,567.50, shown as $1,234,567.50 followed by
        // the currency.
        final Double amount = Double.valueOf(map.get(TAG_PRICE));
        final String price = String.format("%,.2f", amount);

        itemViewHolder.tvPriceDetails.setText("$" + price + " " + map.get(TAG_CURRENCY));

        itemViewHolder.tvBrandDetails.setText(map.get(TAG_BRAND) + " - " + map.get(TAG_MODEL));
        itemViewHolder.tvYearDetails.setText(map.get(TAG_YEAR));

        // Mileage is rounded to a whole number with grouping, using DecimalFormat's default
        // half-even rounding: 45210.7 gives 45,211 before the metric unit is appended.
        final double mileage = Double.parseDouble(map.get(TAG_MILEAGE));
        final String formattedMileage = new DecimalFormat("#,###").format(mileage);
        itemViewHolder.tvMilesDetails.setText(formattedMileage+" "+map.get(TAG_METRIC));
        itemViewHolder.tvTransmisionDetails.setText(""+map.get(TAG_TRANSMISSION));
        itemViewHolder.tvDescriptionDetails.setText(""+map.get(TAG_DETAILS));

        //Get complete telephone number
        final String tel = map.get(TAG_TELEPHONE);
        String tel1 = "";
        String tel2 = "";
        String tel3 = "";

        // The telephone needs at least ten characters or substring throws, and only the first ten
        // are shown. When the first two characters match, the number splits 2-4-4, so 5512345678
        // becomes 55-1234-5678; otherwise it splits 3-3-4, so 8112345678 becomes 811-234-5678.
        String firstDigit = tel.substring(0,1);
        String secondDigit = tel.substring(1,2);

        if (firstDigit.equals(secondDigit)) {
            tel1 = tel.substring(0,2);
            tel2 = tel.substring(2,6);
            tel3 = tel.substring(6,10);
        } else {
            tel1 = tel.substring(0,3);
            tel2 = tel.substring(3,6);
            tel3 = tel.substring(6,10);
        }

        final String Telephone = tel1+"-"+tel2+"-"+tel3;


        itemViewHolder.tvTelphoneDetails.setText(Telephone);
        // Set Button
        itemViewHolder.buttonQuoteDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener around this intent is set again on every getView call and replaces
                // the one from the row's previous position, so a recycled button sends the id of
                // the row it now shows.
                Intent in = new Intent(view.getContext(), QuoteActivity.class);
                // The IDAdd key must match the extra name QuoteActivity reads in onCreate.
                in.putExtra("IDAdd", ID);
                view.getContext().startActivity(in);

            }
        });


        return convertView;
    }

    /**
     * Caches one row's child views so a recycled row is filled without repeated findViewById
     * calls; an instance lives as the row view's tag.
     */
    public class ItemViewHolder{
        public ImageView imageViewPath;
        public TextView tvModel;
        public TextView tvCurrency;
        public TextView tvMetric;

        public TextView tvDealerDetails;
        public TextView tvIDAdDetails;
        public TextView tvPriceDetails;
        public TextView tvBrandDetails;
        public TextView tvYearDetails;
        public TextView tvMilesDetails;
        public TextView tvTransmisionDetails;
        public TextView tvTelphoneDetails;
        public TextView tvDescriptionDetails;
        public Button buttonQuoteDetails;
    }


}
