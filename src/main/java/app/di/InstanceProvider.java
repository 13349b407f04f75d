package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} that always returns the instance it was created with.
 */
public final class InstanceProvider<T> implements Factory<T> {

    public final T value;

    /**
     * Rejects null here, while the public constructor accepts it.
     */
    public static <T> Factory<T> of(T instance) {
        Preconditions.checkNotNull(instance, "instance cannot be null");
        return new InstanceProvider<>(instance);
    }

    public InstanceProvider(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

}
