package app.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * A {@link Provider} implementation that memoizes the result of another provider.
 */
public final class MemoizedProvider<T> implements Provider<T> {

    /**
     * Marks an empty cache. Any value the delegate returns, including null, differs from this
     * object and so counts as cached.
     */
    public static final Object UNSET_SENTINEL = new Object();
    public volatile Object cachedValue = UNSET_SENTINEL;
    /**
     * Volatile so the fast path outside the lock sees what was written inside it.
     */
    public volatile Provider<T> delegate;

    public MemoizedProvider(Provider<T> provider) {
        delegate = provider;
    }

    /**
     * Wraps {@code provider} in a {@code MemoizedProvider} if it is not already a {@code
     * MemoizedProvider}.
     */
    public static <P extends Provider<T>, T> Provider<T> wrapIfNeeded(P provider) {
        Preconditions.checkNotNull(provider);
        // Avoids wrapping twice, which would stack a second lock and cache around the same value.
        return provider instanceof MemoizedProvider
                ? provider
                : new MemoizedProvider<>(provider);
    }

    /**
     * Checks that the two values are the same.
     *
     * <p>A mismatch while the first value is already set means the provider was invoked
     * recursively and returned different results.
     */
    public static Object checkSameResult(Object first, Object other) {
        if (first != UNSET_SENTINEL && first != other) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + first
                            + " & "
                            + other
                            + ". This is likely due "
                            + "to a circular dependency.");
        }
        return other;
    }

    /**
     * Returns the same instance each time it's called.
     */
    @SuppressWarnings("unchecked") // cache only populated from delegate, so will be of type T
    @Override
    public T get() {
        Object result = cachedValue;
        // The lock is taken only while nothing is cached. The re-read inside it stops a second
        // thread from calling the delegate again.
        if (result == UNSET_SENTINEL) {
            synchronized (this) {
                result = cachedValue;
                if (result == UNSET_SENTINEL) {
                    // The delegate runs before cachedValue is read again, so a value cached by a
                    // recursive call meanwhile is compared with this one.
                    result = delegate.get();
                    result = checkSameResult(cachedValue, result);
                    // Written before the delegate is cleared. Later calls read only cachedValue,
                    // so the delegate runs at most once.
                    cachedValue = result;
                    // null out the reference to the delegate, allowing the
                    // delegate and any objects it references to be
                    // garbage collected.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
