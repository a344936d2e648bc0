/*
 * Renders each ad map as a list row showing image, price, brand and model, year, mileage,
 * transmission and a formatted phone number. getView reuses row views through an ItemViewHolder
 * kept in the view tag and fills it from the map at that position. It also attaches click handlers
 * that open AdDetailsActivity or QuoteActivity with an IDAdd extra. Rows are read from myList, the
 * same list handed to ArrayAdapter.
 */
package com.dorlevan.dorlevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapter extends ArrayAdapter<HashMap<String, String>> {

    /**
     * Keys of the row maps; they must match the keys used by the code that built each map.
     */
    private static final String TAG_PATH = "Path";
    private static final String TAG_MILEAGE = "Mileage";
    private static final String TAG_METRIC = "Metric";
    private static final String TAG_PRICE = "Price";
    private static final String TAG_CURRENCY = "Currency";
    private static final String TAG_ID = "ID_Member";
    private static final String TAG_BRAND = "Brand";
    private static final String TAG_MODEL = "Model";
    private static final String TAG_YEAR = "Year";
    private static final String TAG_TRANSMISSION = "Transmission";
    private static final String TAG_TELEPHONE = "Telephone";
    private static final String TAG_Id = "_id";
    public ArrayList<HashMap<String, String>> myList;
    private static LayoutInflater inflater = null;
    Activity activity;
    Context context;
    int layoutResourceId;

    /**
     * Rows use the carlist layout, inflated in getView through the supplied activity's inflater.
     */
    public CustomAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, R.layout.carlist, d);

        this.activity = a;
        this.myList = d;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView already carries its holder in the tag, so findViewById runs only
        // when a row is first inflated.
        HashMap<String, String> map = myList.get(position);
        final ItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.carlist, null, true);
            viewHolder.tvDealer = convertView.findViewById(R.id.tvDealer);
            viewHolder.tvIDAd = convertView.findViewById(R.id.tvIDAd);
            viewHolder.imageViewPath = convertView.findViewById(R.id.imageViewPath);

            viewHolder.tvPrice = convertView.findViewById(R.id.tvPrice);
            viewHolder.tvBrand= convertView.findViewById(R.id.tvBrand);

            viewHolder.tvYear = convertView.findViewById(R.id.tvYear);

            viewHolder.tvMiles= convertView.findViewById(R.id.tvMiles);

            viewHolder.tvTransmision= convertView.findViewById(R.id.tvTransmision);

            viewHolder.tvTelphone= convertView.findViewById(R.id.tvTelphone);

            viewHolder.buttonDetails = convertView.findViewById(R.id.buttonDetails);
            viewHolder.buttonQuote = convertView.findViewById(R.id.buttonQuote);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Obteniendo datos a mostrar en la ListView

        final String ID = map.get(TAG_ID);
        // ID is read from ID_Member, and it is the value all three click handlers below put under
        // IDAdd.
        viewHolder.tvDealer.setText("ID: " + ID);

        viewHolder.tvIDAd.setText(map.get(TAG_Id));

        String image_url = "http://www.cars.example/" + map.get(TAG_PATH);
        Picasso.with(activity)
                .load(image_url)
                .into(viewHolder.imageViewPath);


        // Price must parse as a number or valueOf throws. %,.2f adds grouping and two decimals in
        // the default locale, e.g. 12500 shows as $12,500.00 followed by the currency.
        Double amount = Double.valueOf(map.get(TAG_PRICE));
        String price = String.format("%,.2f", amount);
        viewHolder.tvPrice.setText("$" + price + " " + map.get(TAG_CURRENCY));
        viewHolder.tvBrand.setText(map.get(TAG_BRAND)+ " - " +map.get(TAG_MODEL) );
        viewHolder.tvYear.setText(map.get(TAG_YEAR));
        // DecimalFormat #,### drops the fraction with half-even rounding, e.g. 85000.6 shows as
        // 85,001 before the metric unit.
        double mileage= Double.parseDouble(map.get(TAG_MILEAGE));
        String formattedMileage= new DecimalFormat("#,###").format(mileage);
        viewHolder.tvMiles.setText(formattedMileage + " " + map.get(TAG_METRIC));

        viewHolder.tvTransmision.setText("" + (map.get(TAG_TRANSMISSION)));


        String tel=map.get(TAG_TELEPHONE);

        // a repeated first digit means a two-digit area code
        String tel1 = tel.substring(0,1);
        String tel2 = tel.substring(1,2);
        String tel3;

        if(tel1.equals(tel2)){
            tel1 = tel.substring(0,2);
            tel2 = tel.substring(2,6);
            tel3 = tel.substring(6,10);
        }else {
            tel1 = tel.substring(0, 3);
            tel2 = tel.substring(3, 6);
            tel3 = tel.substring(6, 10);
        }

        String Telephone = tel1 + "-" + tel2 + "-" + tel3;


        viewHolder.tvTelphone.setText(Telephone);

        // Booton Details
        viewHolder.imageViewPath.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting new intent
                Intent in = new Intent(v.getContext(), AdDetailsActivity.class);

                in.putExtra("IDAdd", ID);

                v.getContext().startActivity(in);
            }
        });

        // The image and this button start the same AdDetailsActivity intent. Listeners are set
        // again on every bind, so a recycled row opens the ad at its current position, not the one
        // it was first built for.
        viewHolder.buttonDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting new intent
                Intent in = new Intent(v.getContext(), AdDetailsActivity.class);

                in.putExtra("IDAdd", ID);

                v.getContext().startActivity(in);
            }
        });

        // Booton Quote
        viewHolder.buttonQuote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting new intent
                Intent in = new Intent(v.getContext(), QuoteActivity.class);

                // QuoteActivity receives the same IDAdd value as the details screen.
                in.putExtra("IDAdd", ID);

                v.getContext().startActivity(in);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views. tvModel, tvMetric and tvCurrency are never assigned in getView,
     * because model, metric and currency are shown inside other text views.
     */
    public class ItemViewHolder {
        public TextView tvDealer;
        public TextView tvIDAd;
        public ImageView imageViewPath;
        public TextView tvPrice;
        public TextView tvBrand;
        public TextView tvModel;
        public TextView tvYear;
        public TextView tvMiles;
        public TextView tvMetric;
        public TextView tvTransmision;
        public TextView tvCurrency;
        public TextView tvTelphone;
        public Button buttonDetails;
        public Button buttonQuote;
    }
}
