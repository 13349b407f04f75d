/*
 * Lets a Kotlin no-argument function act as a navigate-up listener; each navigate-up call runs it
 * and returns its result.
 */
package app.callbacks;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanCallbackAdapter implements AppBarConfiguration.OnNavigateUpListener {
    public final Function0 callback;

    public BooleanCallbackAdapter(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onNavigateUp() {
        // The callback must return a non-null Boolean: null fails the check below and any other
        // type fails the cast.
        Object invoke = this.callback.invoke();
        Intrinsics.checkExpressionValueIsNotNull(invoke, "invoke(...)");
        return ((Boolean) invoke).booleanValue();
    }
}
