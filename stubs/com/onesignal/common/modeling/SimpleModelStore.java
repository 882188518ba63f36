// Stand-in for the push SDK's (OneSignal) simple model store.
package com.onesignal.common.modeling;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class SimpleModelStore<T> {
    private final Function0<? extends T> create;
    private final List<T> models = new ArrayList<>();

    /** Kotlin default-argument form; name and prefs are not used by this store. */
    public SimpleModelStore(Function0<? extends T> create, String name, Object prefs, int mask, DefaultConstructorMarker marker) {
        this.create = create;
    }

    /** A new model from the store's factory; it is not added. */
    public T create() {
        return create.invoke();
    }

    public void add(T model) {
        models.add(model);
    }

    public List<T> list() {
        return new ArrayList<>(models);
    }
}
