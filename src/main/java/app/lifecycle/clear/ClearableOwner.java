package app.lifecycle.clear;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import cleared.OnClearedOwner;

/**
 * Adding and removing cleared listeners must happen on the main thread.
 */
public interface ClearableOwner extends OnClearedOwner {
    @Override
    @MainThread
    void addOnClearedListener(@NonNull OnClearedListener listener);

    @Override
    @MainThread
    void removeOnClearedListener(@NonNull OnClearedListener listener);
}
