// Stand-in for the script engine's function object: the caller's function, handed in.
package com.dralelor.core.script.capi.adapter.scriptobject;

import java.util.function.Consumer;

public record JSFunction(Consumer<Object> body) {
    public void call(Object argument) {
        body.accept(argument);
    }
}
