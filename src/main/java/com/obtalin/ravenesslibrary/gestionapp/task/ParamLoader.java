package com.obtalin.ravenesslibrary.gestionapp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obtalin.ravenesslibrary.gestionapp.GestionAppService;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * Reads the app settings (param/get) off the UI thread and reports them to one listener on the
 * UI thread.
 */
public class ParamLoader {
    public interface ParamListener {
        void onParamsLoaded(ParamGestionApp params);

        void onError(String error);
    }

    public GestionAppService api;
    protected ParamListener listener = null;
    /**
     * Lets only one fetch run at a time; a load() while one runs is dropped.
     */
    boolean loading = false;

    public ParamLoader(Context context, String apiLogin, String apiUrl) {
        this.api = new GestionAppService(context, apiLogin, apiUrl);
    }

    public void setListener(ParamListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!loading) {
            loading = true;
            new ParamTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class ParamTask extends AsyncTask<Void, Void, ParamGestionApp> {
        String errorMessage = "";

        @Override
        protected ParamGestionApp doInBackground(Void... voids) {
            try {
                return api.fetchParam();
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage() == null ? "" : e.getMessage();
                return null;
            }
        }

        /**
         * An answer that parses to nothing counts as an error.
         */
        @Override
        protected void onPostExecute(ParamGestionApp params) {
            loading = false;
            if (listener == null) return;
            if (params == null) {
                listener.onError(errorMessage);
            } else {
                listener.onParamsLoaded(params);
            }
        }
    }
}
