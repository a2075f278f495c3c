// Stand-in for the AndroidRate library's store options.
package rate;

/** Which store the rate dialog's OK button opens. */
public final class StoreOptions {
    public static final int GOOGLEPLAY = 5;

    public int storeType = GOOGLEPLAY;
}
