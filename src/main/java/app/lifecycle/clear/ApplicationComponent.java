/*
 * Narrows RetainedLifecycle without new members, annotating listener registration and removal with
 * main-thread use while keeping the inherited contract.
 */
package app.lifecycle.clear;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

public interface ApplicationComponent extends RetainedLifecycle {
    @Override
    @MainThread
    void addOnClearedListener(@NonNull RetainedLifecycle.OnClearedListener listener);

    @Override
    @MainThread
    void removeOnClearedListener(@NonNull RetainedLifecycle.OnClearedListener listener);
}
