// Stand-in for the store of the bundled ad-removal code (obfuscated, served by no registry): one
// per process, holding the entries RMApplication reads into it.
package OooO0OO;

import java.util.ArrayList;

public final class OooO0O0_2 {
    private static final OooO0O0_2 INSTANCE = new OooO0O0_2();

    public final ArrayList<String> OooO00o_3 = new ArrayList<>();

    public static OooO0O0_2 OooO00o() {
        return INSTANCE;
    }
}
