/*
 * Re-declares RetainedLifecycle's cleared-listener registration with main-thread annotations, so
 * implementers keep the same contract under a separate owner type.
 */
package app.lifecycle.clear;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

public interface ClearableOwner extends RetainedLifecycle {
    @Override
    @MainThread
    void addOnClearedListener(@NonNull OnClearedListener listener);

    @Override
    @MainThread
    void removeOnClearedListener(@NonNull OnClearedListener listener);
}
