// Stand-in for the vector-animation renderer's animation whose value comes only from a value callback.
package keyframe;

import java.util.Collections;

import animation.ValueCallback;

public final class ValueCallbackKeyframeAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    private final A valueIfNull;

    public ValueCallbackKeyframeAnimation(ValueCallback<A> callback, A valueIfNull) {
        super(Collections.emptyList());
        this.valueCallback = callback;
        this.valueIfNull = valueIfNull;
    }

    @Override
    public A getValue() {
        A value = valueCallback == null ? null : valueCallback.getValue(progress);
        // A null callback or null result gives valueIfNull here; the library hands valueIfNull to
        // the callback instead.
        return value == null ? valueIfNull : value;
    }

    @Override
    protected A getValue(Keyframe<K> keyframe, float t) {
        return getValue();
    }
}
