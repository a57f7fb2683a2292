/*
 * Turns a value into a JSON request body for Retrofit. The Gson type adapter writes the value
 * through Gson's JsonWriter into an in-memory okio buffer, encoded as UTF-8. The buffer's bytes
 * then become a body labelled application/json with a UTF-8 charset. convert only delegates to
 * toRequestBody.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final TypeAdapter<T> adapter;
    private final Gson gson;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // newJsonWriter carries this Gson instance's settings, such as null serialization and HTML
        // escaping, onto the writer, so the body follows how that Gson was configured.
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        this.adapter.write(jsonWriter, value);
        // Closing flushes the JsonWriter and the OutputStreamWriter under it. Without this,
        // characters still held by the encoder would be missing from the buffer read next.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
