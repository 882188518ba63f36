package billing;

import bg.e_2;
import bg.o_2;
import bg.o_2$a;

public final class ConstantConnectorProvider implements o_2.b_2 {
    public final o_2 connector;
    public ConstantConnectorProvider(o_2$a connector) {
        super();
        this.connector = connector;
    }

    // Always hands out the same instance
    @Override
    public final o_2 a(e_2 it) {
        return this.connector;
    }
}
