/*
 * Builds a GestionAppService from the given context, login and URL, then runs each send() call as
 * its own AsyncTask on the shared thread pool. The background step turns any exception into its
 * message text, and the UI-thread step only logs the outcome. Callers get nothing back and cannot
 * wait for the call to finish.
 */
package com.obtalin.ravenesslibrary.gestionapp.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obtalin.ravenesslibrary.gestionapp.GestionAppService;

/**
 * Sends the user's consent answer (grpd/add_response) off the UI thread; a failure is only
 * logged.
 */
public class GestionSender {
    GestionAppService api;

    public GestionSender(Context context, String apiLogin, String apiUrl) {
        this.api = new GestionAppService(context, apiLogin, apiUrl);
    }

    /**
     * answer is "1" for accepted, "0" for refused.
     */
    public void send(final String answer) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    api.sendGroupResponse(answer);
                    return "";
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null". A failed call with no
                    // message therefore still logs as an error, not as the empty string that
                    // stands for success.
                    return String.valueOf(e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(String error) {
                Log.i("MY_DEBUG", "GestionSender answer=" + answer + (error.isEmpty() ? " sent" : " error=" + error));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
