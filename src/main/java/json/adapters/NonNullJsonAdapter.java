/*
 * Wraps another Moshi JsonAdapter so that JSON null is refused both ways. Reading a NULL token or
 * writing a null value throws JsonDataException, and everything else goes to the delegate.
 */
package json.adapters;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

public final class NonNullJsonAdapter<T> extends JsonAdapter<T> {
  public final JsonAdapter<T> delegate;

  public NonNullJsonAdapter(JsonAdapter<T> delegate) {
    this.delegate = delegate;
  }

  @Override public T fromJson(JsonReader reader) throws IOException {
    // The check runs before delegating, so the delegate never receives a null token through this
    // adapter.
    if (reader.L0() == com.squareup.moshi.JsonReader.Token.NULL) {
      throw new JsonDataException("Unexpected null at " + reader.z());
    } else {
      return delegate.fromJson(reader);
    }
  }

  @Override public void toJson(JsonWriter writer, T value) throws IOException {
    if (value == null) {
      throw new JsonDataException("Unexpected null at " + writer.z());
    } else {
      delegate.toJson(writer, value);
    }
  }

  @Override public String toString() {
    return delegate + ".nonNull()";
  }
}
