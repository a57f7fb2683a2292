/*
 * Downloads the clubs JSON off the UI thread and hands a TabClubJson to a listener. load starts a
 * ClubTask on the thread pool. Its background step fetches and reshapes the text, then parses it
 * with Gson, keeping any exception in task fields. onPostExecute then calls onError or
 * onClubsLoaded on the UI thread, reading the listener only at that moment.
 */
package ovh.sauzanaprod.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.HttpClient;
import com.obtalin.ravenesslibrary.core.StringUtils;

import ovh.sauzanaprod.objet.TabClubJson;

public class ClubLoader
{
    public static interface ClubListener
    {
        void onClubsLoaded(TabClubJson clubsJSon);
        void onError(String error);
    }

    protected ClubListener listener = null;
    Context context;
    HttpClient client;

    public ClubLoader(Context context)
    {
        this.context = context;
        // Built once with the platform http.agent property, then shared by every task this loader
        // starts.
        client = new HttpClient(context, System.getProperty("http.agent"));
    }

    private class ClubTask extends AsyncTask
    {
        TabClubJson clubs = new TabClubJson();
        boolean failed = false;
        String errorMessage = "";

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return fetchClubs((String[])objects);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            deliverResult((String)result);
        }

        protected String fetchClubs(String... params)
        {
            try
            {
                String html = client.get(System.getProperty("resumefoot.site", "https://www.ngolos.com") + "/assets/json/clubs.json");
                // The three replaceBetween calls rewrite the raw text. Then the last two
                // characters are cut off and the rest is wrapped as a "data" array so Gson can
                // fill TabClubJson.data.
                html = StringUtils.replaceBetween(html, "{", "[", false, "");
                html = StringUtils.replaceBetween(html, "]", "[", true, ",");
                html = StringUtils.replaceBetween(html, "]", "}", false, "").trim();
                //l'avant derniere ligne à une virgule qu'il faut enlever
                html = html.substring(0, html.length() - 2);
                //on ajoute un tableau data:[]
                html = "{\"data\":[" + html + "]}";
                Gson gson = new Gson();
                // Any exception here, including a Gson parse error or a string too short for
                // substring, is caught below and becomes an onError call.
                clubs = gson.fromJson(html, TabClubJson.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();

                errorMessage = e.getMessage();
                failed = true;
            }

            // The returned string carries nothing; deliverResult reads clubs, failed and
            // errorMessage instead.
            return "";
        }

        protected void deliverResult(String message)
        {
            try
            {
                // Exception.getMessage can return null, so an empty string is passed to onError
                // instead.
                if (errorMessage == null)
                {
                    errorMessage = "";
                }

                if (failed)
                {
                    listener.onError(errorMessage);
                }
                else
                {
                    if (listener != null)
                    {
                        listener.onClubsLoaded(clubs);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override protected void onPreExecute()
        {
        }

    }

    public void setListener(ClubListener listener)
    {
        this.listener = listener;
    }

    public void load()
    {
        // Each call starts a new, independent task on the shared thread pool; overlapping loads
        // each deliver their own result.
        new ClubTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
