package json.adapters;

import java.io.IOException;

import app.reflect.h_2;
import app.reflect.k_2;
import app.reflect.q_2;

/**
 * Null never reaches the delegate. A JSON null reads as reader.p0(), and a null value is written
 * with writer.p0().
 */
public final class NullSafeJsonAdapter<T> extends h_2<T> {
  public final h_2<T> delegate;

  public NullSafeJsonAdapter(h_2<T> delegate) {
    this.delegate = delegate;
  }

  @Override public T fromJson(k_2 reader) throws IOException {
    if (reader.L0() == k_2.b_2.NULL) {
      return reader.p0();
    } else {
      return delegate.fromJson(reader);
    }
  }

  @Override public void toJson(q_2 writer, T value) throws IOException {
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
