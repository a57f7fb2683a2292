/*
 * Sends form-encoded HTTP requests through HttpURLConnection and returns the reply body as one
 * string. Public fields set the cookie, method, redirect handling, locale parameter, keep-alive
 * and timeout, and request reads them at send time. request checks connectivity, adds the
 * language, builds the query with buildQuery, and sends it in the URL or as a POST body. It may
 * call itself again to follow a redirect, and it decodes the reply through readResponse.
 */
package com.obtalin.ravenesslibrary.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.obtalin.ravenesslibrary.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class HttpClient {

    private Context context;
    private ConnectivityManager connectivityManager;
    private String userAgent;

    public String cookie = "";
    public boolean followRedirects = false;
    public boolean useLocale = true;
    /**
     * Defaults to true, so even the get methods send a POST unless a caller sets this to false.
     */
    public boolean postMethod = true;
    public boolean keepAlive = false;
    public int timeout = 30000;

    public HttpClient(Context context, String userAgent){
        // Lifting the StrictMode thread policy lets network calls run on the constructing thread,
        // the main thread included.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        this.userAgent = userAgent;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.context = context;
    }

    public HttpClient(Context context, boolean keepAlive){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        this.keepAlive = keepAlive;
        // The system http.agent property plus a semicolon; if the property is unset this becomes
        // the text null;.
        userAgent = System.getProperty("http.agent") + ";";
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.context = context;
    }

    private static String readResponse(Context context, InputStream inputStream, HttpURLConnection connection) throws IOException {

        InputStream responseStream;
        // Decompresses only when the server labels the body gzip, pairing with the Accept-Encoding
        // header sent in request.
        if ("gzip".equals(connection.getContentEncoding())) {
            responseStream = new GZIPInputStream(inputStream);
        } else {
            responseStream = inputStream;
        }

        StringBuilder responseBody = new StringBuilder();

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        // readLine drops line breaks and none are added back, so a multi-line body returns as one
        // line.
        for (String line; (line = br.readLine()) != null; ) {
            responseBody.append(line);
        }
        String response = responseBody.toString();

        br.close();
        return response;
    }

    public boolean isNetworkAvailable() {
        if (connectivityManager == null) {
            return false;
        } else if (connectivityManager.getActiveNetworkInfo() == null) {
            return false;
        } else {
            return connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
        }
    }

    public String get(String url) throws Exception{
        return request(url, new HashMap<String, String>(), new HashMap<String, List<String>>());
    }

    public String get(String url, HashMap<String,String> hashParams) throws Exception {
        return request(url, hashParams, new HashMap<String, List<String>>());
    }

    public String request(String url, HashMap<String,String> hashParams, HashMap<String,List<String>> hashMultiParams) throws Exception{

        try {
            if (!isNetworkAvailable()){
                throw new Exception(context.getString(R.string.no_internet_connexion));
            }

            if(useLocale){
                // This writes into the caller's map, so a reused map keeps the _locale entry.
                hashParams.put("_locale", context.getResources().getConfiguration().locale.getLanguage());
            }

            // A GET carries its parameters in the query string.
            String query = buildQuery(hashParams, hashMultiParams);
            Log.i("MY_DEBUG", url+"?"+query);
            Set set = hashParams.entrySet();
            for (Object aSet : set) {
                Map.Entry entry = (Map.Entry) aSet;
                Log.i("MY_DEBUG", (String) entry.getKey() + "=" + (String) entry.getValue());
            }

            // With POST or no parameters the URL is used as given. Otherwise the query is appended
            // with & when the URL already has a ?, so p?x=1 plus b=2 gives p?x=1&b=2.
            URL u = new URL(postMethod || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();

            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            // The connection follows redirects itself, so the manual branch below only sees 301,
            // 302 or 303 replies it left alone, such as a switch between http and https.
            connection.setInstanceFollowRedirects(true);

            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Accept-Language", context.getResources().getConfiguration().locale.getLanguage());
            if (keepAlive) {
                connection.setRequestProperty("connexion", "keep-alive");
            }

            if(!cookie.isEmpty()){
                connection.setRequestProperty("Cookie", cookie);
            }

            Log.i("MY_DEBUG", "isPost="+postMethod);

            // The method and output flag must be set before getOutputStream; writing the body
            // sends the request, using the same encoded string as the query.
            if(postMethod) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer;
                if(Build.VERSION.SDK_INT >= 19){
                    writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                }else{
                    writer = new BufferedWriter(new OutputStreamWriter(os, Charset.forName("UTF-8")));
                }
                writer.write(buildQuery(hashParams, hashMultiParams));
                writer.flush();
                writer.close();
                os.close();
            } else {
                connection.setRequestMethod("GET");
            }

            connection.connect();

            // On 301, 302 or 303 the request is repeated against the Location header with the same
            // parameters and method, and that call's reply is returned.
            if(followRedirects) {
                int statusCode = connection.getResponseCode();
                boolean redirect = false;

                if (statusCode != HttpURLConnection.HTTP_OK) {
                    if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                        redirect = true;
                    }
                }

                if (redirect) {
                    String newUrl = connection.getHeaderField("Location");
                    String postData = "";
                    Log.i("RECU", "Redirect newUrl =" + postData);
                    return request(newUrl, hashParams, hashMultiParams);
                }
            }

            // getInputStream throws for error status codes, which the catch below turns into the
            // generic exception.
            return readResponse(context, connection.getInputStream(), connection);

        }
        catch (Exception e) {
            // Every failure, including the no-internet message thrown above, reaches the caller
            // only as the same generic message; the detail is in the printed stack trace.
            e.printStackTrace();
            throw new Exception("An error has occured");
        }
    }

    private String buildQuery(HashMap<String,String> params, HashMap<String,List<String>> multiParams) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        // Keys are written as given and values are URL-encoded as UTF-8, so a space becomes +; a
        // null value makes the encoder throw.
        for (String key : params.keySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(key);
            result.append("=");
            result.append(URLEncoder.encode(params.get(key), "UTF-8"));
        }

        // Each list value repeats its key, so a={x y} and t=[1,2] give a=x+y&t=1&t=2, though
        // HashMap iteration fixes no order between keys.
        for (String key : multiParams.keySet()) {
            List<String> listValues = multiParams.get(key);

            for(String value : listValues) {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(key);
                result.append("=");
                result.append(URLEncoder.encode(value, "UTF-8"));
            }
        }

        return result.toString();
    }


}
