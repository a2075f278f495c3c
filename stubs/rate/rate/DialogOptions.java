// Stand-in for the AndroidRate library's dialog options.
package rate;

/** The rate dialog's look: whether it has the "remind me later" button and whether Back closes it. */
public final class DialogOptions {
    public boolean showNeutralButton = true;
    public boolean cancelable = false;
}
