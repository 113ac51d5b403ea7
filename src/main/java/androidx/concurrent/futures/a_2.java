package androidx.concurrent.futures;

/** The shrinker's shared form of joining two texts. */
public class a_2 {

    public static String a(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
