package h.a.a;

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

final class b_2<T> implements Converter<T, RequestBody> {
    private static final Charset b = Charset.forName("UTF-8");
    private static final MediaType a = MediaType.parse("application/json; charset=UTF-8");
    private final TypeAdapter<T> d;
    private final Gson c;

    b_2(Gson c, TypeAdapter<T> d) {
        this.c = c;
        this.d = d;
    }

    @Override
    public RequestBody convert(T o) throws IOException {
        return b((T) o);
    }

    public RequestBody b(T t) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), b);
        JsonWriter jsonWriter = this.c.newJsonWriter(writer);
        this.d.write(jsonWriter, t);
        // Closing flushes the JsonWriter and the OutputStreamWriter under it. Without this,
        // characters still held by the encoder would be missing from the buffer read next.
        jsonWriter.close();
        return RequestBody.create(a, buffer.readByteString());
    }
}
