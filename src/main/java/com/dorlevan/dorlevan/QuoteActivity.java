/*
 * Collects a quote request for one ad and submits it to the quote endpoint. onCreate reads the ad
 * id from the IDAdd extra and wires the form and a terms checkbox whose text carries a link. The
 * send button proceeds only when the checkbox is ticked. It then copies the fields, rebuilds
 * URL_QUOTE with each value URL-encoded into the query string, and starts LoadSendQuote. That task
 * posts the same values as form parameters and stores the success flag in jSuccess. onPostExecute
 * closes the activity when the flag is 1 and shows an error toast otherwise.
 */
package com.dorlevan.dorlevan;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteActivity extends Activity{

    private static final String TAG_SUCCESS = "success";

    Button bSend;
    Spinner spMethod;

    /**
     * Shared between the click handler, which fills these fields on the UI thread, and
     * LoadSendQuote.doInBackground, which reads them; they are set before the task starts.
     */
    String IDAd = "";
    String name = "";
    String tel = "";
    String email = "";
    String message = "";
    String method = "";

    EditText etName;
    EditText etTelephone;
    EditText etEmail;
    EditText etMessage;

    int jSuccess;

    String URL_QUOTE= "http://dealer-portal.example/mobile_quote.php?ID=";
    String URL_TERMS = "http://dealer-portal.example/terms-and-conditions.php";
    CheckBox quoteTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quote);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null if the activity was started without extras, which would throw
        // here; CustomAdapterDetails supplies the IDAdd extra.
        IDAd = extras.getString("IDAdd");

        etName = findViewById(R.id.quoteName);
        etTelephone = findViewById(R.id.quoteTelephone);
        etEmail = findViewById(R.id.quoteEmail);
        etMessage = findViewById(R.id.quoteMessage);
        spMethod = findViewById(R.id.quoteContactMethod);
        quoteTerms = findViewById(R.id.quoteTerms);
        bSend = findViewById(R.id.quoteSend);

        //Set the Termns and Condition for Checkbox
        String checkBoxText = "Acepto los <a href='"+URL_TERMS+"' > Terminos y Condiciones</a>";
        quoteTerms.setText(Html.fromHtml(checkBoxText));
        // LinkMovementMethod makes the link inside the checkbox text respond to taps.
        quoteTerms.setMovementMethod(LinkMovementMethod.getInstance());

        bSend.setOnClickListener(new View.OnClickListener()  {

            public void onClick(View v) {

                if (quoteTerms.isChecked()) {

                    method = spMethod.getSelectedItem().toString();
                    name = etName.getText().toString();
                    tel = etTelephone.getText().toString();
                    email = etEmail.getText().toString();
                    message = etMessage.getText().toString();
                    // Resetting to the base address before appending keeps parameters from piling
                    // up when the button is pressed more than once.
                    URL_QUOTE= "http://dealer-portal.example/mobile_quote.php?IDAd=";
                    URL_QUOTE = URL_QUOTE+
                            encodeParam(IDAd)+
                            "&Name="+encodeParam(name)+
                            "&Tel="+encodeParam(tel)+
                            "&Email="+encodeParam(email)+
                            "&Msg="+encodeParam(message)+
                            "&Method="+encodeParam(method);
                    sendQuote();
                }
                else{
                    Toast.makeText(QuoteActivity.this, "Debes aceptar los terminos y condiciones", Toast.LENGTH_SHORT).show();

                }

            }

        });


        // The chosen method is read with getSelectedItem when sending, so these callbacks need no
        // body.
        spMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    // Escapes a user-entered value for use in the query string
    private static String encodeParam(String value) {
        // A null value stays null, which the caller's string concatenation turns into the text
        // null.
        if (value == null) {
            return null;
        }
        try {
            // Encodes in form-urlencoded style, so Juan Pérez becomes Juan+P%C3%A9rez. Every Java
            // platform must support UTF-8, so the fallback that returns the raw value is not
            // expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    public void sendQuote(){

        //Loading data
        new LoadSendQuote().execute();

    }


    class LoadSendQuote extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("IDAd", IDAd));
            params.add(new BasicNameValuePair("Name", name));
            params.add(new BasicNameValuePair("Tel", tel));
            params.add(new BasicNameValuePair("Email", email));
            params.add(new BasicNameValuePair("Msg", message));
            params.add(new BasicNameValuePair("Method", method));

            // The same values travel both in the URL query and as POST parameters.
            JSONObject json = jParser.getJSONFromUrl(URL_QUOTE, "POST", params);

            try {
                // If the response lacks success, JSONException is caught and jSuccess keeps its
                // prior value. That value is 0 until a send succeeds, so onPostExecute shows the
                // failure toast.
                jSuccess = json.getInt(TAG_SUCCESS);
                if(jSuccess == 1) {
                    Log.d("Succes", "succes");

                }
                else
                {
                    Log.d("Vacio", "vacio");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {

            // Runs on the main thread after doInBackground, so reading jSuccess here sees the
            // value written there.
            if (jSuccess == 1) {
                finish();
            } else {
                Toast.makeText(QuoteActivity.this, "No se pudo enviar la cotizacion", Toast.LENGTH_SHORT).show();
            }

        }

    }


}
