/*
 * Wraps another Moshi JsonAdapter so that null never reaches it. On reading, a NULL token is
 * handled by reader.p0() and that result is returned. On writing, a null value goes to
 * writer.p0(). All other input goes to the delegate.
 */
package json.adapters;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

public final class NullSafeJsonAdapter<T> extends JsonAdapter<T> {
  public final JsonAdapter<T> delegate;

  public NullSafeJsonAdapter(JsonAdapter<T> delegate) {
    this.delegate = delegate;
  }

  @Override public T fromJson(JsonReader reader) throws IOException {
    if (reader.L0() == com.squareup.moshi.JsonReader.Token.NULL) {
      return reader.p0();
    } else {
      return delegate.fromJson(reader);
    }
  }

  @Override public void toJson(JsonWriter writer, T value) throws IOException {
    if (value == null) {
      writer.p0();
    } else {
      delegate.toJson(writer, value);
    }
  }

  @Override public String toString() {
    return delegate + ".nullSafe()";
  }
}
