// Stand-in for the kernel's bean reference: the bean of a type from the running context.
package com.dralelor.kernel.spring;

public class BeanRef<T> {
    private final Class<T> type;

    public BeanRef(Class<T> type) {
        this.type = type;
    }

    public T get() {
        return Kernel.context.getBean(type);
    }
}
