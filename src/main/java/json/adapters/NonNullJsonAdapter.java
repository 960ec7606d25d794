package json.adapters;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;

import app.reflect.h_2;
import app.reflect.k_2;
import app.reflect.q_2;

/**
 * Wraps a delegate and rejects JSON null in both directions. The exception names the reader or
 * writer path where the null occurred.
 */
public final class NonNullJsonAdapter<T> extends h_2<T> {
  public final h_2<T> delegate;

  public NonNullJsonAdapter(h_2<T> delegate) {
    this.delegate = delegate;
  }

  @Override public T fromJson(k_2 reader) throws IOException {
    if (reader.L0() == k_2.b_2.NULL) {
      throw new JsonDataException("Unexpected null at " + reader.z());
    } else {
      return delegate.fromJson(reader);
    }
  }

  @Override public void toJson(q_2 writer, T value) throws IOException {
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
