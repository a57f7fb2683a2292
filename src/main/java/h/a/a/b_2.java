package h.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import f.ab;
import f.v;

import h.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

final class b_2<T> implements e_2 {
    private static final Charset b = Charset.forName("UTF-8");
    private static final v a = v.a("application/json; charset=UTF-8");
    private final TypeAdapter<T> d;
    private final Gson c;

    b_2(Gson c, TypeAdapter<T> d) {
        this.c = c;
        this.d = d;
    }

    @Override
    public Object a(Object o) throws IOException {
        return b((T) o);
    }

    public ab b(T t) throws IOException {
        g.c_2 buffer = new g.c_2();
        Writer writer = new OutputStreamWriter(buffer.d(), b);
        JsonWriter jsonWriter = this.c.newJsonWriter(writer);
        this.d.write(jsonWriter, t);
        // Closing flushes the JsonWriter and the OutputStreamWriter under it. Without this,
        // characters still held by the encoder would be missing from the buffer read next.
        jsonWriter.close();
        return ab.a(a, buffer.p());
    }
}
