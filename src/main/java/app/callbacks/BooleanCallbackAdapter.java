package app.callbacks;

import c.s.y.d_2;

import i.v.c.a;
import i.v.d.g_2;

public final class BooleanCallbackAdapter implements d_2.c_2 {
    public final a callback;

    public BooleanCallbackAdapter(a callback) {
        this.callback = callback;
    }

    @Override
    public final boolean a() {
        Object invoke = this.callback.invoke();
        g_2.a(invoke, "invoke(...)");
        return ((Boolean) invoke).booleanValue();
    }
}
