/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package cyrovik.araundu.it.cyrovik;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="cyrovik.araundu.it.cyrovik.permission.C2D_MESSAGE";
    }
}
