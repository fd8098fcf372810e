/*
 * AsyncTask whose background step opens the database, logs the attempt number essai, logs a wifi
 * line for some attempts, then closes the database and returns null to onPostExecute. getDate
 * gives a timestamp string for the current moment.
 */
package com.cyvenia.smartsv2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PostMethod extends AsyncTask<String, Void, String>
{
    private String message;
    private String numero;
    private String site;
    private Integer essai;
    String XML = "";
    Context context;

    BDD bdd;
    HttpURLConnection connection;
    WifiManager wifi;

    public PostMethod(String message, String numero, String site, Context context, Integer essai) {
        this.message = message;
        this.numero = numero;
        this.site = site;
        this.context = context;
        this.essai = essai;
        // The context passed in is used right away to look up the wifi manager, so it must not be
        // null.
        wifi =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected String doInBackground(String... strings) {

        // Ouverture de la BDD
        bdd = new BDD(this.context);
        bdd.open();


        System.out.println("CONTEXT HTTP essai = "  + essai);

        // The null check comes first, so the comparisons never unbox a null Integer. The wifi line
        // is logged when essai is null, 4 or 5; other attempts skip it.
        if (essai == null || (essai > 3 && essai <= 5)){

            System.out.println("CONTEXT HTTP en wifi");

        }
        bdd.close();
        return null;
    }


    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        Log.e("Response", "");
    }

    public String getDate(){
        // on obtient la date au mmoment de la formation de la ligne
        String strDateFormat = "dd/MM/yyyy HH:mm:ss";
        // A new formatter is built on each call, using the default locale and time zone. It gives
        // a zero-padded day/month/year with 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        Date dateEnvoiMessage= new Date();
        return (sdf.format(dateEnvoiMessage));
    }

}
