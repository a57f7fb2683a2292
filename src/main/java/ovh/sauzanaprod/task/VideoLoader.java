/*
 * Fetches the video tabs for one link off the UI thread and passes a TabOngletVideos to a
 * listener. load wraps the link as the task's single parameter. The background step calls the
 * utils VideoLoader's loadVideos with it. onPostExecute then reports onError or onVideosLoaded on
 * the UI thread.
 */
package ovh.sauzanaprod.task;

import android.content.Context;
import android.os.AsyncTask;

import ovh.sauzanaprod.objet.TabOngletVideos;

public class VideoLoader
{
    public static interface VideoListener
    {
        void onVideosLoaded(TabOngletVideos match);
        void onError(String error);
    }

    protected VideoListener listener = null;
    Context context;

    ovh.sauzanaprod.utils.VideoLoader fetcher;

    public VideoLoader(Context context)
    {
        this.context = context;

        fetcher = new ovh.sauzanaprod.utils.VideoLoader(context);
    }

    private class VideoTask extends AsyncTask
    {
        TabOngletVideos tabs = new TabOngletVideos();
        boolean failed = false;
        String errorMessage = "";

        @Override protected void onPreExecute()
        {

        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return fetchVideos((String[])objects);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            deliverResult((String)result);
        }

        protected String fetchVideos(String... params)
        {
            try
            {
                // params[0] is the link given to load; any exception from loadVideos is kept and
                // reported through onError.
                tabs = fetcher.loadVideos(params[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();

                errorMessage = e.getMessage();
                failed = true;
            }

            return "";
        }

        protected void deliverResult(String message)
        {
            try
            {
                // getMessage may return null; it is replaced so that onError receives a string.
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
                        listener.onVideosLoaded(tabs);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    public void setListener(VideoListener listener)
    {
        this.listener = listener;
    }

    public void load(String lien)
    {
        // AsyncTask.execute runs tasks one after another on a single background thread. There is
        // no loading guard, so each call fetches and delivers on its own.
        new VideoTask().execute(new String[]{lien});
    }
}
