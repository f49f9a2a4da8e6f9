package com.dalvinex.trigocoins.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the first URL argument as text and shows a non-cancelable progress dialog while it
 * runs.
 */
public class MyAsyncTask extends AsyncTask<String, Integer, String> {

    ProgressDialog pDialog;

    String data = "";
    private OnTaskCompleted listener;
    Context context;
    public MyAsyncTask(OnTaskCompleted listener, ProgressDialog pDia)
    {
        this.listener=listener;
        this.pDialog = pDia;
    }
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(String result)
    {
        // The dialog is dismissed before the listener runs; the listener gets no result and must
        // read it through getData(), which is null when the download failed.
        pDialog.dismiss();
        if (listener != null)
            listener.onTaskCompleted();
    }

    @Override
    protected void onPreExecute() {
        pDialog.setMessage("Loading ...");
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected String doInBackground(String... uri)
    {
        try {
            // Runs on the background thread, unlike the same calls in onPreExecute.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

            // Only uri[0] is used; an empty argument array or a failed download throws here, is
            // logged, and sets data to null.
            data = downloadHttpCon(uri[0]);
        } catch (Exception e) {
            Log.d("Background Task", e.toString());
            data = null;
        }
        return data;
    }

    public String getData() {
        return data;
    }

    /**
     * Lines are joined without separators, so newlines are lost. Any failure, an error status
     * among them, is printed and thrown to the caller.
     */
    private String downloadHttpCon(String link) throws IOException {

        String content = "";
        try {
            URL url = new URL(link);
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.connect();

            InputStream stream = httpcon.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            Log.v("url in data", "");
            content = buffer.toString();
            br.close();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            throw exception;
        }
        return content;
    }

    public interface OnTaskCompleted {
        void onTaskCompleted();
    }
}
