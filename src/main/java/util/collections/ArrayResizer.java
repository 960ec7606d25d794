package util.collections;

import java.lang.reflect.Array;

public class ArrayResizer {
    // Returns an array that can hold newSize elements; a larger array gets a null marker after them
    public static <T> T[] resizeArray(T[] array, int newSize) {
        if (array.length < newSize) {
            // The new array starts empty. Elements of the old one are not copied.
            return (T[]) Array.newInstance(array.getClass().getComponentType(), newSize);
        }
        if (array.length > newSize) {
            array[newSize] = null;
        }
        return array;
    }
}
