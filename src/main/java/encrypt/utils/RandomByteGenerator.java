package encrypt.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Random bytes for the data key and its IV, each as an int from -128 to 127.
 */
public class RandomByteGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final int length;

    public RandomByteGenerator(int length) {
        this.length = length;
    }

    public List<Integer> generate() {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        List<Integer> list = new ArrayList<>(length);
        for (byte b : bytes) {
            list.add((int) b);
        }
        return list;
    }
}
