package app.media;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import checks.NullChecks;

import support.StartAwareHost;

/**
 * Keeps host.started in step with the lifecycle: true between ON_START and ON_STOP. The host must
 * be non-null, or the check throws on the first event.
 */
public final class LifecycleFlagObserver implements LifecycleEventObserver {
    public final StartAwareHost host;

    public LifecycleFlagObserver(StartAwareHost host) {
        this.host = host;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        StartAwareHost target = this.host;
        NullChecks.checkParameter(target, "this$0");
        // Only start and stop events change the flag; other events leave it as is
        if (event == Lifecycle.Event.ON_START) {
            target.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            target.started = false;
        }
    }
}
