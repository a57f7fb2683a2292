package com.obtalin.ravenesslibrary.gestionapp.task;

import android.os.AsyncTask;
import android.util.Log;

import com.obtalin.ravenesslibrary.core.ApiClient;

/**
 * Calls a tracking link (such as a promotion's impression link) through the ApiClient, off the UI
 * thread; the answer is not used and a failure is only logged.
 */
public class RemoteCaller {
    ApiClient api;

    public RemoteCaller(ApiClient api) {
        this.api = api;
    }

    /**
     * An empty link calls nothing.
     */
    public void send(final String url) {
        if (url == null || url.equals("")) return;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    api.sendRequest(url);
                    return "";
                } catch (Exception e) {
                    return String.valueOf(e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(String error) {
                Log.i("MY_DEBUG", "RemoteCaller " + url + (error.isEmpty() ? " sent" : " error=" + error));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
