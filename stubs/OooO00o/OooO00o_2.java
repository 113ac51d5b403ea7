// Stand-in for the string decoder of the bundled ad-removal code, an obfuscated library that no
// registry serves. It decodes nothing: it hands back the text it is given.
package OooO00o;

public final class OooO00o_2 {

    public static String OooO0O0(String text, String key) {
        return text;
    }
}
