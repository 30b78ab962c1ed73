package app.lifecycle.clear;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import cleared.OnClearedOwner;

/**
 * The same main-thread rule for listener registration applies to application-level owners.
 */
public interface ApplicationComponent extends OnClearedOwner {
    @Override
    @MainThread
    void addOnClearedListener(@NonNull OnClearedOwner.OnClearedListener listener);

    @Override
    @MainThread
    void removeOnClearedListener(@NonNull OnClearedOwner.OnClearedListener listener);
}
