package app.ui6;

public class DefaultValueResolver {
    // -1 and 0 count as unset and fall back to the second value
    public static int firstNonDefault(int value, int fallback) {
        // Other negatives pass through: (-2, 7) gives -2, while (0, 7) gives 7.
        return (value == -1 || value == 0) ? fallback : value;
    }
}
